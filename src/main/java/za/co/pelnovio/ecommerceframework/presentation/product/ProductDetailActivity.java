/*
 * Shows one product in detail: it rebuilds the product from a JSON extra, loads a general details
 * fragment and a category-specific fragment, and draws a fixed map circle around the product's
 * location. onCreate must set currentProduct before the map callback and the contact buttons read
 * it. The SMS, email and call icons hand the owner's contact details to other apps through
 * Intents. These buttons are hidden when the stored user ID matches the product's owner. A
 * successful result for EDIT_PRODUCT_REQUEST closes the screen.
 */
package za.co.pelnovio.ecommerceframework.presentation.product;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.microsoft.windowsazure.messaging.NotificationHub;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.User;
import za.co.pelnovio.ecommerceframework.presentation.BaseActivity;

public class ProductDetailActivity extends BaseActivity implements OnMapReadyCallback {

    public static final String ARG_PRODUCT = "PRODUCT";
    public static final String ARG_IS_EDITABLE = "ISEDITABLE";
    /**
     * The request code that onActivityResult checks; only an RESULT_OK result under this code
     * closes the activity.
     */
    public static final int EDIT_PRODUCT_REQUEST = 89;
    private ProductDetailFragment fragment;
    private Product currentProduct;
    private LinearLayout llBottomButtons;
    private ImageView ivSMS;
    private ImageView ivEmail;
    private ImageView ivPhone;
    private GoogleMap map;

    private GoogleCloudMessaging gcm;
    private NotificationHub hub;
    private Fragment secondaryFragment;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_activity);

        Bundle bundle = getIntent().getExtras();

        // get the product
        String product = bundle.getString(ARG_PRODUCT);
        // The concrete class named in the "PRODUCT_CLASS" extra lets Gson build the right Product
        // subclass. If the class can't be found, the stack trace is printed and productClass stays
        // null.
        Class<?> productClass = null;
        try {
            productClass = Class.forName(bundle.getString("PRODUCT_CLASS"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        currentProduct = (Product) new Gson().fromJson(product, productClass);
        // load the product details fragment
        fragment = new ProductDetailFragment();
        // Both fragments receive this same Bundle object, so the ARG_IS_EDITABLE value put into it
        // below is also seen by the details fragment.
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();

        // load the product category specific fragment
        Fragment currFragment = Fragment.instantiate(this, currentProduct.getFragmentName());
        bundle.putBoolean(ARG_IS_EDITABLE, false);
        currFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameProductType, currFragment).commit();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        // onMapReady runs later and reads currentProduct, so the product must already be decoded
        // at this point.
        mapFragment.getMapAsync(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.categoryTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        llBottomButtons = (LinearLayout) findViewById(R.id.llBottomButtons);
        int userId = DependencyFactory.getInstance(this).getUserStorage().getUserId();
        // Hides the contact buttons when the signed-in user owns the product, since contacting
        // oneself has no use; a product with no user keeps them visible.
        if(currentProduct.getUser() != null && currentProduct.getUser().getID() == userId){
            llBottomButtons.setVisibility(View.GONE);
        }
        ivSMS = (ImageView) findViewById(R.id.ivSms);
        ivSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = currentProduct.getUser();
                if (user != null && user.getPhoneNumber() != null) {
                    // The tap does nothing when the owner or the owner's phone number is missing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", user.getPhoneNumber(), null)));
                }
            }
        });
        ivEmail = (ImageView) findViewById(R.id.ivEmail);
        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = currentProduct.getUser();
                if (user != null && user.getEmailAddress() != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type narrows the chooser to email apps; the owner's
                    // address fills the recipient field.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Marketplace enquiry");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{user.getEmailAddress()});
                    Intent mailer = Intent.createChooser(intent, null);
                    startActivity(mailer);
                }
            }
        });
        ivPhone = (ImageView) findViewById(R.id.ivPhone);
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = currentProduct.getUser();
                if (user != null && user.getPhoneNumber() != null) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + user.getPhoneNumber()));
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    protected void closeDrawers() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every onStart, so the listening logic is started again each time the activity
        // returns to the foreground.
        DependencyFactory.getInstance(this).startListeningLogic();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply finishes this activity rather than navigating to
        // a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_PRODUCT_REQUEST:
                // Any other result code leaves the detail screen open.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.clear();
        // Scroll gestures are turned off and the zoom is locked at 9 by setting both the minimum
        // and maximum, so the map stays fixed on the product's area.
        map.getUiSettings().setScrollGesturesEnabled(false);
        LatLng latlng = new LatLng(currentProduct.getLatitude(), currentProduct.getLongitude());
        int fillColor = Color.parseColor("#220000ff");
        // CircleOptions radius is in metres, so 10000 draws a 10 km circle around the product
        // instead of marking its exact point.
        map.addCircle(new CircleOptions().center(latlng).radius(10000).strokeColor(Color.BLUE).strokeWidth(0.5f).fillColor(fillColor));
        map.setMaxZoomPreference(9.0f);
        map.setMinZoomPreference(9.0f);
        map.moveCamera(CameraUpdateFactory.newLatLng(latlng));


    }


}
