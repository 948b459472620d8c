/*
 * Adds and removes wishlists on the service, always sending the auth header. Adding posts the Gson
 * form of the wishlist and parses the reply as AddWishlistResponse; removal posts only the
 * wishlist id and discards the reply.
 */
package za.co.pelnovio.ecommerceframework.gateway;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.model.AddWishlistResponse;
import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class WishlistGateway extends BaseGateway {

    private final ServiceClient serviceClient;

    public WishlistGateway(Context context, ServiceClient serviceClient) {
        super(context);
        this.serviceClient = serviceClient;
    }

    public AddWishlistResponse addWishlist(Wishlist wishlist) throws IOException, ValidationException {
        // string() consumes and closes the body, so no separate close is needed.
        Response response = serviceClient.post("/wishlists", new Gson().toJson(wishlist), true);
        return new Gson().fromJson(response.body().string(), AddWishlistResponse.class);
    }

    public void removeWishlist(int id) throws IOException, ValidationException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wishlistId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is closed unread to release the connection; a failure arrives as an exception
        // from ServiceClient.
        serviceClient.post("/wishlists/remove", jsonObject.toString(), true).body().close();
    }
}
