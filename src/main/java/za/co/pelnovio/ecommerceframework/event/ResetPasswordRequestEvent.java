/*
 * Request carrying the email address whose password should be reset.
 */
package za.co.pelnovio.ecommerceframework.event;

public class ResetPasswordRequestEvent {
    private String email;


    public String getEmail() {
        return email;
    }

    public ResetPasswordRequestEvent(String email) {

        this.email = email;
    }
}
