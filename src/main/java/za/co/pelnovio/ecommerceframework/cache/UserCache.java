/*
 * Wraps the private SharedPreferences file named after the app package, opened through the
 * application context; AUTH_TOKEN is the key name declared for it.
 */
package za.co.pelnovio.ecommerceframework.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class UserCache {
    private final Context ctx;
    private final SharedPreferences prefs;
    private static final String AUTH_TOKEN = "AUTHTOKEN";

    public UserCache(Context ctx) {
        this.ctx = ctx;
        this.prefs = this.ctx.getApplicationContext().getSharedPreferences("za.co.pelnovio.dalevesttrader",Context.MODE_PRIVATE);
    }
}
