/*
 * Shows the current user's wishlists as a vertical list of cards and keeps that list in step with
 * requests sent over the default EventBus. The fragment registers for events when its view is
 * created and posts GetCurrentUserRequestEvent; the response handler then rebuilds the cards. For
 * each wishlist, WishlistTypeFactory picks a view model by category name. That view model supplies
 * the card layout, the price slider range and the type-specific fields, while the fragment fills
 * the shared fields. Each request shows the loading state through setLoading, which also disables
 * the add button, and each response handler clears it. The host activity calls wishlistAdded or
 * productsAmended to trigger a fresh reload.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import io.apptik.widget.MultiSlider;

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
import za.co.pelnovio.ecommerceframework.event.RemoveWishlistRequestEvent;
import za.co.pelnovio.ecommerceframework.event.RemoveWishlistResponseEvent;
import za.co.pelnovio.ecommerceframework.logic.UpdateProfileResponseEvent;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.presentation.BaseFragment;
import za.co.pelnovio.ecommerceframework.presentation.ImageCache;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.StandardWishlistViewModel;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.WishlistTypeFactory;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.WishlistViewModel;

public class WishlistListFragment extends BaseFragment {

    private ScrollView svProfile;
    /**
     * The last non-empty list that was rendered. setWishlistUiElements replaces it by reference,
     * and the remove handler deletes from it before re-rendering. An empty incoming list leaves it
     * unchanged.
     */
    private List<Wishlist> wishlists = new ArrayList<>();
    private LinearLayout llWishlist;
    /**
     * Overwritten once per card while rendering, so after a rebuild it holds the view model of the
     * last card.
     */
    private WishlistViewModel wishlistViewModel = new StandardWishlistViewModel();
    private ImageCache imageCache;
    private FloatingActionButton fbAddWishlist;
    private FrameLayout rlContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageCache = DependencyFactory.getInstance(getActivity()).getImageCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so subscriber methods only run while this
        // fragment has a view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wishlist_list, container, false);
        // Registration happens before the request is posted further down, so the matching response
        // can reach onMessage(GetCurrentUserResponseEvent).
        EventBus.getDefault().register(this);

        svProfile = (ScrollView) view.findViewById(R.id.svProfile);

        fbAddWishlist = (FloatingActionButton) view.findViewById(R.id.fabAddWishlist);
        fbAddWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WishlistActivity.class);
                // Started on the activity, not the fragment, so the activity's onActivityResult
                // receives the request code.
                getActivity().startActivityForResult(intent, WishlistListActivity.WISHLIST_ADD_REQUEST);
            }
        });

        llWishlist = (LinearLayout) view.findViewById(R.id.llWishlist);

        rlContainer = (FrameLayout) view.findViewById(R.id.rlContainer);
        // Shows the loading state before the request goes out. The GetCurrentUserResponseEvent
        // handler clears it whether or not the response has errors.
        setLoading(true, rlContainer);
        EventBus.getDefault().post(new GetCurrentUserRequestEvent());
        return view;
    }

    private void setUIElements() {
    }


    @Override
    protected void setLoading(boolean isLoading, ViewGroup view) {
        super.setLoading(isLoading, view);
        // Keeps the add button disabled for the whole time a request is in flight, so a new add
        // cannot start until the response arrives.
        fbAddWishlist.setEnabled(!isLoading);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UpdateProfileResponseEvent response) {
        setLoading(false, rlContainer);
        if (!hasErrors(response, R.id.rlContainer)) {
            Crouton.showText(getActivity(), getString(R.string.profile_updated), Style.CONFIRM, rlContainer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GetCurrentUserResponseEvent response) {
        setLoading(false, rlContainer);
        if (!hasErrors(response, R.id.rlContainer)) {
            setWishlistUiElements(response.getWishlist());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RemoveWishlistResponseEvent removeWishlistResponseEvent) {
        setLoading(false, rlContainer);
        if (!hasErrors(removeWishlistResponseEvent, R.id.rlContainer)) {
            // Removes the first cached wishlist whose id matches the response id. The break right
            // after remove stops the for-each iterator before it advances over the changed list,
            // which would otherwise throw ConcurrentModificationException.
            for(Wishlist wishlist : wishlists){
                if(wishlist.getId() == removeWishlistResponseEvent.getId()){
                    wishlists.remove(wishlist);
                    break;
                }
            }
            // Re-renders from the cached list without a new server request. If the last entry was
            // just removed, the size-0 branch shows the item_none placeholder.
            setWishlistUiElements(wishlists);
        }
    }

    private void setWishlistUiElements(List<Wishlist> wishlist) {
        // Clears old cards first so that repeated calls replace the list rather than append to it.
        llWishlist.removeAllViews();
        if (wishlist.size() == 0) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_none, null);
            llWishlist.addView(itemView);
        } else {
            wishlists = wishlist;
            for (final Wishlist model : wishlist) {
                // The layout, slider range and extra fields depend on the view model chosen from
                // this wishlist's category name, so mixed categories render with different
                // layouts.
                wishlistViewModel = WishlistTypeFactory.getInstance().getViewModel(model.getCategoryName());
                View itemView = LayoutInflater.from(getActivity()).inflate(wishlistViewModel.getViewToInflate(), null);
                ImageView ivDeleteWishlist = (ImageView) itemView.findViewById(R.id.ivDeleteWishlist);
                // The delete icon opens a yes/no dialog. Only the positive answer posts
                // RemoveWishlistRequestEvent with this card's captured id and shows loading until
                // RemoveWishlistResponseEvent arrives.
                ivDeleteWishlist.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.delete_wishlist)
                                .content(R.string.really_delete_wishlist)
                                .positiveText(R.string.yes)
                                .negativeText(R.string.no)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        setLoading(true, rlContainer);
                                        EventBus.getDefault().post(new RemoveWishlistRequestEvent(model.getId()));
                                    }
                                })
                                .show();
                    }
                });

                EditText etWishlistCategory = (EditText) itemView.findViewById(R.id.etWishlistCategory);

                etWishlistCategory.setText(model.getCategoryDescription());
                EditText etWishlistLocationDescription = (EditText) itemView.findViewById(R.id.etWishlistLocationDescription);
                // A null location description is shown as empty text.
                etWishlistLocationDescription.setText(model.getLocationDescription() != null ? model.getLocationDescription() : "");
                final TextView tvMaxPrice = (TextView) itemView.findViewById(R.id.tvMaxPrice);
                final TextView tvMinPrice = (TextView) itemView.findViewById(R.id.tvMinPrice);

                // The slider range and step come from the chosen view model; for
                // AnimalWishlistViewModel this gives 0 to 100000 in steps of 1000. The slider is
                // disabled, so here it only displays the stored range.
                final MultiSlider msPrice = (MultiSlider) itemView.findViewById(R.id.msPrice);
                msPrice.setStep(wishlistViewModel.getPriceStep());
                msPrice.setMax(wishlistViewModel.getPriceMax());
                msPrice.setMin(wishlistViewModel.getPriceMin());
                msPrice.setEnabled(false);
                msPrice.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
                    @Override
                    public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                        if (thumbIndex == 0) {
                            tvMinPrice.setText("Min : " + Utils.getRandString(value));
                        } else {
                            tvMaxPrice.setText("Max : " + Utils.getRandString(value));
                        }
                    }
                });
                // Thumb 0 holds the minimum price and thumb 1 the maximum. intValue() drops any
                // fractional part of the stored price.
                msPrice.getThumb(0).setValue(model.getPriceMin().intValue());
                msPrice.getThumb(1).setValue(model.getPriceMax().intValue());
                Handler handler = new Handler();

                // The same thumb values are applied again 200 ms later through a Handler on the
                // current (main) thread's looper.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        msPrice.getThumb(0).setValue(model.getPriceMin().intValue());
                        msPrice.getThumb(1).setValue(model.getPriceMax().intValue());
                    }
                }, 200);
                // The labels are written directly from the model values, so they show the prices
                // without depending on the thumb listener firing.
                tvMaxPrice.setText("Max : " + Utils.getRandString(model.getPriceMax()));
                tvMinPrice.setText("Min : " + Utils.getRandString(model.getPriceMin()));

                // Passes isEnabled false, so type-specific fields that honour the flag stay
                // read-only in this list.
                wishlistViewModel.populateViewElements(itemView, false, model, getActivity());
                llWishlist.addView(itemView);
            }
        }
    }

    /**
     * Reloads the whole list from the server instead of inserting the given wishlist, then scrolls
     * the ScrollView to its bottom.
     */
    public void wishlistAdded(Wishlist wishlist) {
        setLoading(true, rlContainer);
        EventBus.getDefault().post(new GetCurrentUserRequestEvent());
        svProfile.fullScroll(View.FOCUS_DOWN);
    }


    /**
     * Triggers the same full reload as wishlistAdded, without scrolling.
     */
    public void productsAmended() {
        setLoading(true, rlContainer);
        EventBus.getDefault().post(new GetCurrentUserRequestEvent());
    }


    /**
     * Builds a new TextView on every call and ignores convertView, so no views are recycled. Both
     * views use the textColor resource at size 20, and drop-down rows also get 10 dp of padding
     * converted to pixels by Utils.getPixelsForDP.
     */
    private class SpinnerArrayAdapter extends ArrayAdapter<String> {
        private final Context context;
        List<String> values = null;

        public SpinnerArrayAdapter(Context context, int textViewResourceId,
                                   List<String> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.values = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView label = new TextView(context);
            label.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
            label.setText(values.get(position));
            label.setTextSize(20f);
            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            TextView label = new TextView(context);
            label.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
            label.setText(values.get(position));
            label.setTextSize(20f);
            int px = Utils.getPixelsForDP(getActivity(), 10);
            label.setPadding(px, px, px, px);
            return label;
        }
    }
}
