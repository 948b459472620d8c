/*
 * Drives a form for creating a new product or editing one passed in as JSON under EDIT_PRODUCT; a
 * non-null currentProduct selects edit mode throughout. isPageValid checks the fields and
 * populateProduct copies them into a Product, while the replies arrive as EventBus events,
 * registered in onCreateView and unregistered in onDestroyView. For a new product, the add reply
 * supplies storage upload targets: uploadPhotos resizes and uploads each local photo, crops a
 * square thumbnail from the first one, and then posts a finalise request whose reply hands the
 * product to the host. Every host call casts getActivity() to AddProductFragmentEventListener, so
 * the host activity must implement it.
 */
package za.co.pelnovio.ecommerceframework.presentation.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.microsoft.azure.storage.StorageCredentialsSharedAccessSignature;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.ImageUtil;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.TaskHelper;
import za.co.pelnovio.ecommerceframework.Utils;
import za.co.pelnovio.ecommerceframework.event.AddProductResponseEvent;
import za.co.pelnovio.ecommerceframework.event.EditProductResponseEvent;
import za.co.pelnovio.ecommerceframework.event.FinaliseProductRequestEvent;
import za.co.pelnovio.ecommerceframework.event.FinaliseProductResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetCategoryRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetCurrentUserRequestEvent;
import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.model.DalevestPlace;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.ProductImage;
import za.co.pelnovio.ecommerceframework.model.SasDetail;
import za.co.pelnovio.ecommerceframework.presentation.BaseFragment;

public class AddProductFragment extends BaseFragment implements RecyclerView.OnItemTouchListener {

    /**
     * Bounds passed to the decoder and resizer for full-size uploads; THUMB_LENGTH is the size
     * passed to the resizer before the square thumbnail crop.
     */
    public static final int IMAGE_WIDTH = 900;
    public static final int IMAGE_HEIGHT = 900;
    public static final float THUMB_LENGTH = 450;

    /**
     * Replaced with a new instance whenever the photo set or mode changes, so callers should not
     * hold on to an old reference.
     */
    public AddProductPhotoRecyclerViewAdapter adapter;
    /**
     * Local photo files in the order they were added; uploadPhotos pairs upload target i with file
     * i. In create mode the adapter holds this same list, not a copy.
     */
    private List<File> allPhotos;
    private GestureDetectorCompat gestureDetector;
    private FrameLayout flGetImage;

    public Category currentCategory;
    private ScrollView svAddProduct;
    private EditText etAddProductCategory;
    private EditText etLocation;
    /**
     * Stays null until a place is chosen or an edited product supplies one; populateProduct
     * dereferences it without a check.
     */
    public DalevestPlace currentPlace = null;
    public EditText etAddProductTitle;
    public EditText etAddProductDescription;
    public EditText etAddProductPrice;
    public static final String EDIT_PRODUCT = "editProduct";
    public Product currentProduct;
    private RecyclerView rvPhotos;
    private LinearLayoutManager layoutManager;
    private TextInputLayout tilLocation;
    private RelativeLayout rlContainer;
    /**
     * Remote image URLs of the edited product, appended to by populateUI.
     */
    private List<String> urls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments mean edit mode. If the JSON fails to parse, the exception is only printed and
        // currentProduct stays null, so the form behaves as a new product.
        if(getArguments() != null) {
            String productJson = getArguments().getString(EDIT_PRODUCT);
            try {
                currentProduct = Product.parseProduct(new JSONObject(productJson));
                // Rebuilds the category and place from the product so populateProduct can read
                // them without the pickers being used.
                currentCategory = new Category(currentProduct.getCategory(), currentProduct.getCategoryName());
                currentPlace = new DalevestPlace(currentProduct.getLocationDescription(), currentProduct.getLatitude(), currentProduct.getLongitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so each created view registers exactly once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_product, container, false);

        svAddProduct = (ScrollView) view.findViewById(R.id.svAddProduct);

        flGetImage = (FrameLayout) view.findViewById(R.id.flGetImage);
        flGetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        etAddProductTitle = (EditText) view.findViewById(R.id.etAddProductTitle);

        etAddProductDescription = (EditText) view.findViewById(R.id.etAddProductDescription);

        etAddProductCategory = (EditText) view.findViewById(R.id.etAddProductCategory);
        // The category field only opens the host's picker; the chosen value is applied through
        // newCategorySelected.
        etAddProductCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddProductFragmentEventListener)getActivity()).showCategories();
            }
        });

        etAddProductPrice = (EditText) view.findViewById(R.id.etAddProductPrice);

        etLocation = (EditText) view.findViewById(R.id.etLocation);
        etLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddProductFragmentEventListener)getActivity()).showPlacePicker();
            }
        });

        tilLocation = (TextInputLayout) view.findViewById(R.id.tilLocation);
        tilLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
        rvPhotos = (RecyclerView) view.findViewById(R.id.rvPhotos);
        // A horizontal strip of photo cells starting at the first one.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);

        rvPhotos.setLayoutManager(layoutManager);
        rvPhotos.setHasFixedSize(true);

        // The fragment watches the strip's touches only to feed gestureDetector, which turns them
        // into tap handling.
        rvPhotos.addOnItemTouchListener(this);

        allPhotos = new ArrayList<>();

        // Null urls puts the adapter in file mode, which shows the photos plus a trailing camera
        // cell (one cell at first).
        adapter = new AddProductPhotoRecyclerViewAdapter(allPhotos, getActivity(), null);
        rvPhotos.setAdapter(adapter);

        gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewOnGestureListener());

        // Registers before posting any request so replies delivered from now on reach the
        // onMessage subscribers. Create mode requests categories; edit mode lets the host
        // configure itself from the product.
        EventBus.getDefault().register(this);
        if(currentProduct == null){
            EventBus.getDefault().post(new GetCategoryRequestEvent(null, null));
        } else {
            ((AddProductFragmentEventListener)getActivity()).setupFragmentWithProduct(currentProduct);
        }

        populateUI();

        return view;
    }

    private void populateUI(){
        if(currentProduct != null) {
            // Edit mode fills the fields from the product and swaps in a URL-mode adapter, which
            // has no camera cell, so new photos cannot be added.
            etAddProductDescription.setText(currentProduct.getItemDescription());
            etAddProductTitle.setText(currentProduct.getItemName());
            etAddProductPrice.setText(String.valueOf(currentProduct.getPrice()));
            etLocation.setText(currentProduct.getLocationDescription());
            etAddProductCategory.setText(currentProduct.getCategoryName());

            for (ProductImage productImage : currentProduct.getImages()) {
                urls.add(productImage.getImageUrl());
            }
            adapter = new AddProductPhotoRecyclerViewAdapter(null, getActivity(), urls);
            rvPhotos.setAdapter(adapter);
            layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            // The get-image frame shows only when creating.
            flGetImage.setVisibility(View.GONE);
        } else {
            flGetImage.setVisibility(View.VISIBLE);
        }
    }

    public boolean isPageValid() {
        // Checks are not short-circuited, so every empty field gets its own error in one pass.
        boolean valid = true;
        if(TextUtils.isEmpty(etAddProductTitle.getText())){
            String error = getString(R.string.title_required);
            etAddProductTitle.setError(error);
            valid = false;
        }

        if (TextUtils.isEmpty(etAddProductDescription.getText())) {
            String error = getString(R.string.description_required);
            etAddProductDescription.setError(error);
            valid = false;
        }

        if(TextUtils.isEmpty(etAddProductPrice.getText())) {
            String error = getString(R.string.price_required);
            etAddProductPrice.setError(error);
            valid = false;
        }

        if(TextUtils.isEmpty(etLocation.getText())) {
            String error = getString(R.string.location_required);
            etLocation.setError(error);
            valid = false;
        }

        if(TextUtils.isEmpty(etAddProductCategory.getText())) {
            String error = getString(R.string.prod_cat_required);
            etAddProductCategory.setError(error);
            valid = false;
        }

        // Photos are required only when creating. The message is shown inside rlContainer and the
        // host scrolls up so it can be seen.
        if(currentProduct == null && (allPhotos == null || allPhotos.size() == 0)) {
            Crouton.showText(getActivity(), R.string.no_photos, Style.INFO, R.id.rlContainer);
            ((AddProductFragmentEventListener)getActivity()).scrollToTop();
            valid = false;
        }

        return valid;
    }

    /**
     * Fills the given product from the form and returns it. Call it only after isPageValid: it
     * needs currentPlace and currentCategory to be set and price text that Double.valueOf can
     * parse, otherwise it throws.
     */
    public Product populateProduct(Product product) {
        product.setLatitude(currentPlace.getLat());
        product.setLongitude(currentPlace.getLon());
        product.setLocationDescription(currentPlace.getDescription());
        product.setCategory(currentCategory.getId());
        product.setItemDescription(etAddProductDescription.getText().toString());
        product.setItemName(etAddProductTitle.getText().toString());
        product.setPrice(Double.valueOf(etAddProductPrice.getText().toString()));
        // Create mode sends the photo count, for example 3 files give 3. Edit mode sends the
        // existing id instead and uploads no photos.
        if(currentProduct == null) {
            product.setNumberOfBlobs(adapter.getItems().size());
        } else {
            product.setId(currentProduct.getId());
        }
        return product;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves scrolling and child touches to the RecyclerView; the detector
        // only observes.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the disclaimer keeps being asked for until it is stored as
        // accepted.
        if(!DependencyFactory.getInstance(getActivity()).getUserStorage().hasAcceptedDisclaimer()){
            ((AddProductFragmentEventListener)getActivity()).displayDisclaimer();
        }
    }

    /**
     * Turns confirmed single taps on photo cells into either the image picker or a full-screen
     * viewer.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View view = rvPhotos.findChildViewUnder(e.getX(), e.getY());
            if(view != null && view.getId() == R.id.flProductPhotoItem) {
                int idx = rvPhotos.getChildAdapterPosition(view);
                // In create mode the last position is the camera cell: with 2 photos the count is
                // 3, so a tap at index 2 opens the picker and index 0 or 1 opens the viewer. In
                // edit mode the last index is a real image, hence the currentProduct check.
                if (idx == adapter.getItemCount() - 1 && currentProduct == null) {
                    ((AddProductFragmentEventListener)getActivity()).showImageSelectionDialog();
                } else {
                    // The viewer gets the tapped path plus every path as a JSON array: remote URLs
                    // in edit mode, local file paths in create mode.
                    List<String> urls = convertToUrls(adapter.getItems(), adapter.getUrls());
                    if(currentProduct != null) {
                        String data = adapter.getItemUrl(idx);
                        Intent picActivity = new Intent(getActivity(), PictureActivity.class);
                        picActivity.putExtra("imagePath", data);
                        picActivity.putExtra("allImagePaths", new Gson().toJson(urls));
                        startActivity(picActivity);
                    } else {
                        File data = adapter.getItem(idx);
                        Intent picActivity = new Intent(getActivity(), PictureActivity.class);
                        picActivity.putExtra("imagePath", data.getPath());
                        picActivity.putExtra("allImagePaths", new Gson().toJson(urls));
                        startActivity(picActivity);
                    }
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
    }

    /**
     * Callbacks the host activity must implement; the fragment reaches it by casting
     * getActivity().
     */
    interface AddProductFragmentEventListener {
        void showImageSelectionDialog();

        void showCategories();

        void showPlacePicker();

        void setupFragment(String data);

        void setupFragmentWithProduct(Product currentProduct);

        void setLoading(boolean loading);

        void displayDisclaimer();

        void productAdded(Product product);

        void scrollToTop();
    }

    protected void setLoading(boolean loading) {
        ((AddProductFragmentEventListener)getActivity()).setLoading(loading);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AddProductResponseEvent addProductResponseEvent) {
        // Loading goes off while the reply is checked and back on when the upload work starts.
        setLoading(false);

        if(!hasErrors(addProductResponseEvent, R.id.rlContainer)) {
            setLoading(true);
            // The reply supplies one upload target per photo, the product id and a separate
            // thumbnail target, all handed to uploadPhotos.
            uploadPhotos(addProductResponseEvent.getAddProductResponse().getSasDetailList(), addProductResponseEvent.getAddProductResponse().getProductId(), addProductResponseEvent.getAddProductResponse().getThumbSasDetail());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EditProductResponseEvent editProductResponseEvent) {
        setLoading(false);

        if(!hasErrors(editProductResponseEvent, R.id.rlContainer)) {
            // An edit needs no uploads, so a successful reply closes the activity with RESULT_OK
            // and asks for the current user again.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            EventBus.getDefault().post(new GetCurrentUserRequestEvent());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FinaliseProductResponseEvent finaliseProductResponseEvent) {
        setLoading(false);
        if(!hasErrors(finaliseProductResponseEvent, R.id.rlContainer)) {
            // The last step for a new product: the finalised product goes to the host and the
            // current user is requested again.
            Product data = finaliseProductResponseEvent.getProduct();
            ((AddProductFragmentEventListener)getActivity()).productAdded(data);
            EventBus.getDefault().post(new GetCurrentUserRequestEvent());
        }
    }

    /**
     * Uploads run in order on a background task started by TaskHelper, and the finalise request is
     * posted only after they succeed. Any exception stops the remaining uploads and no finalise
     * request is posted.
     */
    public void uploadPhotos(final List<SasDetail> sasDetailList, final int productId, final SasDetail thumbSasDetail) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {

                    // Indexes allPhotos by target position, so the list of targets must not be
                    // longer than the list of photos. Each photo is decoded within 900x900,
                    // rotation-corrected, resized to 900 and uploaded.
                    if(sasDetailList.size() > 0) {
                        for(int i = 0; i < sasDetailList.size(); i++) {
                            SasDetail sasDetail = sasDetailList.get(i);
                            File file = allPhotos.get(i);
                            Bitmap bitmap = ImageUtil.decodeSampledBitmapFile(file, IMAGE_WIDTH, IMAGE_HEIGHT);
                            Bitmap newBmp = Utils.resizeBitmap(ImageUtil.correctRotation(file.getPath(), bitmap), IMAGE_WIDTH);
                            uploadSasDetail(sasDetail, Utils.byteArrayFromBitmap(newBmp));
                        }

                        File file = allPhotos.get(0);
                        Bitmap bitmap = ImageUtil.decodeSampledBitmapFile(file, IMAGE_WIDTH, IMAGE_HEIGHT);
                        bitmap = ImageUtil.correctRotation(file.getPath(), bitmap);
                        Bitmap newBmp = Utils.resizeBitmap(bitmap, THUMB_LENGTH);
                        // pixels ends up as the shorter side. For a 450x300 bitmap, pixels is 300,
                        // the crop starts at x=225-150=75, y=150-150=0, and it is 300x300.
                        float pixels = newBmp.getWidth();

                        if(newBmp.getHeight() < newBmp.getWidth()) {
                            pixels = newBmp.getHeight();
                        }

                        // square thumbnail from the centre of the first photo, sized to its shorter side
                        newBmp = Bitmap.createBitmap(newBmp, (newBmp.getWidth()/2) - ((int)pixels/2), (newBmp.getHeight()/2) - ((int)pixels/2), (int)pixels, (int)pixels);
                        uploadSasDetail(thumbSasDetail, Utils.byteArrayFromBitmap(newBmp));
                    }

                    // Finalising is posted from the main thread after every upload has finished.
                    // It is also posted when the list is empty, and it still reads thumbSasDetail.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new FinaliseProductRequestEvent(productId, thumbSasDetail.getSimpleUrl()));
                        }
                    });
                } catch (Exception e) {
                    // The failure UI must run on the main thread: loading is cleared and a message
                    // is shown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                            Crouton.showText(getActivity(), "Unable to upload images", Style.INFO);
                        }
                    });
                }
                return null;
            }
        };

        TaskHelper.execute(task);
    }

    /**
     * Declared exceptions reach the catch block in uploadPhotos. The blob address is the simple
     * URL with the SAS token appended as its query string.
     */
    private void uploadSasDetail(SasDetail sasDetail, byte[] bytes) throws URISyntaxException, IOException, StorageException {
        StorageCredentialsSharedAccessSignature storageCreds = new StorageCredentialsSharedAccessSignature(sasDetail.getSasToken());
        URI imageUri = new URI(sasDetail.getSimpleUrl() + "?" + sasDetail.getSasToken());

        CloudBlockBlob blobFromSASCredential = null;
        try {
            blobFromSASCredential = new CloudBlockBlob(imageUri);
            // Sets the content type before the upload so the stored blob is labelled as JPEG.
            blobFromSASCredential.getProperties().setContentType("image/jpeg");
        } catch (StorageException e) {
            e.printStackTrace();
        }

        blobFromSASCredential.uploadFromByteArray(bytes, 0, bytes.length);
    }

    public void newCategorySelected(Category selectedCategory) {
        etAddProductCategory.clearFocus();
        // A null selection leaves the previous category and text as they were.
        if(selectedCategory != null) {
            this.currentCategory = selectedCategory;
            etAddProductCategory.setText(selectedCategory.getDescription());
        }
    }

    public boolean isEditing() {
        return currentProduct != null;
    }

    /**
     * Appends the file and rebuilds a file-mode adapter, then scrolls to the camera cell at the
     * end: after the second photo the count is 3 and it scrolls to position 2.
     */
    public void newImageRecieved(File photoFile) {
        allPhotos.add(photoFile);
        adapter = new AddProductPhotoRecyclerViewAdapter(allPhotos, getActivity(), null);
        rvPhotos.setAdapter(adapter);
        layoutManager.scrollToPosition(adapter.getItemCount() - 1);
    }

    public void newLocationSelected(DalevestPlace place) {
        etLocation.clearFocus();
        // A null place leaves the previous location as it was.
        if(place != null) {
            this.currentPlace = place;
            if(currentPlace != null) {
                etLocation.setText(place.getDescription());
            }
        }
    }

    /**
     * Returns the given urls list itself when it is non-null. Otherwise it builds a new list of
     * file paths, which requires items to be non-null.
     */
    private List<String> convertToUrls(List<File> items, List<String> urls) {
        List<String> currentUrls;
        if(urls == null) {
            currentUrls = new ArrayList<>();
        } else {
            currentUrls = urls;
        }

        if(urls == null) {
            for (File file : items) {
                currentUrls.add(file.getPath());
            }
        }

        return currentUrls;
    }
}
