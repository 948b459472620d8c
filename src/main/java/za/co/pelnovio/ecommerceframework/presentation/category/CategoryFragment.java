/*
 * Builds the category home screen with two sections. The top one is a ViewPager of featured
 * products showing a title, a price and a chevron. Below it sits a two-column grid of categories.
 * onCreateView registers the fragment on the default EventBus and posts a category request and a
 * featured-product request. The two onMessage subscribers fill the grid and the pager when the
 * responses arrive on the main thread. Taps are found by hand: a duration and distance check on
 * the pager, and a gesture detector fed from the RecyclerView's intercept hook. Each tap starts a
 * detail, sub-category or product-list activity, passing the tapped item as Gson JSON.
 */
package za.co.pelnovio.ecommerceframework.presentation.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.Utils;
import za.co.pelnovio.ecommerceframework.event.GetCategoryRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetCategoryResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetFeaturedProductListResponseEvent;
import za.co.pelnovio.ecommerceframework.event.NavigationAction;
import za.co.pelnovio.ecommerceframework.event.NavigationEvent;
import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.model.GetFeaturedProductListRequestEvent;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.presentation.BaseFragment;
import za.co.pelnovio.ecommerceframework.presentation.ImageCache;
import za.co.pelnovio.ecommerceframework.presentation.ResponseListener;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductDetailActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductListActivity;

public class CategoryFragment extends BaseFragment implements RecyclerView.OnItemTouchListener {

    private RecyclerView rvCategory;
    /**
     * Stays null until the featured-product response arrives; the pager callbacks and the click
     * check read it.
     */
    private List<Product> featuredProducts;
    private ViewPager vpTopFeatureImages;
    private RelativeLayout rlFeatureImages;
    private RelativeLayout rlContainer;
    private FloatingActionButton fabAddAd;
    private CategoryRecyclerViewAdapter adapter;
    private GestureDetectorCompat gestureDetector;
    private CustomPagerAdapter mCustomPagerAdapter;
    private ImageView ivChevronRight;
    private TextView tvFeatureProductDetailTitle;
    private TextView tvFeatureProductDetailPrice;
    /**
     * A pager touch counts as a click only if ACTION_UP comes less than this many milliseconds
     * after ACTION_DOWN.
     */
    private long MAX_CLICK_DURATION = 250;
    private float pressedX;
    private float pressedY;
    private long pressStartTime;
    /**
     * Measured in dp, because distance converts pixels by the screen density before the
     * comparison.
     */
    private static final int MAX_CLICK_DISTANCE = 15;
    /**
     * Set true on ACTION_DOWN and cleared on the first ACTION_MOVE that goes beyond
     * MAX_CLICK_DISTANCE. It never becomes true again until the next press.
     */
    private boolean stayedWithinClickDistance;


    public CategoryFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each view lifetime holds one
        // subscription and no responses reach a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives the straight-line distance in dp. For example, a move of 30 px right and 40 px down is
     * 50 px; at density 2.5 that is 20 dp, which is beyond the 15 dp click limit.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);
        return pxToDp(distanceInPx);
    }

    private float pxToDp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_category, container, false);
        tvFeatureProductDetailTitle = (TextView) view.findViewById(R.id.tvFeatureProductDetailTitle);
        tvFeatureProductDetailPrice = (TextView) view.findViewById(R.id.tvFeatureProductDetailPrice);
        fabAddAd = (FloatingActionButton) view.findViewById(R.id.fabAddAd);

        fabAddAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NavigationEvent(NavigationAction.CREATEAD));
            }
        });

        ivChevronRight = (ImageView) view.findViewById(R.id.ivFeatureChevronRight);

        rvCategory = (RecyclerView) view.findViewById(R.id.rvCategory);
        rvCategory.setHasFixedSize(true);
        // Two-column grid; setHasFixedSize tells the RecyclerView that content changes do not
        // alter its own size.
        rvCategory.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Category taps are not handled per item view. The fragment watches all touches on the
        // list and sends them to the gesture detector in onInterceptTouchEvent.
        rvCategory.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewOnGestureListener());

        rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
        rlFeatureImages = (RelativeLayout) view.findViewById(R.id.rlFeatureImages);
        rlFeatureImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        vpTopFeatureImages = (ViewPager) view.findViewById(R.id.vpTopFeatureImages);

        vpTopFeatureImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The chevron shows while a later page exists. With 3 products, pages 0 and 1 show
                // it and page 2 hides it. The title and price are also updated during the scroll,
                // not only when a page settles.
                if (position < featuredProducts.size() - 1) {
                    ivChevronRight.setVisibility(View.VISIBLE);
                } else {
                    ivChevronRight.setVisibility(View.GONE);
                }
                setUIElements(featuredProducts.get(position));
            }

            @Override
            public void onPageSelected(int position) {

                if (position < featuredProducts.size() - 1) {
                    ivChevronRight.setVisibility(View.VISIBLE);
                } else {
                    ivChevronRight.setVisibility(View.GONE);
                }
                setUIElements(featuredProducts.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpTopFeatureImages.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tracks a press by hand because the pager consumes swipes, so only a short press
                // with little movement opens the product.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressStartTime = System.currentTimeMillis();
                        pressedX = event.getX();
                        pressedY = event.getY();
                        stayedWithinClickDistance = true;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (stayedWithinClickDistance && distance(pressedX, pressedY, event.getX(), event.getY()) > MAX_CLICK_DISTANCE) {
                            stayedWithinClickDistance = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long pressDuration = System.currentTimeMillis() - pressStartTime;
                        // Example: a press lifted after 180 ms with at most 15 dp of movement is a
                        // click. One lifted after 300 ms, or after moving 20 dp, is not.
                        if (pressDuration < MAX_CLICK_DURATION && stayedWithinClickDistance) {
                            // Click event has occurred
                            if (featuredProducts != null && featuredProducts.size() > 0) {
                                int currPosition = vpTopFeatureImages.getCurrentItem();
                                Product selectedProduct = featuredProducts.get(currPosition);

                                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                // Sends the runtime class name along with the JSON, so the
                                // concrete Product subclass is recorded as well as its fields.
                                intent.putExtra("PRODUCT_CLASS", selectedProduct.getClass().getName());
                                Gson gson = new Gson();
                                intent.putExtra("PRODUCT", gson.toJson(selectedProduct));
                                getActivity().startActivity(intent);
                                // Returning true consumes this ACTION_UP. In every other case
                                // false lets the ViewPager go on handling the touch for paging.
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });

        vpTopFeatureImages.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });


        // Registration happens before the two requests are posted, so their response events can
        // reach the @Subscribe methods below.
        EventBus.getDefault().register(this);
        // Both sections stay hidden until the category response turns loading off; the
        // featured-product response never changes this state.
        setLoading(true, rlContainer);
        EventBus.getDefault().post(new GetCategoryRequestEvent(null, null));
        EventBus.getDefault().post(new GetFeaturedProductListRequestEvent());
        return view;
    }

    @Override
    protected void setLoading(boolean isLoading, ViewGroup view) {
        super.setLoading(isLoading, view);
        if (isLoading) {
            rlFeatureImages.setVisibility(View.GONE);
            rvCategory.setVisibility(View.GONE);
        } else {
            rlFeatureImages.setVisibility(View.VISIBLE);
            rvCategory.setVisibility(View.VISIBLE);
        }

    }

    private void setUIElements(Product product) {
        tvFeatureProductDetailTitle.setText(product.getItemName());
        tvFeatureProductDetailPrice.setText(Utils.getRandString(product.getPrice()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GetCategoryResponseEvent getCategoryResponseEvent) {
        setLoading(false, rlContainer);
        if (!hasErrors(getCategoryResponseEvent, R.id.rlContainer)) {

            // Only a response without a single category, as for the request posted with null
            // arguments, fills the top-level grid. Others are ignored here.
            if (getCategoryResponseEvent.getCategory() == null) {
                adapter = new CategoryRecyclerViewAdapter(getCategoryResponseEvent.getCategories(), getActivity());
                rvCategory.setAdapter(adapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GetFeaturedProductListResponseEvent getFeaturedProductListResponseEvent) {
        if (!hasErrors(getFeaturedProductListResponseEvent, R.id.rlContainer)) {
            // Replaces the list and the pager adapter together, so the pager callbacks and the
            // click handler index the same list the adapter shows.
            featuredProducts = getFeaturedProductListResponseEvent.getProductList();
            mCustomPagerAdapter = new CustomPagerAdapter(getActivity(), featuredProducts);
            vpTopFeatureImages.setAdapter(mCustomPagerAdapter);

            // This is the first-page form of the chevron rule: a next page exists only when more
            // than one product is present.
            if (featuredProducts.size() > 1) {
                ivChevronRight.setVisibility(View.VISIBLE);
            } else {
                ivChevronRight.setVisibility(View.GONE);
            }


            // Fills the title and price for page 0 at once, since no page-change callback fires
            // until the user scrolls.
            if (featuredProducts.size() > 0) {
                setUIElements(featuredProducts.get(0));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every touch on the list is passed to the detector, and false is returned so the
        // RecyclerView keeps scrolling and the item views still get their events.
        gestureDetector.onTouchEvent(e);
        return false;

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    /**
     * Builds one page per product from pager_item_product and uses the inflated view itself as the
     * page key. isViewFromObject and destroyItem cast that key to LinearLayout, so the layout's
     * root is expected to be a LinearLayout.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        private final List<Product> products;
        private final ImageCache imageCache;


        public CustomPagerAdapter(Context context, List<Product> products) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.products = products;

            this.imageCache = DependencyFactory.getInstance(context).getImageCache();
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item_product, container, false);

            final ImageView imageView = (ImageView) itemView.findViewById(R.id.ivPagerProductImage);
            // Only the first image of a product is loaded, and only when the image list is
            // non-empty. Otherwise the page keeps whatever the layout shows by default.
            if (products.get(position).getImages() != null && products.get(position).getImages().size() > 0) {
                imageCache.downloadImage(products.get(position).getImages().get(0).getImageUrl(), new ResponseListener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response, Exception ex) {
                        // On failure the bitmap is simply not set, so the page stays without an
                        // image and no error is shown.
                        if (ex == null) {
                            imageView.setImageBitmap(response);
                        }
                    }
                });
            }

            // The page has to be added to the container by hand, because it was inflated with
            // attachToRoot false.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A confirmed single tap fires only after the double-tap timeout has passed. The touched
         * child is mapped to its adapter position and then to the category at that position.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // handle single tap

            View view = rvCategory.findChildViewUnder(e.getX(), e.getY());

            if (view != null) {
                switch (view.getId()) {
                    // Acts only when the touched child's root id is llContainerCategory; any other
                    // view is ignored.
                    case R.id.llContainerCategory:
                        int idx = rvCategory.getChildPosition(view);
                        Category data = adapter.getItem(idx);

                        // A category with sub-categories opens SubCategoryActivity with
                        // shouldShowAll true. A category without them opens ProductListActivity
                        // under the CATEGORY key. Both receive the category as Gson JSON.
                        if (data.hasSubCategories()) {
                            Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                            Gson gson = new Gson();
                            intent.putExtra("currentCategory", gson.toJson(data));
                            intent.putExtra("shouldShowAll", true);
                            getActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), ProductListActivity.class);
                            Gson gson = new Gson();
                            intent.putExtra("CATEGORY", gson.toJson(data));
                            getActivity().startActivity(intent);
                        }

                        break;
                }
            }

            return super.onSingleTapConfirmed(e);
        }


        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }
}
