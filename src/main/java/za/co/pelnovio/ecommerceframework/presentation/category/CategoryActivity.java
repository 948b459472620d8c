package za.co.pelnovio.ecommerceframework.presentation.category;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.presentation.BaseActivity;

/**
 * The home screen: CategoryFragment under a toolbar, with the MenuView in a navigation drawer.
 */
public class CategoryActivity extends BaseActivity {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.categoryTitle));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_menu, R.string.close_menu);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, new CategoryFragment()).commit();
    }

    @Override
    protected void closeDrawers() {
        drawerLayout.closeDrawers();
    }
}
