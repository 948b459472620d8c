/*
 * Registration result: an exception for the base class, or no data on success.
 */
package za.co.pelnovio.ecommerceframework.event;

public class RegisterUserResponseEvent extends ResponseEventBase {
    public RegisterUserResponseEvent(Exception e) {
        super(e);
    }

    public RegisterUserResponseEvent() {
    }
}
