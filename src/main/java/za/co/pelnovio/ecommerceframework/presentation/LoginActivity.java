package za.co.pelnovio.ecommerceframework.presentation;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import za.co.pelnovio.ecommerceframework.R;

/**
 * Hosts LoginFragment, which returns RESULT_OK to whoever started this screen once logged in.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_single_fragment_activity);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, new LoginFragment()).commit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.login));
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
}
