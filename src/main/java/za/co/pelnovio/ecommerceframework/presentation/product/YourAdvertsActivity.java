/*
 * Hosts one YourAdvertsFragment under a toolbar whose Up button finishes the activity, and passes
 * the launching intent's extras on as the fragment's arguments. The fragment starts detail screens
 * through this activity, so activity results for three request codes are routed here. An added
 * product is parsed from JSON and handed to the fragment, an amended product makes the fragment
 * reload, and RESULT_OK for the edit request closes this screen.
 */
package za.co.pelnovio.ecommerceframework.presentation.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.presentation.BaseActivity;
import za.co.pelnovio.ecommerceframework.presentation.profile.ProfileActivity;

public class YourAdvertsActivity extends BaseActivity {

    /**
     * Must differ from the other request codes checked in onActivityResult, because the first
     * matching branch handles the result.
     */
    public static final int ADD_PRODUCT_REQUEST = 41;
    private Toolbar toolbar;
    private YourAdvertsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.root_single_fragment_activity);

        Bundle bundle = getIntent().getExtras();
        fragment = new YourAdvertsFragment();
        // The fragment field keeps a reference to this instance, because onActivityResult calls
        // into it.
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.your_adverts));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void closeDrawers() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only on first creation.
        DependencyFactory.getInstance(this).startListeningLogic();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Respond to the action bar's Up/Home button
        boolean response;
        if (item.getItemId() == android.R.id.home) {
            finish();
            response = true;
        } else {

            response = super.onOptionsItemSelected(item);
        }
        return response;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_PRODUCT_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the result intent is assumed to be non-null and to carry the
                // PRODUCT extra.
                String productString = data.getStringExtra("PRODUCT");
                // Parsed as the base Product type, so Gson ignores any JSON fields that Product
                // does not declare.
                Product product = new Gson().fromJson(productString, Product.class);
                fragment.productAdded(product);
            }
        } else if (requestCode == YourAdvertsFragment.REQUEST_AMEND_PRODUCT) {
            if (resultCode == Activity.RESULT_OK) {
                fragment.productsAmended();
            }
        } else if (requestCode == ProfileActivity.EDIT_PRODUCT_REQUEST) {
            // A RESULT_OK for this request closes this screen.
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }
}
