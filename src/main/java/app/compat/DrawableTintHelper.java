/*
 * Tints a drawable with an optional color list and mode through the compat wrapper; callers must
 * use the returned drawable, which may be a wrapper rather than the one passed in.
 */
package app.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableTintHelper {

    public static Drawable tint(Drawable drawable, final ColorStateList tint, final PorterDuff.Mode mode) {

        final boolean isBelowAPI23 = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

        if (drawable == null) {

            drawable = null;

        } else {

            if (tint != null) {

                // Mutate so the tint does not spread to other drawables that share its constant
                // state.
                drawable = DrawableCompat.wrap(drawable).mutate();
                DrawableCompat.setTintList(drawable, tint);

                if (mode != null) {

                    DrawableCompat.setTintMode(drawable, mode);
                }

            } else {

                if (isBelowAPI23) {

                    drawable.mutate();
                }
            }
        }

        return drawable;
    }
}
