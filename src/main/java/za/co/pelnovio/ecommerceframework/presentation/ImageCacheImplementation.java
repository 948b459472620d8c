/*
 * Downloads bitmaps with Picasso and records each one by URL in cachedImages, so getImage can
 * return it later without a network call. The blocking downloadImages fills the map on the
 * caller's thread. downloadImage and downloadImagesAsync instead run a DownloadImageTask through
 * TaskHelper and report on the main thread through a ResponseListener. downloadImageInto hands the
 * URL straight to Picasso and does not touch the map.
 */
package za.co.pelnovio.ecommerceframework.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.pelnovio.ecommerceframework.TaskHelper;

public class ImageCacheImplementation implements ImageCache {

    /**
     * Keyed by URL. Written from the AsyncTask worker thread and from whichever thread calls
     * downloadImages, so every access is synchronized.
     */
    Map<String, Bitmap> cachedImages = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final Context context;

    public ImageCacheImplementation(Context context) {
        this.context = context;
    }

    @Override
    public void resetImageCache() {
        cachedImages.clear();
    }

    @Override
    public void downloadImage(String url, final ResponseListener<Bitmap> listener) {
        // A null or empty URL is answered at once, on the calling thread, with an exception, and
        // no task is started.
        if(url != null && !url.equals("")) {
            List<String> urls = new ArrayList<String>();
            urls.add(url);
            DownloadImageTask task = new DownloadImageTask(new ResponseListener<List<Bitmap>>() {
                @Override
                public void onResponse(List<Bitmap> response, Exception ex) {
                    if(ex == null) {
                        // After an IOException the task returns a null list but passes no
                        // exception, so that case reaches the listener as the Unable to download
                        // image error.
                        if(response != null && response.get(0) != null) {
                            listener.onResponse(response.get(0), null);
                        } else {
                            listener.onResponse(null, new Exception("Unable to download image"));
                        }
                    } else {
                        listener.onResponse(null, ex);
                    }
                }
            }, urls);
            TaskHelper.execute(task);
        } else {
            listener.onResponse(null, new Exception("No url found"));
        }
    }

    @Override
    public void downloadImageInto(String url, ImageView imageView) {
        Picasso.with(context).load(url).into(imageView);
    }

    @Override
    public Bitmap getImage(String url) {
        // Returns null for any URL not yet fetched by downloadImages or a task, and for every URL
        // after resetImageCache.
        return cachedImages.get(url);
    }

    @Override
    public void downloadImagesAsync(List<String> url, final ResponseListener<List<Bitmap>> listener) {

        DownloadImageTask task = new DownloadImageTask(new ResponseListener<List<Bitmap>>() {
            @Override
            public void onResponse(List<Bitmap> response, Exception ex) {
                listener.onResponse(response, ex);
            }
        }, url);
        TaskHelper.execute(task);
    }

    @Override
    public List<Bitmap> downloadImages(List<String> urls) throws IOException {
        List<Bitmap> bitmaps = new ArrayList<>();

        for (String url : urls) {
            Bitmap bitmap = Picasso.with(context).load(url).get();
            cachedImages.put(url, bitmap);
            bitmaps.add(bitmap);
        }

        return bitmaps;
    }

    private class DownloadImageTask extends AsyncTask<Void, Integer, List<Bitmap>> {
        private final ResponseListener<List<Bitmap>> listener;
        private final List<String> urls;

        public DownloadImageTask(ResponseListener<List<Bitmap>> responseListener, List<String> urls) {
            this.listener = responseListener;
            this.urls = urls;
        }

        @Override
        protected List<Bitmap> doInBackground(Void... params) {

            List<Bitmap> list;
            try {
                list = new ArrayList<>();

                // Any IOException turns the whole result into null, though URLs fetched before the
                // failure stay in cachedImages.
                for (String url : urls) {
                    Bitmap bitmap = Picasso.with(context).load(url).get();
                    cachedImages.put(url, bitmap);
                    list.add(bitmap);
                }

            } catch (IOException e) {
                e.printStackTrace();
                list = null;
            }
            return list;
        }


        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            listener.onResponse(bitmaps, null);
        }
    }
}
