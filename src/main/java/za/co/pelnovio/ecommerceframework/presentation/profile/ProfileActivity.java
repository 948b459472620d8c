/*
 * Hosts the profile screen: it passes its intent extras to a ProfileFragment, shows a toolbar with
 * an up button, and sends the results of activities it started back into that fragment. An added
 * product or wishlist arrives as JSON and is parsed before being handed over, while amended
 * products only trigger a refresh.
 */
package za.co.pelnovio.ecommerceframework.presentation.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.presentation.BaseActivity;

public class ProfileActivity extends BaseActivity {
    /**
     * Request codes matched in onActivityResult; the amend-product code is defined on
     * ProfileFragment instead.
     */
    public static final int WISHLIST_ADD_REQUEST = 34;
    public static final int EDIT_PRODUCT_REQUEST = 35;
    public static final int ADD_PRODUCT_REQUEST = 41;

    /**
     * Kept so that onActivityResult can call into the fragment created in onCreate.
     */
    private ProfileFragment fragment;
    private Toolbar toolbar;

    @Override
    protected void closeDrawers() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_single_fragment_activity);

        Bundle bundle = getIntent().getExtras();

        fragment = new ProfileFragment();
        // The fragment gets the same extras this activity was started with, or null if there were
        // none.
        fragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contentFrame, fragment)
                .commit();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, so the shared logic layer is asked to start listening each time
        // the screen becomes visible.
        DependencyFactory.getInstance(this).startListeningLogic();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The toolbar's up arrow closes this screen and returns to whatever launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        }
        else
            result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is acted on only when it is RESULT_OK; cancelled results and unknown request
        // codes are ignored.
        if (requestCode == ADD_PRODUCT_REQUEST) {
            if (resultCode == RESULT_OK) {
                String productString = data.getStringExtra("PRODUCT");
                Gson gsonObj = new Gson();

                // Parsed as the base Product type, so only the fields of that type are filled from
                // the JSON.
                Product product = gsonObj.fromJson(productString, Product.class);
                fragment.productAdded(product);
            }
        } else if (requestCode == WISHLIST_ADD_REQUEST) {
            if (resultCode == RESULT_OK) {
                String wishlistString = data.getStringExtra("wishlist");
                Gson gsonObj = new Gson();

                Wishlist wishlist = gsonObj.fromJson(wishlistString, Wishlist.class);
                fragment.wishlistAdded(wishlist);
            }
        } else if (requestCode == ProfileFragment.REQUEST_AMEND_PRODUCT) {
            if (resultCode == RESULT_OK) {
                fragment.productsAmended();
            }
        }
    }
}
