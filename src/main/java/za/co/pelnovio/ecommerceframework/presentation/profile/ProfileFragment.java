/*
 * Shows and edits the signed-in user's profile by exchanging events on the default EventBus. When
 * the view is created, it subscribes, locks the inputs and posts a request for the current user;
 * the response fills in email, name and phone and unlocks them. The save button validates name and
 * phone, locks the inputs and posts an update request, and its response shows a confirmation. The
 * hosting activity calls the public callbacks after a wishlist or product change, and two of them
 * re-request the current user to refresh the fields.
 */
package za.co.pelnovio.ecommerceframework.presentation.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;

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
import za.co.pelnovio.ecommerceframework.event.UpdateProfileRequestEvent;
import za.co.pelnovio.ecommerceframework.logic.UpdateProfileResponseEvent;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.User;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.presentation.BaseFragment;
import za.co.pelnovio.ecommerceframework.presentation.ImageCache;

public class ProfileFragment extends BaseFragment {
    /**
     * Request code that the activity checks in onActivityResult to refresh the screen after
     * products were amended.
     */
    public static final int REQUEST_AMEND_PRODUCT = 439;
    private FloatingActionButton fabAddProfileDetail;
    private FrameLayout rlContainer;
    private EditText etProfileEmailAddress;
    private EditText etProfileFullname;
    private EditText etProfilePhoneNumber;
    private ScrollView svProfile;

    /**
     * Appended to by productAdded.
     */
    private List<Product> products = new ArrayList<>();
    private List<Wishlist> wishlists = new ArrayList<>();
    private ImageCache imageCache;

    public ProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageCache = DependencyFactory.getInstance(getActivity()).getImageCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register call in onCreateView, so the fragment stops getting events once
        // its views are gone, since the handlers touch those views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Registering here, before the request below is posted, lets the fragment receive the
        // response.
        EventBus.getDefault().register(this);

        svProfile = (ScrollView)view.findViewById(R.id.svProfile);

        etProfileEmailAddress = (EditText) view.findViewById(R.id.etProfileEmailAddress);

        fabAddProfileDetail = (FloatingActionButton) view.findViewById(R.id.fabAddProfileDetail);
        fabAddProfileDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the name and phone fields only when tapped, and by then they
                // have been looked up further down.
                if (ProfileFragment.this.isPageValid()) {
                    setLoading(true, rlContainer);

                    // Only name and phone are sent; the email field is filled from the user but is
                    // not part of the update.
                    EventBus.getDefault().post(new UpdateProfileRequestEvent(etProfileFullname.getText().toString(), etProfilePhoneNumber.getText().toString()));
                }
            }
        });

        etProfileEmailAddress = (EditText) view.findViewById(R.id.etProfileEmailAddress);
        etProfileFullname = (EditText) view.findViewById(R.id.etProfileFullname);
        etProfilePhoneNumber = (EditText) view.findViewById(R.id.etProfilePhoneNumber);
        rlContainer = (FrameLayout) view.findViewById(R.id.rlContainer);

        // Must come after the lookups above, because the setLoading override touches the phone,
        // name and button views.
        setLoading(true, rlContainer);
        EventBus.getDefault().post(new GetCurrentUserRequestEvent());

        return view;
    }

    private boolean isPageValid() {
        // Stops at the first empty field, so when both are empty only the name field shows the
        // error; it returns true only when both fields have text.
        boolean isValid = false;

        if (etProfileFullname.getText().toString().equals("")) {
            etProfileFullname.setError("Field is required");
        } else if (etProfilePhoneNumber.getText().toString().equals("")) {
            etProfilePhoneNumber.setError("Field is required");
        } else {
            isValid = true;
        }

        return isValid;
    }

    private void setUIElements() {
    }

    @Override
    protected void setLoading(boolean isLoading, ViewGroup view) {
        super.setLoading(isLoading, view);

        etProfilePhoneNumber.setEnabled(!isLoading);
        etProfileFullname.setEnabled(!isLoading);
        fabAddProfileDetail.setEnabled(!isLoading);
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
            setUserUiElements(response.getUser());
        }
    }

    private void setUserUiElements(User user) {

        etProfileEmailAddress.setText(user.getEmailAddress());
        etProfileFullname.setText(user.getUsername());
        etProfilePhoneNumber.setText(user.getPhoneNumber());
    }

    /**
     * Stores the product in the local list without refreshing the screen, unlike the other two
     * callbacks.
     */
    public void productAdded(Product product) {
        products.add(product);
    }

    /**
     * Refreshes the screen by requesting the current user again, then scrolls the profile to its
     * bottom.
     */
    public void wishlistAdded(Wishlist wishlist) {
        setLoading(true, rlContainer);

        EventBus.getDefault().post(new GetCurrentUserRequestEvent());

        svProfile.fullScroll(ScrollView.FOCUS_DOWN);
    }

    public void productsAmended() {
        // Locks the inputs until the fresh user response arrives and unlocks them.
        setLoading(true, rlContainer);

        EventBus.getDefault().post(new GetCurrentUserRequestEvent());
    }

    /**
     * Adapter that draws each entry as a plain label in the theme text colour at size 20 sp,
     * building a new TextView on every call.
     */
    private class SpinnerArrayAdapter extends ArrayAdapter<String> {
        List<String> values = null;

        private final Context context;

        public SpinnerArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);

            this.context = context;
            this.values = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView label = new TextView(context);
            label.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
            label.setText(values.get(position));
            label.setTextSize(20);

            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = new TextView(context);
            label.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
            label.setText(values.get(position));
            label.setTextSize(20);

            int px = Utils.getPixelsForDP(getActivity(), 10);
            label.setPadding(px, px, px, px);

            return label;
        }
    }
}
