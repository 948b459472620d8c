/*
 * Calls the profile endpoints: it loads the current user with their products and wishlist, updates
 * the profile, starts a password reset, reads version data and registers the device and push
 * token. getUser and updateProfile always send the auth header, and resetPassword and
 * getAndroidVersion never do. The two registration calls send it only when UserStorage holds a
 * token.
 */
package za.co.pelnovio.ecommerceframework.gateway;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.pelnovio.ecommerceframework.event.GetAndroidVersionResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetCurrentUserResponseEvent;
import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.persistantstorage.UserStorage;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.WishlistTypeFactory;

public class ProfileGateway extends BaseGateway {

    private final ServiceClient serviceClient;
    private final UserStorage userStorage;

    public ProfileGateway(ServiceClient serviceClient, Context context, UserStorage userStorage) {
        super(context);
        this.serviceClient = serviceClient;
        this.userStorage = userStorage;
    }

    /**
     * A reply without a products or wishlist array makes getJSONArray throw JSONException, which
     * passes to the caller.
     */
    public GetCurrentUserResponseEvent getUser() throws JSONException, IOException, ValidationException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + "/profile").newBuilder();

        HttpUrl httpurl = urlBuilder.build();

        String json = serviceClient.get(httpurl, true);



        // Static and transient fields are left out, so the event's lists are not read by Gson.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT)
                .create();


        GetCurrentUserResponseEvent getCurrentUserResponseEvent =  gson.fromJson(json, GetCurrentUserResponseEvent.class);

        // Products and wishlist are parsed by hand, each linked back to the returned user.
        JSONObject jsonObject = new JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("products");
        JSONArray jsonArrayWishlist = jsonObject.getJSONArray("wishlist");
        List<Product> productList = Product.parseProducts(jsonArray);
        // Must run after fromJson, which supplies the user object each item is given.
        for (Product product : productList) {
            product.setUser(getCurrentUserResponseEvent.getUser());
        }
        getCurrentUserResponseEvent.setProducts(productList);

        List<Wishlist> wishlistArray = WishlistTypeFactory.parseWishlistArray(jsonArrayWishlist);
        for (Wishlist wishlist : wishlistArray) {
            wishlist.setUser(getCurrentUserResponseEvent.getUser());
        }
        getCurrentUserResponseEvent.setWishlist(wishlistArray);

        return getCurrentUserResponseEvent;
    }

    /**
     * Posts the new name and phone number with the auth header, closes the body unread and returns
     * the reply's x-access-token header, or null when it is absent.
     */
    public String updateProfile(String userName, String phoneNumber) throws JSONException, IOException, ValidationException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("phoneNumber", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

         Response response = serviceClient.post("/profile", jsonObject.toString(), true);
         response.body().close();
         return response.header("x-access-token");
    }

    /**
     * Sent without the auth header; only success or failure matters, so the body is closed unread.
     */
    public void resetPassword(String emailAddress) throws JSONException, IOException, ValidationException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emailAddress", emailAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        serviceClient.post("/resetPassword", jsonObject.toString(), false).body().close();
    }

    /**
     * Fetches the Android version information from the server.
     */
    public GetAndroidVersionResponseEvent getAndroidVersion() throws IOException, ValidationException {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + "/version").newBuilder();

        HttpUrl httpurl = urlBuilder.build();

        // GET without auth; the body maps straight onto the event with a default Gson.
        String json = serviceClient.get(httpurl, false);

        return  new Gson().fromJson(json, GetAndroidVersionResponseEvent.class);
    }

    /**
     * Posts the push token, with the device GUID sent as pushTag. The auth header is added only
     * when UserStorage holds a token, so the call can also go out when none is stored. The
     * response comes back with its body closed, leaving only status and headers readable, and the
     * method returns null if building the JSON fails.
     */
    public Response registerPush(String platform, String pushToken, String deviceGUID) throws Exception {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", platform);
            jsonObject.put("pushToken", pushToken);
            jsonObject.put("pushTag", deviceGUID);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        Response response = serviceClient.post("/profile/pushRegistration", jsonObject, userStorage.getToken() != null);
        response.body().close();
        return response;
    }

    /**
     * Records the install with the device model and OS release from android.os.Build, plus the
     * caller's platform, app version and GUID; the auth rule and return value follow registerPush.
     */
    public Response registerDevice(String platform, String appversion, String deviceGUID) throws Exception {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", platform);
            jsonObject.put("appVersion", appversion);
            jsonObject.put("deviceModel", Build.MODEL);
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("deviceGuid", deviceGUID);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        Response response = serviceClient.post("/profile/install", jsonObject, userStorage.getToken() != null);
        response.body().close();
        return response;
    }
}
