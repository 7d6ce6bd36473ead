package font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Font file utilities.
 */
public final class FontFileUtils {

    /**
     * Creates a temporary font file in the cache directory.
     *
     * @param context The application context.
     * @return        The temporary font file, or null if none could be created.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        // Without a cache directory no temp file can be made, and callers treat null as failure.
        if (cacheDir == null) return null;

        // Names carry the process and thread ids, e.g. ".font1234-5678-0", so concurrent callers
        // pick distinct names.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile returns false when the name already exists, so only a newly
                // created file is returned. Once suffixes 0 to 99 are all taken, the result is
                // null.
                boolean success = file.createNewFile();
                if (success) return file;
            } catch (IOException ignored) { }
        }
        return null;
    }

    /**
     * Closes the given closeable without throwing an exception.
     *
     * @param closeable The closeable.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) { }
        }
    }

    /**
     * Writes a raw resource to a file.
     *
     * @param file The file.
     * @param res  The Resources for the given package.
     * @param id   The resource ID.
     * @return     True if the file was written successfully, false otherwise.
     */
    public static boolean writeRawResource(File file, Resources res, int id) {
        InputStream is = null;
        try {
            is = res.openRawResource(id);
            return writeStreamToFile(is, file);
        } finally {
            // The resource stream opened here is closed here, even when writing fails.
            closeQuietly(is);
        }
    }

    /**
     * Writes data from an input stream to a file.
     *
     * @param is   The input stream.
     * @param file The file.
     * @return     True if the file was written successfully, false otherwise.
     */
    public static boolean writeStreamToFile(InputStream is, File file) {
        // Disk writes are allowed for this call so a main-thread caller does not trip StrictMode.
        // The previous policy is restored in finally.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream os = null;
        try {
            // Append false truncates earlier content. After an IOException the file may hold
            // partial data, and the input stream stays open for the caller.
            os = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            FontFileUtils.closeQuietly(os);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Maps a URI to a MappedByteBuffer.
     *
     * @param context The application context.
     * @param uri     The URI.
     * @return        The MappedByteBuffer, or null if the URI could not be mapped.
     */
    public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor p = ResolverCompat.openFileDescriptor(resolver, uri, "r", null)) {
            // A null descriptor returns null. A FileNotFoundException is an IOException, so it
            // also returns null.
            if (p == null) return null;

            try (FileInputStream fis = new FileInputStream(p.getFileDescriptor())) {
                FileChannel fc = fis.getChannel();
                // Maps the whole file from offset 0. The mapping stays valid after the channel and
                // descriptor are closed by these blocks.
                return fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Resolver compat.
     */
    public static final class ResolverCompat {

        /**
         * Opens a file descriptor for the given URI.
         */
        public static ParcelFileDescriptor openFileDescriptor(
                ContentResolver resolver, Uri uri, String mode, CancellationSignal cancellationSignal)
                throws FileNotFoundException {
            // A null cancellationSignal means the open cannot be cancelled.
            return resolver.openFileDescriptor(uri, mode, cancellationSignal);
        }
    }
}
