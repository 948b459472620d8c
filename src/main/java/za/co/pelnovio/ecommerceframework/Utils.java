package za.co.pelnovio.ecommerceframework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: price text, dp to pixels, and the photo files and bytes of
 * an upload.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * A price in rand with thousands grouped and no cents, e.g. 1250000 gives "R 1,250,000".
     */
    public static String getRandString(double price) {
        return String.format(Locale.US, "R %,.0f", price);
    }

    public static int getPixelsForDP(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A new, empty JPEG file in the app's own pictures folder, for the camera to write to.
     */
    public static File createImageFile(Activity activity) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /**
     * Scales the bitmap down, keeping its shape, so its longest side is at most longestSide.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, float longestSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= longestSide) {
            return bitmap;
        }
        float scale = longestSide / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    public static byte[] byteArrayFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }
}
