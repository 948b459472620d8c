/*
 * Result of a login attempt: either a failure passed to the base class, or a success whose token
 * is filled in afterwards through setToken.
 */
package za.co.pelnovio.ecommerceframework.event;

import za.co.pelnovio.ecommerceframework.exception.ValidationException;

public class LoginUserResponseEvent extends ResponseEventBase {

    /**
     * Java picks this overload over the Exception one for ValidationException arguments.
     */
    public LoginUserResponseEvent(ValidationException validationException) {
        super(validationException);
    }

    public LoginUserResponseEvent() {
    }

    public LoginUserResponseEvent(Exception ex) {
        super(ex);
    }

    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
