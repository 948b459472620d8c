/*
 * Shows a vertical list of products fetched over the event bus, filtered by a category passed in
 * the arguments as JSON or by a search string. onCreateView wires the views, registers for events
 * and may post a GetProductListRequestEvent through searchProducts. The matching response is
 * delivered on the main thread and installs a new ProductRecyclerViewAdapter. Taps are seen by a
 * gesture detector fed from the RecyclerView's touch interception, and they open
 * ProductDetailActivity for the tapped product. The hosting context must implement
 * ProductListFragmentInteractionListener, which is told which wishlist view model was chosen for
 * the category.
 */
package za.co.pelnovio.ecommerceframework.presentation.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.event.GetProductListRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetProductListResponseEvent;
import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.SortOrder;
import za.co.pelnovio.ecommerceframework.presentation.BaseFragment;
import za.co.pelnovio.ecommerceframework.presentation.ResponseListener;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.StandardWishlistViewModel;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.WishlistTypeFactory;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.WishlistViewModel;

public class ProductListFragment extends BaseFragment implements RecyclerView.OnItemTouchListener {

    /**
     * Argument keys read in onCreateView: CATEGORY holds a Category serialized with Gson,
     * SEARCHSTRING holds a plain query.
     */
    public static final String CATEGORY = "CATEGORY";
    public static final String SEARCHSTRING = "SEARCHSTRING";

    private RecyclerView rvProducts;
    private RelativeLayout rlContainer;
    private GestureDetectorCompat gestureDetector;
    private ProductRecyclerViewAdapter adapter;
    private ProductListFragmentInteractionListener mListener;
    private TextView tvNoProducts;
    private TextView tvCategoryNameBottom;
    private ImageView ivCategoryImageBottom;

    private Category category;

    public WishlistViewModel getCurrentViewModel() {
        return currentViewModel;
    }

    /**
     * Starts as the standard model and is replaced in onCreateView by the factory's pick for the
     * category name; the factory's result may be null, and getCurrentViewModel exposes whichever
     * is current.
     */
    WishlistViewModel currentViewModel = new StandardWishlistViewModel();

    public ProductListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a recreated view can register again
        // without EventBus rejecting a duplicate subscriber, and a destroyed view stops receiving
        // list responses.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        tvNoProducts = (TextView) view.findViewById(R.id.tvNoProducts);
        tvCategoryNameBottom = (TextView) view.findViewById(R.id.tvCategoryNameBottom);
        ivCategoryImageBottom = (ImageView) view.findViewById(R.id.ivCategoryImageBottom);
        rvProducts = (RecyclerView) view.findViewById(R.id.rvProducts);
        //the recyclerview's size does not depend on its content, which speeds up layout
        rvProducts.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //set LayoutManager to use a LinearLayoutManager so it scrolls vertically
        rvProducts.setLayoutManager(layoutManager);
        // The fragment itself is the item touch listener, and it only forwards events to the
        // detector created next; that detector's listener turns confirmed single taps into
        // navigation.
        rvProducts.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewOnGestureListener());

        rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
        // Registration happens before any searchProducts call below, so the response to the first
        // request cannot arrive before this fragment is subscribed.
        EventBus.getDefault().register(this);

        // Arguments are required: a fragment created without them fails here with a
        // NullPointerException.
        String searchString = getArguments().getString(SEARCHSTRING);
        category = null;
        ivCategoryImageBottom.setVisibility(View.GONE);
        // Three cases: a category argument loads that category's products, no category and no
        // query shows "all" with no request, and a query alone searches only when it is non-empty.
        if (getArguments().getString(CATEGORY) != null) {
            category = new Gson().fromJson(getArguments().getString(CATEGORY), Category.class);
            currentViewModel = WishlistTypeFactory.getInstance().getViewModel(category.getCategoryName());
            // mListener is set in onAttach, which runs before onCreateView, so the host normally
            // receives the model; the null checks cover a detached fragment and a factory with no
            // match.
            if (mListener != null && currentViewModel != null) {
                mListener.refreshFilterView(currentViewModel);
            }
            // The download is asynchronous, so the image view stays GONE, as set above, unless the
            // download completes without an exception.
            DependencyFactory.getInstance(getActivity()).getImageCache().downloadImage(
                    category.getImageUrl(), new ResponseListener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response, Exception ex) {
                            if (ex == null) {
                                ivCategoryImageBottom.setVisibility(View.VISIBLE);
                                ivCategoryImageBottom.setImageBitmap(response);
                            }
                        }
                    }
            );
            tvCategoryNameBottom.setText(category.getDescription());
            // Searches the category with no query, sort order or price bounds; the category id is
            // taken from the field that was just set.
            searchProducts(null, null, null, null);
        } else if ((category == null) && (searchString == null)) {
            tvCategoryNameBottom.setText(getString(R.string.all));
        } else {
            tvCategoryNameBottom.setText(getString(R.string.all));
            // An empty query sends no request, which leaves the list empty and tvNoProducts
            // hidden.
            if ((searchString != null) && !(searchString.equals(""))) {
                searchProducts(searchString, null, null, null);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProductListFragmentInteractionListener) {
            mListener = (ProductListFragmentInteractionListener) context;
        } else {
            // A host that does not implement the listener fails fast at attach time, not later in
            // onCreateView.
            throw new RuntimeException(context.toString()
                    + " must implement ProductListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void searchProducts(String searchString, SortOrder sortOrder, Integer minPrice, Integer maxPrice) {
        setLoading(true, rlContainer);

        // An empty query becomes null, so the request never carries "": for example "" becomes
        // null, "shoe" stays "shoe", and null passes through unchanged. There is no trimming, so "
        // " is sent as it is.
        String searchStringFinal = (searchString != null) && (searchString.equals(""))
                ? null : searchString;
        // The empty-list message is hidden before every request and shown again only if the new
        // response is empty.
        tvNoProducts.setVisibility(View.GONE);
        EventBus.getDefault().post(
                new GetProductListRequestEvent(
                        category == null ? null : category.getId(),
                        searchStringFinal,
                        sortOrder, minPrice, maxPrice
                )
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GetProductListResponseEvent getProductListResponseEvent) {
        // Loading is cleared before the error check, so a failed response also stops the loading
        // state.
        setLoading(false, rlContainer);

        if (!hasErrors(getProductListResponseEvent, R.id.rlContainer)) {
            // An empty result shows the message and still installs an empty adapter, which
            // replaces any previous results.
            if (getProductListResponseEvent.getProductList().size() == 0) {
                tvNoProducts.setVisibility(View.VISIBLE);
            }

            adapter = new ProductRecyclerViewAdapter(getProductListResponseEvent.getProductList(), getActivity());
            rvProducts.setAdapter(adapter);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves every event to the RecyclerView's own scrolling and clicks; the
        // detector only observes the stream.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    public interface ProductListFragmentInteractionListener {
        void refreshFilterView(WishlistViewModel currentViewModel);
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            //find the touched child view
            View child = rvProducts.findChildViewUnder(e.getX(), e.getY());

            //launch new activity (Product detail activity) when the view is the Linear layout view
            if (child != null && child.getId() == R.id.llProductItem) {
                // The child's layout position doubles as the adapter index, because the adapter's
                // list order is the display order.
                int idx = rvProducts.getChildPosition(child);
                Product data = adapter.getItem(idx);
                Intent productDetailActivity = new Intent(getActivity(), ProductDetailActivity.class);
                // The class name travels with the JSON because the JSON alone does not record
                // which Product subclass it came from.
                productDetailActivity.putExtra("PRODUCT_CLASS", data.getClass().getName());
                productDetailActivity.putExtra("PRODUCT", new Gson().toJson(data));
                getActivity().startActivity(productDetailActivity);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }
}
