/*
 * Checks model and utility rules under the plain Robolectric runner with native graphics, so
 * Bitmap and ExifInterface do real pixel and file work. It does not extend AppTestSupport and
 * needs no backend. The category test round-trips each listed type through Gson and
 * Product.parseProduct. The price test pins the rounding and grouping of Utils.getRandString. The
 * photo tests trace sizes through Utils.resizeBitmap and ImageUtil's sampled decode and rotation
 * fix.
 */
package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.productType.GrondVerskuiwings;
import za.co.pelnovio.ecommerceframework.model.productType.StandardProduct;
import za.co.pelnovio.ecommerceframework.model.productType.Tractor;
import za.co.pelnovio.ecommerceframework.model.wishlistType.GrondVerskuiwingsWishlist;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.WishlistTypeFactory;

/** The rules the jobs rest on: type by category name, price text, and photo sizing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModelRulesTest {

    @Test
    public void typeFollowsTheCategoryNameBothWays() throws JSONException {
        // For each name, getProductType must give a product whose getCategoryName returns that
        // same name.
        String[] names = {"trekker", "bakkie", "lorrie", "stroper", "hoogloopspuit", "diere", "plaas", "grondversk", "implemente", "standaard"};
        for (String name : names) {
            Product product = Product.getProductType(name);
            assertEquals(name, product.getCategoryName());
            // Serialising with Gson and parsing the result back must yield the same class, so the
            // category name survives the round trip.
            assertEquals(product.getClass(), Product.parseProduct(new JSONObject(new com.google.gson.Gson().toJson(product))).getClass());
        }
        // Type-specific fields are read as well: kW comes through as 114.
        Tractor tractor = (Tractor) Product.parseProduct(new JSONObject("{\"categoryName\":\"trekker\",\"kW\":114,\"price\":5}"));
        assertEquals(114, tractor.getkW());
        // A category name that is not listed falls back to StandardProduct rather than failing.
        assertEquals(StandardProduct.class, Product.parseProduct(new JSONObject("{\"categoryName\":\"boot\"}")).getClass());
        GrondVerskuiwings digger = (GrondVerskuiwings) Product.parseProduct(new JSONObject("{\"categoryName\":\"grondversk\",\"type\":\"TLB\"}"));
        assertEquals("TLB", digger.getType());
        // Wishlists are typed by the same category rule, and wishListId maps to getId.
        GrondVerskuiwingsWishlist wanted = (GrondVerskuiwingsWishlist) WishlistTypeFactory.parseWishlist(
                new JSONObject("{\"categoryName\":\"grondversk\",\"type\":\"TLB\",\"wishListId\":4}"));
        assertEquals("TLB", wanted.getType());
        assertEquals(4, wanted.getId());
    }

    @Test(expected = JSONException.class)
    public void anAdvertWithoutCategoryNameIsRefused() throws JSONException {
        // categoryName is required. Without it, parsing throws JSONException instead of choosing a
        // default type.
        Product.parseProduct(new JSONObject("{\"itemName\":\"x\"}"));
    }

    @Test
    public void pricesAreWholeRandWithThousandsGrouped() {
        assertEquals("R 1,250,000", Utils.getRandString(1250000));
        // Prices round to the nearest rand: 999.6 becomes 1000 and is grouped as "R 1,000".
        assertEquals("R 1,000", Utils.getRandString(999.6));
        assertEquals("R 0", Utils.getRandString(0));
    }

    @Test
    public void photosShrinkToTheLongestSideButNeverGrow() {
        Bitmap landscape = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        // The longest side is scaled to 450 and the aspect ratio is kept: 1200x800 times 450/1200
        // gives 450x300.
        Bitmap resized = Utils.resizeBitmap(landscape, 450);
        assertEquals(450, resized.getWidth());
        assertEquals(300, resized.getHeight());
        Bitmap small = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A bitmap that is already within the limit comes back as the same object, not a copy.
        assertSame(small, Utils.resizeBitmap(small, 450));
    }

    @Test
    public void photosDecodeNoLargerThanNeededAndUpright() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The sample size doubles while both halved sides still reach the request. For 2000x1000
        // with a 400x200 request it stops at 4, since 250 is less than 400, and decodes to
        // 500x250.
        Bitmap sampled = ImageUtil.decodeSampledBitmapFile(file, 400, 200);
        assertEquals(500, sampled.getWidth());
        assertEquals(250, sampled.getHeight());
        // With no orientation tag, the bitmap is returned unchanged.
        assertSame(sampled, ImageUtil.correctRotation(file.getPath(), sampled));

        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // A 90-degree EXIF orientation swaps the sides, so 500x250 becomes 250x500.
        Bitmap upright = ImageUtil.correctRotation(file.getPath(), sampled);
        assertEquals(250, upright.getWidth());
        assertEquals(500, upright.getHeight());
    }
}
