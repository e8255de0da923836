/*
 * Shrinks images. saveBitmap decodes at a power-of-two sample size so that no side exceeds
 * MAX_SIDE, then writes a JPEG. compressedCopy routes that through the app cache, so the source
 * file is never overwritten.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    /** Images are scaled down until neither side exceeds this many pixels. */
    private static final int MAX_SIDE = 1280;

    private BitmapUtils() {
    }

    /** Re-encodes the image at srcPath as a JPEG of the given quality at destPath; a file that isn't an image stays as it is. */
    public static void saveBitmap(String srcPath, String destPath, int quality) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // For 4000x3000: 4000 is over 1280 and 2000 is over 1280, but 1000 is not, so the sample
        // size is 4 and the result is about 1000x750. A file that isn't an image leaves both sizes
        // at -1, so the loop does not run.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not the write succeeded.
            bitmap.recycle();
        }
    }

    /**
     * Re-encodes the image at srcPath into the cache file name, so that the original stays as it is.
     * Returns the copy's path, or srcPath for a file that isn't an image.
     */
    public static String compressedCopy(Context context, String srcPath, String name, int quality) {
        File copy = new File(context.getCacheDir(), name);
        // Deleting any earlier copy first means the exists() check below can only be true if this
        // call wrote the file.
        copy.delete();
        saveBitmap(srcPath, copy.getPath(), quality);
        return copy.exists() ? copy.getPath() : srcPath;
    }
}
