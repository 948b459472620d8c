/*
 * Shows a full-screen, swipeable gallery of product images and opens it on the image the caller
 * picked. onCreate reads a JSON array of image paths and a selected path from the launching
 * Intent, then decodes the array with Gson. It hands that same list to CustomPagerAdapter, which
 * builds one page per entry. It then jumps the ViewPager to the selected path's index. A
 * right-chevron hint is shown whenever a page exists to the right of the current one, and the
 * close icon finishes the activity.
 */
package za.co.pelnovio.ecommerceframework.presentation.product;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.presentation.ImageCache;

public class PictureActivity extends AppCompatActivity {

    private ViewPager vpTopFeatureImages;
    private CustomPagerAdapter mCustomPagerAdapter;
    /**
     * Decoded once in onCreate and shared by reference with the adapter and the page listener, so
     * both judge the page count from the same list.
     */
    private List<String> allImagePaths;
    private ImageView ivChevronRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);

        // The selected image is later matched against the list by exact string equality, so it
        // must be spelled exactly as in the JSON array.
        String imagePath = getIntent().getStringExtra("imagePath");

        String imagePaths = getIntent().getStringExtra("allImagePaths");
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds an ArrayList of
        // String instead of a raw list.
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();

        allImagePaths = new Gson().fromJson(imagePaths, listType);

        ivChevronRight = (ImageView) findViewById(R.id.ivFeatureChevronRight);
        vpTopFeatureImages = (ViewPager) findViewById(R.id.vpTopFeatureImages);
        vpTopFeatureImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The chevron shows only while a page lies to the right: with 3 images, size() - 1
                // is 2, so positions 0 and 1 show it and position 2 hides it.
                if (position < allImagePaths.size() - 1) {
                    ivChevronRight.setVisibility(View.VISIBLE);
                } else {
                    ivChevronRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The same rule is applied when a page settles, so the chevron is correct even
                // when no scroll callback reports the final position.
                if (position < allImagePaths.size() - 1) {
                    ivChevronRight.setVisibility(View.VISIBLE);
                } else {
                    ivChevronRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ImageView ivCloseView = (ImageView) findViewById(R.id.ivCloseView);
        ivCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCustomPagerAdapter = new CustomPagerAdapter(this, allImagePaths);
        vpTopFeatureImages.setAdapter(mCustomPagerAdapter);
        // Sets the starting state for position 0 before any page callback fires; it matches the
        // listener rule, because 0 < size() - 1 holds only when there is more than one image.
        if (allImagePaths.size() > 1) {
            ivChevronRight.setVisibility(View.VISIBLE);
        } else {
            ivChevronRight.setVisibility(View.GONE);
        }
        // getItem returns -1 when imagePath is not in the list.
        int position = mCustomPagerAdapter.getItem(imagePath);
        vpTopFeatureImages.setCurrentItem(position);
    }

    class CustomPagerAdapter extends PagerAdapter {

        private final List<String> productImages;
        private final ImageCache imageCache;
        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context, List<String> imageUrls) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            productImages = imageUrls;
            imageCache = DependencyFactory.getInstance(context).getImageCache();
        }
        /**
         * Returns the index of the first entry equal to the given path, so with duplicate paths
         * the earliest one wins.
         */
        int getItem(String item) {
            for (String image : productImages) {
                if (image.equals(item)) {
                    return productImages.indexOf(item);
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            return productImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Casting to LinearLayout requires the root of pager_fullscreen_item_product to be a
            // LinearLayout; destroyItem makes the same cast.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = mLayoutInflater.inflate(R.layout.pager_fullscreen_item_product, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.ivPagerProductImage);
            // A path naming an existing file is loaded from disk; any other non-null string goes
            // to Picasso as a URI or URL. A null entry still adds a page, but with no image.
            String imagePath = productImages.get(position);
            if (imagePath != null) {
                File file = new File(imagePath);
                if (file.exists()) {
                    Picasso.with(PictureActivity.this).load(file).fit().centerInside().into(imageView);
                } else {
                    Picasso.with(PictureActivity.this).load(imagePath).fit().centerInside().into(imageView);
                }
            }

            // The page must be attached to the container before it is returned, because the
            // ViewPager matches it back to the returned key through isViewFromObject.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

}
