/*
 * Hosts WishlistListFragment under a toolbar whose up arrow finishes the activity. It passes the
 * launching intent's extras to the fragment and listens for the add-wishlist screen's result. When
 * that result is RESULT_OK under WISHLIST_ADD_REQUEST, it decodes the returned JSON wishlist and
 * hands it to the fragment's wishlistAdded.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.presentation.BaseActivity;

public class WishlistListActivity extends BaseActivity {

  private Toolbar toolbar;
  /**
   * Public so other screens can start activities with them; onActivityResult below acts only on
   * WISHLIST_ADD_REQUEST.
   */
  public static final int WISHLIST_ADD_REQUEST = 34;
  public static final int ADD_PRODUCT_REQUEST = 41;
  private WishlistListFragment fragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.root_single_fragment_activity);
    Bundle bundle = getIntent().getExtras();
    fragment = new WishlistListFragment();
    fragment.setArguments(bundle);

    getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(getString(R.string.wishlist));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);

  }

  @Override
  protected void closeDrawers() {

  }

  @Override
  public void onStart() {
    super.onStart();
    DependencyFactory.getInstance(this).startListeningLogic();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean retVal;
    if (item.getItemId() == android.R.id.home) {
      finish();
      retVal = true;
    } else {
      retVal = super.onOptionsItemSelected(item);
    }
    return retVal;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results with any other request code, or with any result code except RESULT_OK, are ignored.
    if (requestCode == WISHLIST_ADD_REQUEST && resultCode == RESULT_OK) {
      String wishlistString = data.getStringExtra(WishlistFragment.WISHLIST);
      // Decoded as the base Wishlist class, so Gson drops JSON fields that only a subtype
      // declares.
      Wishlist wishlist = new Gson().fromJson(wishlistString,Wishlist.class);
      fragment.wishlistAdded(wishlist);
    }
  }
}
