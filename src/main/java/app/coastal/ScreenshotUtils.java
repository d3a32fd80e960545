package app.coastal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.support.Logger;

/**
 * Captures a screen area for sharing: draws a view into a bitmap and saves it as a JPEG under
 * the app's screenshot directory.
 */
public class ScreenshotUtils {

    private static final String TAG = "ScreenshotUtils";

    /** The view as drawn at its current size, or null while it has no size. */
    public static Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as a JPEG named fileName in dir; null if it cannot be written. */
    public static File saveBitmap(Bitmap bitmap, String fileName, File dir) {
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            Logger.error(TAG, "screenshot not saved", e);
            return null;
        }
    }

    /** The directory screenshots are saved in, the app's external pictures directory. */
    public static File getScreenshotDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }
}
