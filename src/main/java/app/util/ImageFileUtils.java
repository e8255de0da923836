/*
 * Static helpers that keep no state. File locations come either from the caller or from external
 * storage under the app's package name. A bitmap rounded by toRoundBitmap can be written by
 * saveBitmapToFile with its transparency kept.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The avatar's image files: a picked image's path, the crop output file, the round avatar and its
 * local copy.
 */
public final class ImageFileUtils {

    private ImageFileUtils() {
    }

    /** The file path behind a picked image's Uri (FileUtil.getPath). */
    public static String getPathFromUri(Context context, Uri uri) {
        return FileUtil.getPath(context, uri);
    }

    /** Tells the media scanner about a new picture. */
    public static void scanMediaFile(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /** The middle square of the bitmap cut to a circle, transparent outside. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The output side is the shorter input side; a 300x200 bitmap gives a 200x200 output.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle is drawn first as the mask; SRC_IN then keeps the source pixels only
        // where the circle is.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offsets centre the source. For 300x200 the x offset is (200-300)/2 = -50, which cuts
        // 50 px from each side.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    /** An empty file on external storage for the crop app to write the cropped avatar to. */
    public static File createImageFile(Context context, String phone) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/head_icon");
        // mkdirs returns false when the directory already exists, hence the exists test first.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The phone prefix gives each account its own file. An existing file is reused as it is,
        // not emptied.
        File file = new File(dir, phone + "crop.jpg");
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    /** Writes dir + baseName + ".jpg"; PNG-coded so that the round avatar keeps its transparent corners. */
    public static void saveBitmapToFile(Bitmap bitmap, String dir, String baseName) {
        // The mkdirs result is ignored; if the directory can't be made, opening the stream fails
        // and the error is printed. dir is joined to baseName as plain text, so it must end with a
        // separator.
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(dir + baseName + ".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
