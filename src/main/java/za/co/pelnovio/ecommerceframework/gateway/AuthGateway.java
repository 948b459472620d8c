/*
 * Logs in or registers a user by posting a JSON body to the service without an auth header and
 * returning the access token from the reply's x-access-token header. Each method builds the body
 * and lets ServiceClient turn rejection statuses into ValidationException. It then closes the body
 * unread, since only the header is used.
 */
package za.co.pelnovio.ecommerceframework.gateway;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.pelnovio.ecommerceframework.exception.ValidationException;

public class AuthGateway {

    private final ServiceClient serviceClient;

    public AuthGateway(ServiceClient serviceClient) {
        this.serviceClient = serviceClient;
    }

    public String loginUser(String emailAddress, String password) throws JSONException, IOException, ValidationException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("emailAddress", emailAddress);
        jsonObject.put("password", password);

        com.squareup.okhttp.Response response = serviceClient.post("/login", jsonObject, false);
        response.body().close();

        // Headers stay readable after the body is closed; the result is null when the reply has no
        // such header.
        return response.header("x-access-token");
    }

    public String registerUser(String username, String password, String emailAddress,
                               String phoneNr) throws JSONException, IOException, ValidationException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", username);
        jsonObject.put("password", password);
        jsonObject.put("emailAddress", emailAddress);
        jsonObject.put("phoneNumber", phoneNr);

        com.squareup.okhttp.Response response = serviceClient.post("/signup", jsonObject, false);
        response.body().close();
        return response.header("x-access-token");
    }

}
