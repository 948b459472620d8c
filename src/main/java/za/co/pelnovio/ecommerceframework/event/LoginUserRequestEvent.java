package za.co.pelnovio.ecommerceframework.event;

/**
 * Carries the e-mail address and password as typed.
 */
public class LoginUserRequestEvent {
    private String emailAddress;
    private String password;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
