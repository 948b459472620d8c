/*
 * Contract for loading bitmaps by URL: a blocking batch download, callback-based single and batch
 * downloads, direct loading into an ImageView, and lookup or clearing of cached bitmaps.
 */
package za.co.pelnovio.ecommerceframework.presentation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;
import java.util.List;

public interface ImageCache {
    List<Bitmap> downloadImages(List<String> urls) throws IOException;
    void downloadImage(String url, ResponseListener<Bitmap> responseListener);
    void downloadImagesAsync(List<String> url, ResponseListener<List<Bitmap>> responseListener);
    void resetImageCache();

    Bitmap getImage(String url);

    void downloadImageInto(String url, ImageView image);

}
