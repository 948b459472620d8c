/*
 * Carries a username and phone number for a profile update; both are set only through the
 * constructor and read through getters, with fields visible only within the package.
 */
package za.co.pelnovio.ecommerceframework.event;

public class UpdateProfileRequestEvent {
    public String getUsername() {
        return username;
    }

    String username;
    public String getPhonenumber() {
        return phonenumber;
    }

    String phonenumber;

    public UpdateProfileRequestEvent(String username, String phonenumber) {
        this.username = username;
        this.phonenumber = phonenumber;
    }
}
