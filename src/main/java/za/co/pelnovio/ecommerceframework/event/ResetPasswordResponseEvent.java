/*
 * Response event for a password reset, holding the exception that ended it or null when none
 * occurred.
 */
package za.co.pelnovio.ecommerceframework.event;

public class ResetPasswordResponseEvent extends ResponseEventBase {
    public ResetPasswordResponseEvent(Exception ex) {
        super(ex);
    }
    public ResetPasswordResponseEvent(){
        super(null);
    }
}
