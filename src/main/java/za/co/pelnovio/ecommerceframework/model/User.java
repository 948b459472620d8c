/*
 * Gson reads username, emailAddress and phoneNumber from JSON keys of the same names, and the id
 * from the upper-case key "ID"; there are only getters.
 */
package za.co.pelnovio.ecommerceframework.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("username")
    private String username;

    @SerializedName("ID")
    private int ID;

    @SerializedName("emailAddress")
    private String emailAddress;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    public String getUsername() {
        return username;
    }

    /**
     * Returns 0 when the JSON has no "ID" key.
     */
    public int getID() {
        return ID;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
