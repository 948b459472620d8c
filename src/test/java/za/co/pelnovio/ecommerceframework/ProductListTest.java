/*
 * Checks a category's advert list in four cases. A parent category shows two adverts, and an empty
 * one shows the no-products text. The toolbar search narrows the list, and the filter panel's sort
 * order and price range reorder and cut it. Each test opens the list with a category JSON and
 * waits for the adapter before reading rows; title reads an advert's name from the adapter, not
 * from its views.
 */
package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import io.apptik.widget.MultiSlider;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import za.co.pelnovio.ecommerceframework.presentation.product.ProductListActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductRecyclerViewAdapter;

/** J3: a category's adverts, the toolbar search and the filter panel. */
public class ProductListTest extends AppTestSupport {

    private ProductListActivity list;
    private RecyclerView rows;

    /**
     * The category goes in as JSON under CATEGORY, and rows are read only once the adapter is set.
     */
    private void open(String category) {
        list = start(ProductListActivity.class, new Intent().putExtra("CATEGORY", category));
        rows = list.findViewById(R.id.rvProducts);
        waitFor("adverts", () -> rows.getAdapter() != null);
    }

    private String title(int position) {
        return ((ProductRecyclerViewAdapter) rows.getAdapter()).getItem(position).getItemName();
    }

    @Test
    public void showsTheAdvertsOfACategoryAndItsChildren() {
        // Category 1, a parent, lists two adverts, whose rows show the name, a formatted rand
        // price, the description and the place.
        open("{\"id\":1,\"categoryName\":\"trekker\",\"description\":\"Tractors\"}");
        assertEquals(2, rows.getAdapter().getItemCount());
        waitFor("rows", () -> rows.getChildCount() == 2);
        assertTrue(hasText(rows, "John Deere 6155R"));
        assertTrue(hasText(rows, "R 850,000"));
        assertTrue(hasText(rows, "Well kept tractor with front loader"));
        assertTrue(hasText(rows, "Pretoria"));
        // With adverts present the no-products text is gone; thumbnails load after the rows, so
        // the first one is waited for.
        assertEquals(View.GONE, list.findViewById(R.id.tvNoProducts).getVisibility());
        ImageView thumbnail = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivProductImage);
        waitFor("the thumbnail", () -> thumbnail.getDrawable() != null);
    }

    @Test
    public void emptyCategorySaysNoProducts() {
        open("{\"id\":62,\"categoryName\":\"diere\",\"description\":\"Sheep\"}");
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNoProducts).getVisibility());
    }

    @Test
    public void toolbarSearchFindsByText() {
        open("{\"id\":1,\"categoryName\":\"trekker\",\"description\":\"Tractors\"}");
        // The search field appears after the menu action, so it is waited for before typing, and
        // the search runs on the keyboard's search action.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        EditText search = list.findViewById(R.id.etSearch);
        waitFor("the search field", () -> search.getVisibility() == View.VISIBLE);
        search.setText("reliable");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search results", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Massey Ferguson 290", title(0));
    }

    @Test
    public void filterPanelSetsPriceRangeAndOrder() {
        open("{\"id\":1,\"categoryName\":\"trekker\",\"description\":\"Tractors\"}");
        assertEquals("John Deere 6155R", title(0));
        list.findViewById(R.id.bFilter).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.flSearch).getVisibility());
        MultiSlider price = list.findViewById(R.id.msPrice);
        // The upper price thumb starts at 6000000, so the first apply changes only the order.
        assertEquals(6000000, price.getThumb(1).getValue());
        ((Spinner) list.findViewById(R.id.spSortOrder)).setSelection(1);
        // Sort order 1 puts the other advert first, with both still listed.
        list.findViewById(R.id.bApplyFilter).performClick();
        waitFor("sorted adverts", () -> rows.getAdapter().getItemCount() == 2 && title(0).startsWith("Massey"));

        // Raising the lower thumb to 200000 leaves one advert, the one first under the default
        // order.
        price.getThumb(0).setValue(200000);
        list.findViewById(R.id.bApplyFilter).performClick();
        waitFor("filtered adverts", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("John Deere 6155R", title(0));
    }
}
