/*
 * Lists the current user's adverts as rows built by hand inside a LinearLayout. On view creation
 * it registers on the event bus, shows a loading state and posts a GetCurrentUserRequestEvent. The
 * main-thread response supplies the product list that setAdsUiElements renders. Row taps open
 * ProductDetailActivity for a result through the hosting activity, which routes amendments back to
 * productsAmended to reload. The floating button posts a navigation event for creating an advert,
 * and an error-free profile-update response shows a confirmation message.
 */
package za.co.pelnovio.ecommerceframework.presentation.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.Utils;
import za.co.pelnovio.ecommerceframework.event.GetCurrentUserRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetCurrentUserResponseEvent;
import za.co.pelnovio.ecommerceframework.event.NavigationAction;
import za.co.pelnovio.ecommerceframework.event.NavigationEvent;
import za.co.pelnovio.ecommerceframework.logic.UpdateProfileResponseEvent;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.presentation.BaseFragment;
import za.co.pelnovio.ecommerceframework.presentation.ImageCache;

public class YourAdvertsFragment extends BaseFragment {

    /**
     * The request is started with the activity's startActivityForResult, so YourAdvertsActivity
     * compares against this code in its own onActivityResult.
     */
    public static final int REQUEST_AMEND_PRODUCT = 439;
    private FrameLayout rlContainer;
    private LinearLayout llAds;
    private ScrollView svProfile;
    private ImageCache imageCache;
    private FloatingActionButton fbAddAd;

    /**
     * Starts as an empty list so that productAdded works even before the first user response
     * arrives.
     */
    private List<Product> products = new ArrayList<>();
    private List<Wishlist> wishlists = new ArrayList<>();

    public YourAdvertsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched in onCreate, which runs before onCreateView, so the cache is ready by the time
        // rows are rendered.
        imageCache = DependencyFactory.getInstance(getActivity()).getImageCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_your_ads, container, false);

        // Registered before the request posted below, so the user response cannot be missed; the
        // matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);

        svProfile = (ScrollView) view.findViewById(R.id.svProfile);
        rlContainer = (FrameLayout) view.findViewById(R.id.rlContainer);
        llAds = (LinearLayout) view.findViewById(R.id.llAds);

        fbAddAd = (FloatingActionButton) view.findViewById(R.id.fabAddAd);
        fbAddAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the create-advert screen by posting a NavigationEvent instead of
                // starting an activity here.
                EventBus.getDefault().post(new NavigationEvent(NavigationAction.CREATEAD));
            }
        });


        setLoading(true, rlContainer);
        EventBus.getDefault().post(new GetCurrentUserRequestEvent());

        return view;
    }

    @Override
    protected void setLoading(boolean loading, ViewGroup rlContainer) {
        super.setLoading(loading, rlContainer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UpdateProfileResponseEvent response) {
        // Loading is cleared before the error check, so a failed update also stops the loading
        // state.
        setLoading(false, rlContainer);

        if (!hasErrors(response, R.id.rlContainer)) {
            Crouton.showText(getActivity(), getString(R.string.profile_updated), Style.CONFIRM, rlContainer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(final GetCurrentUserResponseEvent response) {
        setLoading(false, rlContainer);

        if (!hasErrors(response, R.id.rlContainer)) {

            // Replaces the list reference with the response's list, so any later productAdded call
            // appends to that list.
            products = response.getProducts();

            setAdsUiElements(products);
        }
    }

    private void setAdsUiElements(List<Product> products) {
        // Clearing first makes each response rebuild the rows instead of adding to the rows
        // already shown.
        llAds.removeAllViews();
        if (products.size() == 0) {
            // An empty list shows a single placeholder row instead of products.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_none, null);
            llAds.addView(itemView);
        } else {
            // The loop variable is final so that each row's click listener captures its own
            // product.
            for (final Product model : products) {

                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_product, null);
                ImageView ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
                TextView tvProductPrice = (TextView) itemView.findViewById(R.id.tvProductPrice);
                TextView tvProductTitle = (TextView) itemView.findViewById(R.id.tvProductTitle);
                TextView tvProductDescription = (TextView) itemView.findViewById(R.id.tvProductDescription);
                TextView tvProductLocation = (TextView) itemView.findViewById(R.id.tvProductLocation);
                LinearLayout llCurrentContainer = (LinearLayout) itemView.findViewById(R.id.llProductItem);
                llCurrentContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // open the product details for result, allowing the advert to be deleted
                        Intent productDetailActivity = new Intent(getActivity(), ProductDetailActivity.class);
                        // Marks the detail screen as opened from the user's own adverts; the code
                        // comment above ties this to allowing deletion.
                        productDetailActivity.putExtra("SHOULDDELETE", true);
                        productDetailActivity.putExtra("PRODUCT", new Gson().toJson(model));
                        productDetailActivity.putExtra("PRODUCT_CLASS", model.getClass().getName());
                        // Started through the activity, so the result reaches YourAdvertsActivity,
                        // which calls productsAmended on RESULT_OK.
                        getActivity().startActivityForResult(productDetailActivity, REQUEST_AMEND_PRODUCT);
                    }
                });
                tvProductTitle.setText(model.getItemName());
                tvProductPrice.setText(Utils.getRandString(model.getPrice()));
                tvProductDescription.setText(model.getItemDescription());
                tvProductLocation.setText(model.getLocationDescription());
                // The thumbnail is loaded by the image cache into this row's image view.
                imageCache.downloadImageInto(model.getThumbUrl(), ivProductImage);

                llAds.addView(itemView);
            }
        }
    }

    public void productAdded(Product product) {
        // Appends to the list held from the last user response; the displayed rows are built only
        // by setAdsUiElements.
        products.add(product);
    }

    public void productsAmended() {
        // Reloads along the same path as the first load: the loading state, then a new
        // current-user request whose response rebuilds every row.
        setLoading(true, rlContainer);
        EventBus.getDefault().post(new GetCurrentUserRequestEvent());
    }
}
