package za.co.pelnovio.ecommerceframework.presentation.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.presentation.BaseActivity;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.WishlistActivity;

/**
 * Hosts SubCategoryFragment with this screen's extras as its arguments. As a picker (request code
 * CATEGORY_PICKER_REQUEST) it hands a nested level's pick on up to whoever started it.
 */
public class SubCategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_single_fragment_activity);
        SubCategoryFragment fragment = new SubCategoryFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String current = getIntent().getStringExtra("currentCategory");
        getSupportActionBar().setTitle(current == null ? getString(R.string.categoryTitle)
                : new Gson().fromJson(current, Category.class).getDescription());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void closeDrawers() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WishlistActivity.CATEGORY_PICKER_REQUEST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
