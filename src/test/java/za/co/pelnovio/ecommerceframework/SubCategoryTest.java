/*
 * Checks the sub-category screen in two modes, chosen by the intent's extras. In browse mode, the
 * "All" row and a leaf row open the advert list for their category. In pick mode, a choice made in
 * a nested picker is handed back up and becomes the first picker's result.
 */
package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import za.co.pelnovio.ecommerceframework.presentation.category.SubCategoryActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductListActivity;

/** J2: a category's children, with its "All" row, down to the adverts. */
public class SubCategoryTest extends AppTestSupport {

    /**
     * A parent category, marked with hasSubCategories true.
     */
    private static final String TRACTORS = "{\"id\":1,\"categoryName\":\"trekker\",\"description\":\"Tractors\",\"hasSubCategories\":true}";

    @Test
    public void allRowAndLeavesOpenTheAdvertList() {
        Intent intent = new Intent().putExtra("currentCategory", TRACTORS).putExtra("shouldShowAll", true);
        Activity tractors = start(SubCategoryActivity.class, intent);
        ListView list = tractors.findViewById(R.id.lvSubCategory);
        waitFor("sub-categories", () -> list.getAdapter() != null);
        // Three rows, the All row among them, since shouldShowAll is true.
        assertEquals(3, list.getAdapter().getCount());

        clickItem(list, "All");
        Intent all = shadowOf(tractors).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), all.getComponent().getClassName());
        // All opens the list for the parent itself, id 1, while a leaf opens it for its own id, 11
        // here.
        assertTrue(all.getStringExtra("CATEGORY").contains("\"id\":1"));

        clickItem(list, "John Deere");
        Intent leaf = shadowOf(tractors).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), leaf.getComponent().getClassName());
        assertTrue(leaf.getStringExtra("CATEGORY").contains("\"id\":11"));
    }

    @Test
    public void pickerHandsANestedPickBackUp() {
        // requestCode 325 puts the screen in pick mode, and shouldShowAll false leaves out the All
        // row.
        Intent intent = new Intent().putExtra("requestCode", 325).putExtra("shouldShowAll", false);
        Activity top = start(SubCategoryActivity.class, intent);
        ListView list = top.findViewById(R.id.lvSubCategory);
        clickItem(list, "Tractors");
        // Choosing a parent opens a nested picker, which follow returns.
        Activity nested = follow(top);
        clickItem(nested.findViewById(R.id.lvSubCategory), "Massey Ferguson");
        assertTrue(nested.isFinishing());
        Intent pick = shadowOf(nested).getResultIntent();
        // The nested pick is handed to the top picker by hand, as the system would; it must then
        // finish with RESULT_OK and pass the pick on under category.
        shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivityForResult().intent, Activity.RESULT_OK, pick);
        assertTrue(top.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(top).getResultCode());
        assertTrue(shadowOf(top).getResultIntent().getStringExtra("category").contains("Massey Ferguson"));
    }
}
