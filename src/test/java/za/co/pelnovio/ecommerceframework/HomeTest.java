package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import za.co.pelnovio.ecommerceframework.presentation.LoginActivity;
import za.co.pelnovio.ecommerceframework.presentation.category.CategoryActivity;
import za.co.pelnovio.ecommerceframework.presentation.category.SubCategoryActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductDetailActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductListActivity;
import za.co.pelnovio.ecommerceframework.presentation.profile.ProfileActivity;

/** J1: the home screen, its grid, its featured pager and the drawer. */
public class HomeTest extends AppTestSupport {

    private CategoryActivity home;
    private RecyclerView grid;

    private void openHome() {
        home = start(CategoryActivity.class);
        grid = home.findViewById(R.id.rvCategory);
        // The adapter is set when the category reply arrives, and waiting for the full count of
        // ten makes sure every row can be tapped.
        waitFor("categories", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
    }

    private Intent nextStarted() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void launcherShowsCategoriesAndFeaturedAdverts() {
        openHome();
        TextView title = home.findViewById(R.id.tvFeatureProductDetailTitle);
        // Featured adverts arrive separately from the categories, so they need their own wait.
        waitFor("featured adverts", () -> title.getText().length() > 0);
        assertEquals("John Deere 6155R", title.getText().toString());
        assertEquals("R 850,000", ((TextView) home.findViewById(R.id.tvFeatureProductDetailPrice)).getText().toString());
        assertTrue(hasText(grid, "Tractors") && hasText(grid, "Bakkies"));
    }

    @Test
    public void categoriesOpenSubCategoriesOrAdverts() {
        openHome();
        // Row 0 has subcategories, so it opens SubCategoryActivity with the category serialised
        // into an extra and shouldShowAll set. Row 1 goes straight to ProductListActivity.
        tapItem(grid, 0);
        Intent tractors = nextStarted();
        assertEquals(SubCategoryActivity.class.getName(), tractors.getComponent().getClassName());
        assertTrue(tractors.getStringExtra("currentCategory").contains("Tractors"));
        assertTrue(tractors.getBooleanExtra("shouldShowAll", false));
        tapItem(grid, 1);
        Intent bakkies = nextStarted();
        assertEquals(ProductListActivity.class.getName(), bakkies.getComponent().getClassName());
        assertTrue(bakkies.getStringExtra("CATEGORY").contains("Bakkies"));
    }

    @Test
    public void featuredAdvertOpensItsDetail() {
        openHome();
        TextView title = home.findViewById(R.id.tvFeatureProductDetailTitle);
        waitFor("featured adverts", () -> title.getText().length() > 0);
        // The pager is both the dispatch target and the tapped view, so the tap lands at its
        // centre on the current page.
        tap(home.findViewById(R.id.vpTopFeatureImages), home.findViewById(R.id.vpTopFeatureImages));
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("PRODUCT").contains("John Deere 6155R"));
    }

    @Test
    public void drawerSendsToLoginUntilLoggedIn() {
        openHome();
        home.findViewById(R.id.llProfile).performClick();
        // While logged out, the profile entry starts LoginActivity at once.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("piet@example.co.za", "secret1");
        home.findViewById(R.id.llProfile).performClick();
        // Once logged in, the profile screen starts asynchronously, so peek waits for the intent
        // without removing it from the queue.
        waitFor("the profile screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("1.0", ((TextView) home.findViewById(R.id.tvVersionNumber)).getText().toString());
    }
}
