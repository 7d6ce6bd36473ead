/*
 * Robolectric unit tests for small helpers: the clear and password icons, icon click forwarding,
 * drawable tinting, the font temp-file path and the bounce interpolator. Each test builds plain
 * views or objects on the application context and checks the results directly, without starting an
 * activity.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.compat.DrawableTintHelper;
import app.screens.FragmentClickListener;
import font.FontFileUtils;
import textfield.ClearTextAction;
import textfield.PasswordToggleAction;
import ui.game.DampedOscillationInterpolator;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Views built on the Robolectric application context need no activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theClearIconEmptiesTheFieldAndThenHides() {
        final EditText field = new EditText(context);
        final View icon = new View(context);
        field.setText("abc");
        // The constructor sets the visibility from the text that is already there, which is why
        // the text is set first.
        new ClearTextAction(field, icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // performClick goes through the kind-2 SwitchClickListener that the constructor installed.
        icon.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void thePasswordIconShowsAndHidesTheTextKeepingTheCursor() {
        final EditText field = new EditText(context);
        final View icon = new View(context);
        field.setText("secret");
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The cursor sits at 3 of 6 characters, and the toggle must keep this selection when it
        // swaps the transformation method.
        field.setSelection(3);
        new PasswordToggleAction(field, icon);
        assertFalse(icon.isActivated());
        icon.performClick();
        // Showing the text sets the transformation method to null rather than to another method.
        assertNull(field.getTransformationMethod());
        assertEquals(3, field.getSelectionEnd());
        assertTrue(icon.isActivated());
        icon.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(icon.isActivated());
    }

    @Test
    public void iconClicksReachTheHandlerAndChipChangesReachTheCallersListener() {
        final List<String> calls = new ArrayList<>();
        // Calls onClick directly with kind 2 and a handler lambda, so "icon" is recorded before
        // the chip events.
        new FragmentClickListener((textfield.IconClickHandler) () -> calls.add("icon"), 2).onClick(new View(context));
        final Chip chip = new Chip(context);
        // Each setChecked that changes the state fires the listener once with the new value.
        chip.setOnCheckedChangeListener((button, checked) -> calls.add("chip " + checked));
        chip.setChecked(true);
        chip.setChecked(false);
        assertEquals(List.of("icon", "chip true", "chip false"), calls);
    }

    @Test
    public void tintingWrapsTheDrawableAndSetsTheTintAndModeOnlyWithATint() {
        final List<Object> calls = new ArrayList<>();
        // The overrides record the tint calls instead of applying them, so the test sees which
        // calls tint makes and in what order.
        final ColorDrawable drawable = new ColorDrawable(Color.RED) {
            @Override
            public void setTintMode(final PorterDuff.Mode mode) {
                calls.add(mode);
            }

            @Override
            public void setTintList(final ColorStateList tint) {
                calls.add(tint.getDefaultColor());
            }
        };
        // A null drawable gives null, and a null tint returns the same drawable with no calls made
        // on it.
        assertNull(DrawableTintHelper.tint(null, ColorStateList.valueOf(Color.BLUE), PorterDuff.Mode.SRC_IN));
        assertSame(drawable, DrawableTintHelper.tint(drawable, null, PorterDuff.Mode.SRC_IN));
        assertTrue(calls.isEmpty());
        // With a tint, the same instance comes back, and the tint list is set before the mode.
        assertSame(drawable, DrawableTintHelper.tint(drawable, ColorStateList.valueOf(Color.BLUE), PorterDuff.Mode.SRC_IN));
        assertEquals(List.of(Color.BLUE, PorterDuff.Mode.SRC_IN), calls);
    }

    @Test
    public void fontBytesGoThroughATempFileIntoAMappedBuffer() {
        final File file = FontFileUtils.createTempFontFile(context);
        // The temp font file is created directly in the cache directory.
        assertEquals(context.getCacheDir(), file.getParentFile());
        final byte[] font = {1, 2, 3, 4};
        assertTrue(FontFileUtils.writeStreamToFile(new ByteArrayInputStream(font), file));
        final MappedByteBuffer buffer = FontFileUtils.mapUriToBuffer(context, Uri.fromFile(file));
        final byte[] read = new byte[buffer.remaining()];
        buffer.get(read);
        assertArrayEquals(font, read);

        // Writing to a directory instead of a file reports false.
        assertFalse(FontFileUtils.writeStreamToFile(new ByteArrayInputStream(font), context.getCacheDir()));
        // A missing file maps to null.
        assertNull(FontFileUtils.mapUriToBuffer(context, Uri.fromFile(new File(context.getCacheDir(), "missing"))));
    }

    @Test
    public void theBounceStartsAtZeroAndSettlesAtOne() {
        // Only the ends of the curve are checked: 0 at the start within 1e-6, and 1 at the end
        // within 0.01.
        final DampedOscillationInterpolator bounce = new DampedOscillationInterpolator(0.11, 11);
        assertEquals(0f, bounce.getInterpolation(0f), 1e-6);
        assertEquals(1f, bounce.getInterpolation(1f), 0.01);
    }
}
