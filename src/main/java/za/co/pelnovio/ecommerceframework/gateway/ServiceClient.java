/*
 * Sends JSON requests to the service with one OkHttpClient and turns HTTP failures into
 * exceptions. Every request carries the device language as Accept-Language and, when asked, the
 * stored token as x-access-token. GET takes a full URL built by the gateways, while POST and PUT
 * take a path appended to the base URL given at construction. Only status 200 counts as success;
 * any other status becomes a ValidationException or an IOException before a response reaches a
 * gateway.
 */
package za.co.pelnovio.ecommerceframework.gateway;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.persistantstorage.UserStorage;

public class ServiceClient {

    /**
     * Read at each authenticated call for the x-access-token value.
     */
    private final UserStorage userStorage;

    public ServiceClient(String baseUrl, UserStorage userStorage) {
        this.baseUrl = baseUrl;
        this.userStorage = userStorage;
    }

    /**
     * Content type of every POST and PUT body.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every call, so its connection pool is shared across requests.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Prefix for POST and PUT paths only; GET callers pass absolute URLs.
     */
    private final String baseUrl;

    String get(String url, boolean includeAuthHeader) throws IOException, ValidationException {
        // The locale language is a bare code such as "en".
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("Accept-Language", Locale.getDefault().getLanguage());

        if (includeAuthHeader)
            builder.addHeader("x-access-token", userStorage.getToken());

        Request request = builder.build();

        Response response = client.newCall(request).execute();
        // On GET only 400 becomes a ValidationException, carrying the HTTP status message; 401 and
        // 403 become IOException. The unread body is closed first, releasing the connection.
        if (response.code() != 200)
            response.body().close();
        if (response.code() == 400)
            throw new ValidationException(response.message());
        else if (response.code() != 200)
            throw new IOException(response.message());
        // string() reads the whole body and closes the response.
        return response.body().string();
    }

    String get(HttpUrl url, boolean includeAuthHeader) throws IOException, ValidationException  {
        return get(url.toString(), includeAuthHeader);
    }

    /**
     * On success the caller owns the returned response and must read or close its body to release
     * the connection.
     */
    Response post(String url, String json, boolean includeAuthHeader) throws IOException, ValidationException  {
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder()
                .url(baseUrl + url)
                .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                .post(body);

        if (includeAuthHeader)
            builder.addHeader("x-access-token", userStorage.getToken());

        Request request = builder.build();

        Response response = client.newCall(request).execute();
        // Statuses 400, 401 and 403 read the body as JSON and throw its message field as a
        // ValidationException; a body that is not JSON or lacks message gives the fixed text
        // Unauthorized. The ValidationException thrown inside the try is not a JSONException, so
        // the catch does not swallow it.
        if (response.code() == 400 || response.code() == 401 || response.code() == 403){
            try {
                JSONObject object = new JSONObject(response.body().string());
                throw new ValidationException(object.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                throw new ValidationException("Unauthorized");
            }
        }
        else if (response.code() != 200) {
            // Any other non-200 status, 201 or 204 included, closes the body and reports the HTTP
            // status message as an IOException.
            response.body().close();
            throw new IOException(response.message());
        }

        return response;
    }

    /**
     * Same header and status handling as post, with a PUT body.
     */
    Response put(String url, String json, boolean includeAuthHeader) throws IOException, ValidationException {
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder()
                .url(baseUrl + url)
                .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                .put(body);

        if (includeAuthHeader)
            builder.addHeader("x-access-token", userStorage.getToken());

        Request request = builder.build();

        Response response = client.newCall(request).execute();
        if (response.code() == 400 || response.code() == 401 || response.code() == 403){
            try {
                JSONObject object = new JSONObject(response.body().string());
                throw new ValidationException(object.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                throw new ValidationException("Unauthorized");
            }
        }
        else if (response.code() != 200) {
            response.body().close();
            throw new IOException(response.message());
        }

        return response;
    }

    /**
     * Serialises the JSONObject to text and delegates to the string overload.
     */
    Response post(String url, JSONObject json, boolean includeAuthHeader) throws IOException, ValidationException {
        return post(url, json.toString(), includeAuthHeader);
    }
}
