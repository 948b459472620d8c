/*
 * Reads the service base URL from the service_url string resource once, at construction, so
 * subclasses can build absolute request URLs from it.
 */
package za.co.pelnovio.ecommerceframework.gateway;

import android.content.Context;

import za.co.pelnovio.ecommerceframework.R;

public class BaseGateway {

    private final Context context;
    protected final String baseUrl;


    public BaseGateway(Context context) {
        this.context = context;
        baseUrl = context.getString(R.string.service_url);
    }
}
