/*
 * Checks the wishlist screens: the stored wishlist with each of its ranges, deleting it after a
 * confirmation, adding a new wishlist through its form, and a harvester's two hour ranges keeping
 * their own labels. Each test starts logged in, with the list open and loaded. The saved
 * wishlist's location text is the sign that it has loaded. The form is opened for a result from
 * the list, and its result is handed back by hand, after which the list shows the new row.
 */
package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.apptik.widget.MultiSlider;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import za.co.pelnovio.ecommerceframework.presentation.category.SubCategoryActivity;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.WishlistActivity;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.WishlistListActivity;

/** J15 and J16: the wishlists, deleting one, and adding one. */
public class WishlistTest extends AppTestSupport {

    /**
     * Set before every test: the list screen and the container holding one view per wishlist.
     */
    private WishlistListActivity lists;
    private LinearLayout items;

    @Before
    public void openWishlists() {
        loginAs("piet@example.co.za", "secret1");
        lists = start(WishlistListActivity.class);
        items = lists.findViewById(R.id.llWishlist);
        // Rows are built after loading, so the test waits for the saved wishlist's location text.
        waitFor("wishlists", () -> hasText(items, "Pretoria"));
    }

    @Test
    public void showsEachWishlistWithItsTypesDetailsAndDeletesAfterAsking() {
        assertEquals(1, items.getChildCount());
        // Price bounds show in rand with thousands separators; the other ranges are plain numbers,
        // and the last shows only a maximum.
        for (String text : new String[]{"Tractors", "Min : R 100,000", "Max : R 900,000", "Min : 50", "Max : 150", "Max : 5000"}) {
            assertTrue(text, hasText(items, text));
        }
        items.findViewById(R.id.ivDeleteWishlist).performClick();
        // Delete first asks in a dialog, and only its positive button removes the wishlist.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete wishlist", ask.getTitleView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the list without it", () -> hasText(items, "Nothing here yet"));

        // A fresh list screen shows the empty text as well, so the delete reached storage and not
        // just the view.
        WishlistListActivity again = start(WishlistListActivity.class);
        waitFor("the reloaded list", () -> hasText(again.findViewById(R.id.llWishlist), "Nothing here yet"));
    }

    @Test
    public void addsAWishlistOfTheChosenType() {
        lists.findViewById(R.id.fabAddWishlist).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(lists).getNextStartedActivityForResult();
        assertEquals(WishlistActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The form is started with the same intent the list used, so its result can later be
        // matched back to that request.
        WishlistActivity add = (WishlistActivity) start(WishlistActivity.class, opened.intent);

        add.findViewById(R.id.fabAddWishlist).performClick();
        // Saving with neither a location nor a description is refused with this prompt.
        waitForText(add, "Fill in a location or a description");

        // The category picker opens when the field gains focus, not on click.
        add.findViewById(R.id.etWishlistCategory).requestFocus();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(SubCategoryActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("category",
                "{\"id\":2,\"categoryName\":\"bakkie\",\"description\":\"Bakkies\"}"));
        assertEquals("Bakkies", ((EditText) add.findViewById(R.id.etWishlistCategory)).getText().toString());

        // Accepting the transmission dialog without a choice fills in OUTOMATIES.
        add.findViewById(R.id.etTransmission).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("OUTOMATIES", ((EditText) add.findViewById(R.id.etTransmission)).getText().toString());

        // Location permission is granted before the field is clicked, so the place picker opens
        // for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        add.findViewById(R.id.etWishlistLocationDescription).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", "Brits").putExtra("latitude", -25.63).putExtra("longitude", 27.78));
        ((MultiSlider) add.findViewById(R.id.msPrice)).getThumb(1).setValue(300000);

        // Only the price slider's upper thumb was moved, to 300000, which the new row shows as R
        // 300,000.
        add.findViewById(R.id.fabAddWishlist).performClick();
        // The form finishes with RESULT_OK once the wishlist is stored; handing that result to the
        // list adds the second row.
        waitFor("the wishlist to be stored", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(lists).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor("the new wishlist in the list", () -> items.getChildCount() == 2);
        assertTrue(hasText(items, "Bakkies"));
        assertTrue(hasText(items, "Brits"));
        assertTrue(hasText(items, "Max : R 300,000"));
        assertTrue(hasText(items, "OUTOMATIES"));
    }

    @Test
    public void aHarvesterWishlistShowsEachRangeUnderItsOwnLabels() {
        lists.findViewById(R.id.fabAddWishlist).performClick();
        WishlistActivity add = (WishlistActivity) start(WishlistActivity.class, shadowOf(lists).getNextStartedActivityForResult().intent);
        add.findViewById(R.id.etWishlistCategory).requestFocus();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("category", "{\"id\":4,\"categoryName\":\"stroper\",\"description\":\"Harvesters\"}"));
        // Runs main-looper work posted up to 300 ms ahead, so the harvester's sliders are in place
        // before they are set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ((MultiSlider) add.findViewById(R.id.msEngineHours)).getThumb(1).setValue(4000);
        ((MultiSlider) add.findViewById(R.id.msRotorHours)).getThumb(1).setValue(2500);
        // Each maximum label follows its own slider, engine hours at 4000 and rotor hours at 2500.
        assertEquals("Max : 4000", ((TextView) add.findViewById(R.id.tvMaxEngineHours)).getText().toString());
        assertEquals("Max : 2500", ((TextView) add.findViewById(R.id.tvMaxRotorHours)).getText().toString());
    }
}
