/*
 * Drives the advert form end to end under Robolectric: a logged-out start that is turned away, a
 * full placement with one camera photo and one gallery photo, a failed upload, a camera result
 * that lands after the screen is recreated, and a gallery item with no file path. Activity results
 * are answered by hand. Each helper reads the next intent the form started for a result and
 * replies to it through the shadow activity. Gallery is registered under the media authority at
 * the end of openForm. returnPhoto sets its static path before each reply, and the form reads it
 * back when it looks up a picked URI.
 */
package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import za.co.pelnovio.ecommerceframework.presentation.LoginActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.AddProductActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.AddProductPhotoRecyclerViewAdapter;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductDetailActivity;

/** J12: placing an advert with photos, from the login gate to the new advert's detail. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceAdvertTest extends AppTestSupport {

    /**
     * Kept so a test can recreate the form; add must be read from it again after a recreate.
     */
    private ActivityController<AddProductActivity> controller;
    private AddProductActivity add;

    /**
     * Each call takes the next intent the form started for a result, so calls must follow the
     * starts in order.
     */
    private ShadowActivity.IntentForResult nextForResult() {
        return shadowOf(add).getNextStartedActivityForResult();
    }

    /** The gallery's media store, answering the picked photo's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; returnPhoto writes it,
         * and the refusal test sets it to null before answering.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets one row holding path, whatever its URI, selection or order; a null
            // path yields a row holding null.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the photo dialog's choice: item 0 takes a photo with the camera, item 1 picks one. */
    private ShadowActivity.IntentForResult choosePhoto(int item) {
        // The last position of the photo list opens the dialog; with no photos yet that item is
        // the adapter's only one, as the refusal test checks.
        RecyclerView photos = add.findViewById(R.id.rvPhotos);
        tapItem(photos, photos.getAdapter().getItemCount() - 1);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, item, item);
        // The camera or gallery intent the chosen row started is returned unanswered, so a caller
        // can answer it later, even across a recreate.
        return nextForResult();
    }

    /**
     * Item 0 goes through the camera branch of returnPhoto, item 1 through the gallery branch.
     */
    private void addPhoto(int item, int width, int height) throws Exception {
        returnPhoto(choosePhoto(item), width, height);
    }

    /** Answers the camera or the gallery with a new photo of this size. */
    private void returnPhoto(ShadowActivity.IntentForResult request, int width, int height) throws Exception {
        // Gallery by default: the photo goes to the cache directory, and the result carries a
        // content URI that Gallery resolves to this file's path.
        File file = new File(add.getCacheDir(), "gallery.jpg");
        Intent result = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A camera request names its output in EXTRA_OUTPUT, so the photo is written to the
        // external pictures directory under that URI's last segment, and the result carries no
        // data intent.
        if (output != null) {
            file = new File(add.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
            result = null;
        }
        // A blank ARGB bitmap of the given size, compressed as JPEG at quality 90; addPhoto(0,
        // 1200, 800) yields a 1200 by 800 camera photo.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before the result is delivered, since the form may query the provider while handling
        // it.
        Gallery.path = file.getPath();
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /**
     * Reads the URL the backend returned, so the checks see the stored image rather than the local
     * file.
     */
    private static Bitmap download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void loggedOutSendsToLoginFirst() {
        // Without loginAs first, the form starts the login screen for a result, and cancelling it
        // must close the form too.
        add = start(AddProductActivity.class);
        ShadowActivity.IntentForResult login = nextForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(add).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(add.isFinishing());
    }

    /** Logs in, opens the form, accepts the disclaimer and picks a tractor category and a place. */
    private void openForm() {
        loginAs("piet@example.co.za", "secret1");
        // Granted up front so the form makes no runtime permission request for location, camera or
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's package manager has no camera app, so a capture intent would resolve to
        // nothing; this entry gives ACTION_IMAGE_CAPTURE a handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // setup() takes the form through create, start and resume, and the controller is kept for
        // the recreate test.
        controller = Robolectric.buildActivity(AddProductActivity.class).setup();
        add = controller.get();

        // The disclaimer is the latest dialog right after start and must be accepted before the
        // form is used.
        MaterialDialog disclaimer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Disclaimer", disclaimer.getTitleView().getText().toString());
        disclaimer.getActionButton(DialogAction.POSITIVE).performClick();

        add.findViewById(R.id.etAddProductCategory).performClick();
        ShadowActivity.IntentForResult picker = nextForResult();
        // The category picker must get requestCode 325 in its extras, the value SubCategoryTest
        // passes to open the picker in pick mode.
        assertEquals(325, picker.intent.getIntExtra("requestCode", 0));
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("category",
                "{\"id\":11,\"categoryName\":\"trekker\",\"description\":\"John Deere\"}"));
        assertEquals("John Deere", ((EditText) add.findViewById(R.id.etAddProductCategory)).getText().toString());
        // Tractor fields such as kW exist only once the category is set, so later steps wait for
        // that view.
        waitFor("the tractor form", () -> add.findViewById(R.id.etKiloWatt) != null);

        add.findViewById(R.id.etLocation).performClick();
        // The place comes back as an address with latitude and longitude extras; the field shows
        // only the address.
        shadowOf(add).receiveResult(nextForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("address", "Brits, North West").putExtra("latitude", -25.63).putExtra("longitude", 27.78));
        assertEquals("Brits, North West", ((EditText) add.findViewById(R.id.etLocation)).getText().toString());
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /**
     * Fills the title, description, price and kW fields, so saving gets past their checks.
     */
    private void fillIn() {
        type(add, R.id.etAddProductTitle, "John Deere 5075E");
        type(add, R.id.etAddProductDescription, "Compact utility tractor");
        type(add, R.id.etAddProductPrice, "395000");
        type(add, R.id.etKiloWatt, "55");
    }

    @Test
    public void placesAnAdvertWithItsPhotos() throws Exception {
        openForm();
        addPhoto(0, 1200, 800);
        addPhoto(1, 600, 900);

        // Saving with photos but no title stops at the title's error.
        add.findViewById(R.id.bottomButton).performClick();
        assertEquals("A title is required", ((EditText) add.findViewById(R.id.etAddProductTitle)).getError().toString());

        fillIn();
        // Clearing kW alone shows that the tractor field is checked as well, with its own message.
        type(add, R.id.etKiloWatt, "");
        add.findViewById(R.id.bottomButton).performClick();
        assertEquals("Field is required", ((EditText) add.findViewById(R.id.etKiloWatt)).getError().toString());
        type(add, R.id.etKiloWatt, "55");
        add.findViewById(R.id.bottomButton).performClick();
        // The form finishes once the advert and its photos are stored, and it then opens the new
        // advert's detail.
        waitFor("the new advert", add::isFinishing);

        Intent opened = shadowOf(add).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The advert arrives as JSON under PRODUCT, with kW as a number and one images entry per
        // photo.
        JSONObject product = new JSONObject(opened.getStringExtra("PRODUCT"));
        assertEquals("John Deere 5075E", product.getString("itemName"));
        assertEquals(55, product.getInt("kW"));
        assertEquals(2, product.getJSONArray("images").length());
        // The first image is expected to be 900 wide, which neither photo was when added (1200 and
        // 600), so the server's copy is what is checked.
        Bitmap first = download(product.getJSONArray("images").getJSONObject(0).getString("imageUrl"));
        assertEquals(900, first.getWidth());
        // The thumbnail is expected to be square, though both photos were not.
        Bitmap thumb = download(product.getString("thumbUrl"));
        assertEquals(thumb.getWidth(), thumb.getHeight());

        ProductDetailActivity detail = (ProductDetailActivity) start(ProductDetailActivity.class, opened);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vpProductImages)).getAdapter().getCount());
        ImageView photo = detail.findViewById(R.id.ivPagerProductImage);
        // The detail pager has one page per photo, and its visible page must load the uploaded
        // image.
        waitFor("the uploaded photo", () -> photo.getDrawable() != null);
    }

    @Test
    public void aFailedUploadSaysSoAndFreesTheSaveButton() throws Exception {
        openForm();
        addPhoto(1, 600, 900);
        fillIn();
        // Every "sig=" in the body of the /products exchange becomes "sig=x", after which the form
        // must report an upload failure.
        rewrite("/products", body -> body.replace("sig=", "sig=x"));
        add.findViewById(R.id.bottomButton).performClick();
        waitForText(add, "Unable to upload images");
        // After the failure the save button is enabled again, so the advert can be saved again.
        assertTrue(add.findViewById(R.id.bottomButton).isEnabled());
    }

    @Test
    public void aCameraPhotoArrivesAfterTheScreenWasRecreated() throws Exception {
        openForm();
        // The camera request is captured before the recreate and answered after it.
        ShadowActivity.IntentForResult request = choosePhoto(0);
        controller.recreate();
        // add must point at the new instance, since returnPhoto writes into its directories and
        // delivers the result to it.
        add = controller.get();
        returnPhoto(request, 800, 600);
        RecyclerView photos = add.findViewById(R.id.rvPhotos);
        // The adapter's items are Files; the first one existing means the photo taken across the
        // recreate was kept.
        assertTrue(((AddProductPhotoRecyclerViewAdapter) photos.getAdapter()).getItem(0).exists());
    }

    @Test
    public void aPickedItemWithoutAFilePathIsRefused() {
        openForm();
        ShadowActivity.IntentForResult request = choosePhoto(1);
        // With a null path the provider answers the picked URI with no file path.
        Gallery.path = null;
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        waitForText(add, "Unable to open the chosen image");
        // The refusal leaves only the item that opens the photo dialog.
        assertEquals(1, ((RecyclerView) add.findViewById(R.id.rvPhotos)).getAdapter().getItemCount());
    }
}
