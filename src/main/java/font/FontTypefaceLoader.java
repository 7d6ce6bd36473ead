package font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import fontprovider.FontEntry;
import fontres.FontFamilyParser;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds Typefaces by copying font bytes into a temporary cache file, and picks the candidate font
 * whose weight and slant best match a requested style.
 */
public class FontTypefaceLoader {

    public FontTypefaceLoader() {
        // The created map is not kept.
        new ConcurrentHashMap<>();
    }

    /**
     * Creates a Typeface from a font family resource entry.
     * Not supported here: always throws a NullPointerException.
     *
     * @param context The application context.
     * @param resFile The font family resource entry.
     * @param res     The Resources for the given package.
     * @param style   The typeface style.
     * @return        Never returns normally.
     */
    public Typeface createFromResource(Context context, FontFamilyParser.FamilyFilesEntry resFile, Resources res, int style) {
        throw null;
    }

    /**
     * Creates a Typeface from a font info array.
     * Not supported here: always throws a NullPointerException.
     *
     * @param context   The application context.
     * @param fontInfos The font info array.
     * @param style     The typeface style.
     * @return          Never returns normally.
     */
    public Typeface createFromFontInfo(Context context, FontEntry[] fontInfos, int style) {
        throw null;
    }

    /**
     * Creates a Typeface from an input stream.
     *
     * @param context The application context.
     * @param is      The input stream.
     * @return        The Typeface, or null if the font could not be loaded.
     */
    public Typeface createFromInputStream(Context context, InputStream is) {
        // The caller keeps ownership of the stream: it is read to the end here but never closed.
        File file = FontFileUtils.createTempFontFile(context);
        if (file == null) return null;
        try {
            if (!FontFileUtils.writeStreamToFile(is, file)) return null;
            // A RuntimeException from Typeface.createFromFile is turned into a null result instead
            // of propagating.
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temp file is deleted on every path, success included.
            file.delete();
        }
    }

    /**
     * Creates a Typeface from a resource stream.
     *
     * @param context    The application context.
     * @param res        The Resources for the given package.
     * @param resId      The resource ID.
     * @param path       Unused.
     * @param style      Unused.
     * @return           The Typeface, or null if the font could not be loaded.
     */
    public Typeface createFromResourceStream(Context context, Resources res, int resId, String path, int style) {
        File file = FontFileUtils.createTempFontFile(context);
        if (file == null) return null;
        try {
            // A missing resId makes openRawResource throw Resources.NotFoundException, a
            // RuntimeException, so that case also returns null.
            if (!FontFileUtils.writeRawResource(file, res, resId)) return null;
            return Typeface.createFromFile(file.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }

    /**
     * Finds the best font from an array of fonts based on the provided style.
     *
     * @param style The typeface style.
     * @param fonts The array of fonts.
     * @return      The best matching font, or null if the array is empty.
     */
    public FontEntry findBestFont(int style, FontEntry[] fonts) {
        return findClosestMatch(fonts, style, new DefaultStyleProvider());
    }

    /**
     * Finds the closest match from an array of elements based on the provided style.
     *
     * @param elements      The array of elements.
     * @param style         The typeface style.
     * @param styleProvider The style provider.
     * @param <T>           The type of elements.
     * @return              The best matching element, or null if the array is empty.
     */
    public static <T> T findClosestMatch(T[] elements, int style, StyleProvider<T> styleProvider) {
        // Only the BOLD and ITALIC bits of style matter. Bold targets weight 700, anything else
        // targets 400.
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean isTargetItalic = (style & Typeface.ITALIC) != 0;

        T bestMatch = null;
        int bestScore = Integer.MAX_VALUE;
        for (T element : elements) {
            // A weight gap counts double and a slant mismatch adds only 1, so any weight
            // difference outweighs slant. Example: for bold italic, weight 700 upright scores 1
            // and weight 600 italic scores 200.
            int score = Math.abs(styleProvider.getWeight(element) - targetWeight) * 2;
            if (styleProvider.isItalic(element) != isTargetItalic) {
                score += 1;
            }
            // The strict comparison keeps the earliest element on ties. An empty array returns
            // null, and a null array throws NullPointerException.
            if (bestMatch == null || bestScore > score) {
                bestMatch = element;
                bestScore = score;
            }
        }
        return bestMatch;
    }

    /**
     * Supplies the weight and italic flag that findClosestMatch scores for each element type.
     */
    public interface StyleProvider<T> {
        boolean isItalic(T element);

        int getWeight(T element);
    }
}
