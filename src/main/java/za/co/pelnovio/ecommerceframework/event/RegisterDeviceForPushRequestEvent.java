/*
 * Request carrying the push token string to register this device under.
 */
package za.co.pelnovio.ecommerceframework.event;

public class RegisterDeviceForPushRequestEvent {
    private final String token;

    public String getToken() {
        return token;
    }

    public RegisterDeviceForPushRequestEvent(String token) {
        this.token = token;
    }
}
