/*
 * Application class whose onCreate, run before any activity, turns on AppCompat vector drawables
 * from resources.
 */
package za.co.pelnovio.dalevesttrader;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

public class DalevestTraderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

}
