/*
 * Hosts the registration screen: onCreate inflates a layout whose contentFrame holds a
 * RegisterFragment. The Up button returns to LoginActivity through navigateUpTo.
 */
package za.co.pelnovio.ecommerceframework.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import za.co.pelnovio.ecommerceframework.R;

public class RegisterUserActivity extends AppCompatActivity {
    FrameLayout contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        contentFrame = (FrameLayout) findViewById(R.id.contentFrame);

        RegisterFragment registerFragment = new RegisterFragment();
        // After recreation the fragment manager has restored the RegisterFragment with its form.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, registerFragment).commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == android.R.id.home) {
            // navigateUpTo targets the LoginActivity instance already in the task and finishes
            // this screen, rather than stacking a new login screen on top.
            navigateUpTo(new Intent(this, LoginActivity.class));
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
