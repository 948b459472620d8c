/*
 * Hosts the wishlist form fragment and carries out the two pickers it asks for through
 * WishlistFragmentEventListener. For a location it first checks the fine location permission on
 * Android M and later, then opens the Play services place picker. For a category it opens
 * SubCategoryActivity. Both answers arrive in onActivityResult, which tells them apart by request
 * code and passes them to the fragment created in onCreate. A cancelled pick is passed on as null.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.presentation.BaseActivity;
import za.co.pelnovio.ecommerceframework.presentation.category.SubCategoryActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.AddProductActivity;

/**
 * Implements the fragment's listener so the fragment can cast getActivity() to it; hosting the
 * fragment in an activity without this interface would throw ClassCastException on the first
 * picker request.
 */
public class WishlistActivity extends BaseActivity implements WishlistFragment.WishlistFragmentEventListener {

  private Toolbar toolbar;
  /**
   * The two request codes must differ, because onActivityResult routes results by request code
   * alone; the category code is also sent to SubCategoryActivity as an extra.
   */
  public static final int CATEGORY_PICKER_REQUEST = 325;
  private static final int PLACE_PICKER_REQUEST = 324;
  private WishlistFragment fragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.root_single_fragment_activity);
    Bundle bundle = getIntent().getExtras();

    // The fragment gets the launching intent's extras as its arguments, as they are.
    fragment = new WishlistFragment();
    fragment.setArguments(bundle);

    getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(getString(R.string.add_wishlist));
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
    // The toolbar up arrow simply finishes; with no setResult call the caller receives
    // RESULT_CANCELED.
    if (item.getItemId() == android.R.id.home) {
      finish();
      retVal = true;
    } else {
      retVal = super.onOptionsItemSelected(item);
    }
    return retVal;
  }

  @Override
  public void showPlacePicker() {
    // Runtime permissions exist only from Android M. Below that, the install-time grant is enough
    // and the picker opens directly.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      // Uses AddProductActivity's request code, which onRequestPermissionsResult matches below, so
      // both places must name the same constant.
      ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
          AddProductActivity.REQUEST_LOCATION_PERMISSION
      );
    } else {
      placePicker();
    }
  }

  @Override
  public void selectCategory() {
    // The picked category is expected back as a JSON string under the "category" extra, which
    // onActivityResult parses.
    Intent intent = new Intent(this, SubCategoryActivity.class);
    intent.putExtra("requestCode", CATEGORY_PICKER_REQUEST);
    intent.putExtra("shouldShowAll", true);
    startActivityForResult(intent, CATEGORY_PICKER_REQUEST);
  }

  /**
   * Launches the place picker and, if Play services is missing or needs repair, shows an alert in
   * rlContainer instead, so no result comes back for that attempt.
   */
  private void placePicker() {
    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
    try {
      startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
    } catch (GooglePlayServicesRepairableException e) {
      e.printStackTrace();
      Crouton.showText(this, "Google play services is needed for this feature",
          Style.ALERT, R.id.rlContainer
      );
    } catch (GooglePlayServicesNotAvailableException e) {
      e.printStackTrace();
      Crouton.showText(this, "Google play services is needed for this feature",
          Style.ALERT, R.id.rlContainer
      );
    }
  }

  /**
   * Only the location request is handled; an empty grantResults array, as Android gives when the
   * request is interrupted, falls into the denied branch and shows the info message.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[],
                                         int[] grantResults) {
    switch (requestCode) {
      case AddProductActivity.REQUEST_LOCATION_PERMISSION: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          placePicker();
        } else {
          Crouton.showText(this,"You need to accept the location permission before using this function",
              Style.INFO, R.id.rlContainer
          );
        }
        break;
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled picks still reach the fragment as null, so it can clear field focus; its handlers
    // keep the earlier choice, e.g. category A stays selected if the user reopens the picker and
    // backs out.
    if (requestCode == PLACE_PICKER_REQUEST) {
      if (resultCode == Activity.RESULT_OK) {
        Place place = PlacePicker.getPlace(this, data);
        fragment.newLocationSelected(place);
      } else {
        fragment.newLocationSelected(null);
      }
    } else if (requestCode == CATEGORY_PICKER_REQUEST) {
      if (resultCode == Activity.RESULT_OK) {
        // Gson rebuilds the Category from the JSON text that the picker returned.
        String cat = data.getStringExtra("category");
        fragment.newCategorySelected(new Gson().fromJson(cat, Category.class));
      } else {
        fragment.newCategorySelected(null);
      }
    }
  }
}
