/*
 * Base for activities that navigate in response to NavigationEvents on the default EventBus.
 * Creation starts the dependency factory's listening logic and takes the bus. The activity
 * subscribes only between onResume and onPause, so only the resumed activity acts on a navigation
 * event. Subclasses supply closeDrawers, which runs first on every event. The class also offers
 * keyboard helpers and a centred spinner for loading states.
 */
package za.co.pelnovio.ecommerceframework.presentation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.event.NavigationAction;
import za.co.pelnovio.ecommerceframework.event.NavigationEvent;

public abstract class BaseActivity extends AppCompatActivity {

    protected EventBus eventBus;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every activity creation, before the bus is taken, and is given the application
        // context rather than the activity.
        DependencyFactory.getInstance(getApplicationContext()).startListeningLogic();
        this.eventBus = EventBus.getDefault();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. EventBus throws if the same subscriber registers
        // twice, so the two calls must stay balanced.
        this.eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NavigationEvent navigationEvent) {
        closeDrawers();
        // When the target class is the current activity, the drawers still close but no new
        // activity starts.
        if (getClass() != navigationEvent.getNavigationAction().getActivityClass()) {

            NavigationAction action = navigationEvent.getNavigationAction();
            final Intent navigationIntent = new Intent(this, action.getActivityClass());

            if (navigationEvent.getBundle() != null) {
                navigationIntent.putExtras(navigationEvent.getBundle());
            }

            // CLEAR_TOP finishes any activities above an existing instance of the target, so going
            // back to an earlier screen does not stack a second copy of it.
            navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The subscriber runs in MAIN mode, so this Handler is created on the main thread. It
            // starts the intent 200 ms after the event arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(navigationIntent);
                }
            }, 200);
        }
    }

    /**
     * Called at the start of every navigation event, even when no navigation follows.
     */
    protected abstract void closeDrawers();


    protected void showSoftKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void closeSoftKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * Removes the spinner left by the last call before anything else, so repeated true calls show
     * a single spinner and false hides it. The bar is 100 by 100 pixels, centred by a rule inside
     * a RelativeLayout and by gravity inside any other ViewGroup. Only the latest bar is tracked,
     * so passing a different view than the previous call leaves the earlier bar in place.
     */
    protected void setLoading(boolean isLoading, ViewGroup view) {
        view.removeView(progressBar);

        if (isLoading) {
            this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
            this.progressBar.setIndeterminate(true);
            this.progressBar.setVisibility(View.VISIBLE);

            if (view instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.addView(this.progressBar, params);

            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
                params.gravity = Gravity.CENTER;
                view.addView(this.progressBar, params);
            }
        }
    }
}
