/*
 * Checks an advert's detail screen as reached from its category's list. It covers the detail's
 * texts, its read-only type fields, the photo pager, the map's description and the contact
 * actions. It also checks that contacts hide when the viewer owns the advert, and that a tapped
 * photo opens the full-screen pictures on that photo. Every test gets there through openJohnDeere,
 * which opens the list for category 11 and follows its first row.
 */
package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import za.co.pelnovio.ecommerceframework.presentation.product.PictureActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductDetailActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductListActivity;

/** J4 and J5: an advert's detail, reached from its list, and its full-screen pictures. */
public class ProductDetailTest extends AppTestSupport {

    /**
     * Taps the first advert once the list's adapter is set, and returns the activity the list then
     * started.
     */
    private ProductDetailActivity openJohnDeere() {
        Activity list = start(ProductListActivity.class,
                new Intent().putExtra("CATEGORY", "{\"id\":11,\"categoryName\":\"trekker\",\"description\":\"John Deere\"}"));
        RecyclerView rows = list.findViewById(R.id.rvProducts);
        waitFor("adverts", () -> rows.getAdapter() != null);
        tapItem(rows, 0);
        return (ProductDetailActivity) follow(list);
    }

    @Test
    public void showsTheAdvertItsTypeFieldsMapAndContacts() {
        ProductDetailActivity detail = openJohnDeere();
        waitForText(detail, "John Deere 6155R");
        for (String text : new String[]{"R 850,000", "Well kept tractor with front loader", "Pretoria"}) {
            assertTrue(text, hasText(detail.getWindow().getDecorView(), text));
        }
        // Type fields use edit widgets but cannot take focus, so they cannot be edited.
        EditText kW = detail.findViewById(R.id.etKiloWatt);
        assertEquals("114", kW.getText().toString());
        assertFalse(kW.isFocusable());
        assertEquals("2016", ((TextView) detail.findViewById(R.id.etYearModel)).getText().toString());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vpProductImages)).getAdapter().getCount());
        // The map is checked through its text description: a centre and a 10 km area around the
        // same point.
        assertTrue(hasText(detail.getWindow().getDecorView(),
                "Map centred on -25.7479, 28.2293, area of 10 km around -25.7479, 28.2293"));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.llBottomButtons).getVisibility());
        detail.findViewById(R.id.ivSms).performClick();
        // SMS and phone use sms: and tel: URIs with the advertiser's number; phone opens the
        // dialer with ACTION_DIAL rather than placing a call.
        assertEquals("sms:0821234567", shadowOf(detail).getNextStartedActivity().getData().toString());
        detail.findViewById(R.id.ivPhone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0821234567", dial.getData().toString());
        detail.findViewById(R.id.ivEmail).performClick();
        // Email is started wrapped in another intent, whose EXTRA_INTENT holds the mail intent and
        // its recipient.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"piet@example.co.za"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void contactsAreHiddenOnYourOwnAdvert() {
        // Storing user id 1 before opening makes the first advert the viewer's own, so the contact
        // buttons are gone.
        DependencyFactory.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getUserStorage().saveUserId(1);
        ProductDetailActivity detail = openJohnDeere();
        assertEquals(View.GONE, detail.findViewById(R.id.llBottomButtons).getVisibility());
    }

    @Test
    public void tappingAPhotoOpensThePicturesOnIt() {
        ProductDetailActivity detail = openJohnDeere();
        ViewPager photos = detail.findViewById(R.id.vpProductImages);
        // Moves to the second photo and waits until the pager holds two page views before tapping
        // the one at index 1.
        photos.setCurrentItem(1);
        waitFor("the second photo", () -> photos.getChildCount() == 2);
        photos.getChildAt(1).performClick();
        PictureActivity pictures = (PictureActivity) follow(detail);
        ViewPager pager = pictures.findViewById(R.id.vpTopFeatureImages);
        assertEquals(2, pager.getAdapter().getCount());
        // The pictures open on the tapped photo, index 1 of 2, and the close button finishes them.
        assertEquals(1, pager.getCurrentItem());
        pictures.findViewById(R.id.ivCloseView).performClick();
        assertTrue(pictures.isFinishing());
    }
}
