/*
 * Hosts the add-or-edit product screen: a form fragment (AddProductFragment) plus a second
 * fragment whose class depends on the chosen category, and a bottom button that validates both and
 * posts an add or edit request on the EventBus. The form fragment asks this activity, through its
 * listener interface, to open the login, camera, gallery, place picker and category picker
 * screens. Their results come back through onActivityResult and are handed to the form fragment.
 * Camera and location use first ask for runtime permissions, and onRequestPermissionsResult
 * reopens the same flow once they are granted. The shared state is the two fragment fields and the
 * pending photo file.
 */
package za.co.pelnovio.ecommerceframework.presentation.product;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.Utils;
import za.co.pelnovio.ecommerceframework.event.AddProductRequestEvent;
import za.co.pelnovio.ecommerceframework.event.EditProductRequestEvent;
import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.model.DalevestPlace;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.presentation.BaseActivity;
import za.co.pelnovio.ecommerceframework.presentation.LoginActivity;
import za.co.pelnovio.ecommerceframework.presentation.category.SubCategoryActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.productType.ProductFragment;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.WishlistActivity;

public class AddProductActivity extends BaseActivity implements AddProductFragment.AddProductFragmentEventListener {


    /**
     * These request codes are matched in onActivityResult and onRequestPermissionsResult. The
     * login code (412) is written as a literal both there and in the call that starts it, so keep
     * the pair in step.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 511;
    public static final int REQUEST_EXTERNALSTORAGE_PERMISSION = 512;
    public static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Request code for the gallery pick started from the image selection dialog.
     */
    private static final int SELECT_FILE = 531;
    /**
     * Request code for the place picker, matched against the result in onActivityResult.
     */
    int PLACE_PICKER_REQUEST = 2;
    /**
     * The form fragment, created in onCreate. Every result handled in onActivityResult is passed
     * to it, so it must exist before any result arrives.
     */
    private AddProductFragment fragment;
    /**
     * Stays null until a category is picked or an existing product is shown. The bottom button
     * treats null as "no category chosen yet".
     */
    private ProductFragment productFragment = null;
    private LinearLayout llBottom;
    private FrameLayout flContainer;
    private ScrollView svContainer;
    /**
     * Container for the category-specific fragment. It is hidden while no category is set.
     */
    private FrameLayout flContentFrameProductType;

    private Toolbar toolbar;

    /**
     * Kept as a field because the camera writes to this file and its result does not return the
     * path, so the file must survive until onActivityResult. Its path is saved with the instance
     * state, since the activity may be recreated while the camera app is in front.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_product_activity);
        // Restores the path written by onSaveInstanceState, so a camera result delivered to a
        // recreated activity still finds the file.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null)
            photoFile = new File(savedInstanceState.getString("photoFile"));

        Bundle bundle = getIntent().getExtras();

        // A fresh form fragment gets the launch extras, which tell it whether it is editing.
        // replace() swaps out any fragment already in the container.
        fragment = new AddProductFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.categoryTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        svContainer = (ScrollView) findViewById(R.id.svContainer);
        flContainer = (FrameLayout) findViewById(R.id.flContainer);
        flContentFrameProductType = (FrameLayout) findViewById(R.id.contentFrameProductType);

        llBottom = (LinearLayout) findViewById(R.id.bottomButton);
        // Checks run in this order: a category must be chosen, then the disclaimer must be
        // accepted, then both fragments must validate. If a fragment fails validation, nothing is
        // posted and the loading state is left unchanged.
        llBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (productFragment != null) {
                    if (DependencyFactory.getInstance(AddProductActivity.this).getUserStorage().hasAcceptedDisclaimer()) {
                        if (fragment.isPageValid() && productFragment.isPageValid()) {
                            setLoading(true);
                            Product product;
                            // Editing fills the form's existing currentProduct, so the category
                            // fragment's createProduct is not called on this path.
                            if (fragment.isEditing()) {
                                product = fragment.populateProduct(fragment.currentProduct);
                                EventBus.getDefault().post(new EditProductRequestEvent(product));
                            } else {
                                // A new product gets its concrete type from the category fragment,
                                // and the form then fills the fields common to all products.
                                product = productFragment.createProduct();
                                product = fragment.populateProduct(product);
                                EventBus.getDefault().post(new AddProductRequestEvent(product));
                            }
                        }
                    } else {
                        // Accepting the disclaimer does not resubmit, so the user taps the button
                        // again afterwards.
                        displayDisclaimer();
                    }
                } else {
                    Toast.makeText(AddProductActivity.this, getString(R.string.choose_category), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void displayDisclaimer() {
        // Only the positive button records acceptance. Dismissing the dialog any other way leaves
        // hasAcceptedDisclaimer false, so it shows again on the next submit.
        MaterialDialog dialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                .title(R.string.disclaimer_title)
                .content(R.string.disclaimer)
                .positiveText(R.string.accept_disclaimer)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        DependencyFactory.getInstance(AddProductActivity.this).getUserStorage().setHasAcceptedDisclaimer(true);
                    }
                }).build();
        dialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, including returns from the login, camera and picker screens.
        DependencyFactory.getInstance(this).startListeningLogic();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Shows the base loading overlay over flContainer. The button is disabled and its
        // background swapped, so its state is visible and a second tap cannot post a second
        // request.
        super.setLoading(isLoading, flContainer);
        llBottom.setEnabled(!isLoading);
        Drawable drawable;
        if (isLoading) {
            drawable = ContextCompat.getDrawable(this, R.drawable.btn_disabled);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.btn_accent_selector);
        }
        llBottom.setBackground(drawable);
    }

    @Override
    public void scrollToTop() {
        svContainer.scrollTo(0, 0);
    }

    @Override
    public void setupFragment(String categoryType) {

        // A null category (the picker was cancelled) only hides the category-specific frame.
        if (categoryType == null) {
            flContentFrameProductType.setVisibility(View.GONE);
        } else {
            flContentFrameProductType.setVisibility(View.VISIBLE);
            // Maps the category name to a Product whose getFragmentName gives the class name of
            // the fragment. Fragment.instantiate builds that fragment by reflection, so the name
            // must be a ProductFragment subclass or the cast fails.
            Product product = Product.getProductType(categoryType);
            Bundle bundle = new Bundle();
            productFragment = (ProductFragment) Fragment.instantiate(AddProductActivity.this, product.getFragmentName());
            bundle.putBoolean("ISEDITABLE", true);
            productFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameProductType, productFragment).commit();
        }

    }

    @Override
    public void setupFragmentWithProduct(Product product) {
        flContentFrameProductType.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        productFragment = (ProductFragment) Fragment.instantiate(AddProductActivity.this, product.getFragmentName());
        bundle.putBoolean("ISEDITABLE", true);
        // The product goes to the category fragment as JSON under "PRODUCT", together with the
        // same "ISEDITABLE" flag used for a new product.
        bundle.putString("PRODUCT", new Gson().toJson(product));
        productFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameProductType, productFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. A logged-out user is sent to login with code 412, and
        // onActivityResult closes this screen unless login succeeded.
        if (!DependencyFactory.getInstance(this).getUserStorage().isUserLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 412);
        }
    }

    @Override
    protected void closeDrawers() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending camera file needs saving. The other state is rebuilt in onCreate.
        if (photoFile != null)
            outState.putString("photoFile", photoFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 412) {
            // Both a RESULT_OK and a logged-in user are required. Backing out of login, or
            // returning without a session, finishes this screen.
            if (resultCode == RESULT_OK && DependencyFactory.getInstance(this).getUserStorage().isUserLoggedIn()) {
                Crouton.showText(this, getString(R.string.successfullLogin), Style.CONFIRM, R.id.contentFrame);
            } else {
                finish();
            }
        } else if (requestCode == SELECT_FILE) {
            if (resultCode == RESULT_OK) {

                // The picked item is a content URI. Its file path is read from the MediaStore DATA
                // column of the first row, and the cursor is closed on every path.
                Uri selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String picturePath = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0)
                        picturePath = cursor.getString(columnIndex);
                    cursor.close();
                }
                // A provider without a file path for the item, such as a cloud one, gives none.
                if (picturePath != null)
                    fragment.newImageRecieved(new File(picturePath));
                else
                    Crouton.showText(this, "Unable to open the chosen image", Style.ALERT, R.id.rlContainer);
            }

        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The camera was given photoFile as EXTRA_OUTPUT, so the image is in that file and
                // the returned intent is not read.
                fragment.newImageRecieved(photoFile);
            }
        } else if (requestCode == PLACE_PICKER_REQUEST) {
            // A cancelled picker still reports null, so the form can react to having no location.
            DalevestPlace dalevestPlace;
            if (resultCode == RESULT_OK) {
                final Place place = PlacePicker.getPlace(this, data);
                dalevestPlace = new DalevestPlace(place.getAddress().toString(), place.getLatLng().latitude, place.getLatLng().longitude);
                fragment.newLocationSelected(dalevestPlace);

            } else {
                fragment.newLocationSelected(null);
            }

        } else if (requestCode == WishlistActivity.CATEGORY_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The category comes back as Gson JSON under "category". Its name then selects the
                // matching category fragment, so a new category replaces the old type fragment.
                String cat = data.getStringExtra("category");
                Category category = new Gson().fromJson(cat, Category.class);
                fragment.newCategorySelected(category);
                setupFragment(category.getCategoryName());
            } else {
                fragment.newCategorySelected(null);
                setupFragment(null);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar's up arrow closes the screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void showImageSelectionDialog() {

        // Runtime permissions only apply from Android M. If either storage or camera permission is
        // missing, both are requested together, and the dialog reopens from
        // onRequestPermissionsResult once both are granted.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||

                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    REQUEST_EXTERNALSTORAGE_PERMISSION);
        } else {

            final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(AddProductActivity.this);
            builder.setTitle("Add Photo");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Choices are matched by their label text, so changing a label in items
                    // requires changing the comparison with it.
                    if (items[item].equals("Take Photo")) {
                        dispatchTakePictureIntent();
                    } else if (items[item].equals("Choose from Library")) {
                        // Opens the external image collection in a chooser. The result comes back
                        // under SELECT_FILE and is resolved to a file path in onActivityResult.
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(
                                Intent.createChooser(intent, "Select File"),
                                SELECT_FILE);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }
    }

    @Override
    public void showPlacePicker() {
        // Same permission pattern as the image dialog, for fine location only. The picker opens
        // directly when the permission is already held or not needed.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else {
            placePicker();
        }
    }

    @Override
    public void showCategories() {
        // The category screen gets its request code and a shouldShowAll flag of false as extras.
        // Its result is handled under the same code in onActivityResult.
        Intent intent = new Intent(this, SubCategoryActivity.class);
        intent.putExtra("requestCode", WishlistActivity.CATEGORY_PICKER_REQUEST);
        intent.putExtra("shouldShowAll", false);
        startActivityForResult(intent, WishlistActivity.CATEGORY_PICKER_REQUEST);
    }

    /**
     * Called by the form fragment once a product has been saved.
     */
    @Override
    public void productAdded(Product product) {
        // No extras means the screen was opened for a new product with no caller waiting, so it
        // finishes and opens the detail view. A caller that passed requestCode ADD_PRODUCT_REQUEST
        // gets the product back as a result instead. Any other extras leave the screen open.
        if (getIntent().getExtras() == null) {
            finish();
            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("PRODUCT_CLASS", product.getClass().getName());
            intent.putExtra("PRODUCT", new Gson().toJson(product));
            startActivity(intent);
        } else if (getIntent().getExtras().getInt("requestCode") == YourAdvertsActivity.ADD_PRODUCT_REQUEST) {
            Intent intent = new Intent();
            intent.putExtra("PRODUCT_CLASS", product.getClass().getName());
            intent.putExtra("PRODUCT", new Gson().toJson(product));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void placePicker() {
        // build() throws when Play services is missing or needs repair. Both cases show the same
        // alert and start nothing.
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            Crouton.showText(this, "Google play services is needed for this feature", Style.ALERT, R.id.rlContainer);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            Crouton.showText(this, "Google play services is needed for this feature", Style.ALERT, R.id.rlContainer);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Each case returns after handling. An unknown request code falls through and does
        // nothing.
        switch (requestCode) {

            case REQUEST_LOCATION_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    placePicker();
                } else {
                    Crouton.showText(this, "You need to accept the location permission before using this function", Style.INFO, R.id.rlContainer);
                }
                return;
            }

            case REQUEST_EXTERNALSTORAGE_PERMISSION: {
                // Results come in the order requested in showImageSelectionDialog: index 0 is
                // storage and index 1 is camera, and both must be granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showImageSelectionDialog();
                } else {
                    Crouton.showText(this, "You need to accept the external storage permission before using this function", Style.INFO, R.id.rlContainer);
                }
                return;
            }
        }
    }

    private void dispatchTakePictureIntent() {
        // If no installed app handles image capture, the method does nothing and gives no message.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            photoFile = null;

            try {
                photoFile = Utils.createImageFile(this);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Crouton.showText(this, ex.getLocalizedMessage(), Style.ALERT, flContainer);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Uri photoURI = Uri.fromFile(photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                } else {
                    String providerString = this.getString(R.string.file_provider);
                    Uri photoURI = FileProvider.getUriForFile(this, providerString, photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }
            }
        }
    }

}
