package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import za.co.pelnovio.ecommerceframework.presentation.category.CategoryActivity;

public class HomeTest extends AppTestSupport {

    @Test
    public void launcherShowsCategoriesAndFeaturedAdverts() {
        CategoryActivity home = start(CategoryActivity.class);
        RecyclerView grid = home.findViewById(R.id.rvCategory);
        waitFor("categories", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        TextView title = home.findViewById(R.id.tvFeatureProductDetailTitle);
        waitFor("featured adverts", () -> title.getText().length() > 0);
        assertEquals("John Deere 6155R", title.getText().toString());
        assertEquals("R 850,000", ((TextView) home.findViewById(R.id.tvFeatureProductDetailPrice)).getText().toString());
    }
}
