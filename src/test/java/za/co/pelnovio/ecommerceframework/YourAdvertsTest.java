/*
 * Checks the owner's adverts screen. It lists only the logged-in user's adverts and opens each in
 * a detail screen with owner actions. It then reflects an edit, a sale and a removal. openOwn
 * clicks the matching row, checks the request code and follows to the detail. returnFrom hands the
 * detail's result code back to the list, after which the list is expected to drop the advert.
 */
package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import za.co.pelnovio.ecommerceframework.presentation.product.AddProductActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.AddProductFragment;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductDetailActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.YourAdvertsActivity;

/** J11, J13 and J14: your adverts, and the owner's edit, mark sold and remove. */
public class YourAdvertsTest extends AppTestSupport {

    private YourAdvertsActivity ads;
    private LinearLayout rows;

    @Before
    public void openYourAdverts() {
        loginAs("piet@example.co.za", "secret1");
        ads = start(YourAdvertsActivity.class);
        rows = ads.findViewById(R.id.llAds);
        // The list is filled after loading, so the test waits for an advert title.
        waitFor("your adverts", () -> hasText(rows, "John Deere 6155R"));
    }

    private ProductDetailActivity openOwn(String title) {
        // Clicks the item area of every row whose texts include the title.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (hasText(rows.getChildAt(i), title)) {
                rows.getChildAt(i).findViewById(R.id.llProductItem).performClick();
            }
        }
        // peek leaves the started intent queued for follow, and the detail must have been opened
        // for a result with request code 439.
        ShadowActivity.IntentForResult opened = shadowOf(ads).peekNextStartedActivityForResult();
        assertEquals(439, opened.requestCode);
        return (ProductDetailActivity) follow(ads);
    }

    /** Hands the detail screen's result back to your adverts, as the system would. */
    private void returnFrom(ProductDetailActivity detail) {
        waitFor("the detail to close", detail::isFinishing);
        // The detail's own intent stands for the request, so Robolectric matches it to the one the
        // list started; only the result code comes back, with no data.
        shadowOf(ads).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
    }

    @Test
    public void listsYourOwnAdvertsWithOwnerActions() {
        assertEquals(2, rows.getChildCount());
        assertTrue(hasText(rows, "Maize farm, 250 ha"));
        // Another user's advert is not listed.
        assertFalse(hasText(rows, "Toyota Hilux 2.8 GD-6"));
        ProductDetailActivity detail = openOwn("John Deere 6155R");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llOwnerActions).getVisibility());
        // On an advert of your own, the owner actions show instead of the contact buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.llBottomButtons).getVisibility());
    }

    @Test
    public void editSendsTheChangeAndTheListShowsIt() {
        ProductDetailActivity detail = openOwn("John Deere 6155R");
        detail.findViewById(R.id.bEdit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), edit.getComponent().getClassName());
        // Editing reuses the advert form, opened with the advert under EDIT_PRODUCT, and its
        // disclaimer still has to be accepted.
        assertTrue(edit.hasExtra(AddProductFragment.EDIT_PRODUCT));
        AddProductActivity form = (AddProductActivity) start(AddProductActivity.class, edit);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        EditText title = form.findViewById(R.id.etAddProductTitle);
        assertEquals("John Deere 6155R", title.getText().toString());
        // The price is filled as a decimal, hence 850000.0, and kW fills in once the tractor
        // fields exist.
        assertEquals("850000.0", ((EditText) form.findViewById(R.id.etAddProductPrice)).getText().toString());
        waitFor("the tractor form", () -> form.findViewById(R.id.etKiloWatt) != null);
        assertEquals("114", ((EditText) form.findViewById(R.id.etKiloWatt)).getText().toString());

        title.setText("John Deere 6155R with loader");
        form.findViewById(R.id.bottomButton).performClick();
        // The form's result is not handed to the list here, yet the list is still expected to show
        // the new title.
        waitFor("the edit", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        waitFor("the list to show the change", () -> hasText(rows, "John Deere 6155R with loader"));
    }

    @Test
    public void markSoldAndRemoveTakeAdvertsOffTheList() {
        ProductDetailActivity detail = openOwn("John Deere 6155R");
        detail.findViewById(R.id.bSold).performClick();
        // Marking sold closes the detail; once its result reaches the list, that advert is gone
        // and the other stays.
        returnFrom(detail);
        waitFor("the sold advert to go", () -> !hasText(rows, "John Deere 6155R"));
        assertTrue(hasText(rows, "Maize farm, 250 ha"));

        detail = openOwn("Maize farm, 250 ha");
        detail.findViewById(R.id.bRemove).performClick();
        returnFrom(detail);
        waitFor("the removed advert to go", () -> !hasText(rows, "Maize farm, 250 ha"));
        // With both adverts gone, the list shows its empty text.
        assertTrue(hasText(rows, "Nothing here yet"));
    }
}
