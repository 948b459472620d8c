package za.co.pelnovio.ecommerceframework.presentation.product;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.presentation.SearchActivity;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.StandardWishlistViewModel;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.WishlistViewModel;

/**
 * Hosts ProductListFragment (arguments CATEGORY or SEARCHSTRING come from this screen's extras)
 * with the toolbar's text search and the filter panel, whose price range follows the category's
 * view model.
 */
public class ProductListActivity extends SearchActivity implements ProductListFragment.ProductListFragmentInteractionListener {

    private ProductListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String category = getIntent().getStringExtra(ProductListFragment.CATEGORY);
        getSupportActionBar().setTitle(category == null ? getString(R.string.categoryTitle)
                : new Gson().fromJson(category, Category.class).getDescription());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        search = (EditText) findViewById(R.id.etSearch);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                applySearch();
                return true;
            }
        });
        setupFilterView(new StandardWishlistViewModel());
        fragment = new ProductListFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(!isSearchMode);
        menu.findItem(R.id.action_close).setVisible(isSearchMode);
        search.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void applySearch() {
        fragment.searchProducts(search.getText().toString(), getSortOrder(), getMinPrice(), getMaxPrice());
    }

    @Override
    public void refreshFilterView(WishlistViewModel currentViewModel) {
        setupFilterView(currentViewModel);
    }

    @Override
    protected void closeDrawers() {
    }
}
