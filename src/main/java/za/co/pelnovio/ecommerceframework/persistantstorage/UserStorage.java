/*
 * Stores the user's id, email, token, disclaimer choice and a per-install UUID in one private
 * SharedPreferences file, so every UserStorage instance reads and writes the same values. Each
 * setter commits synchronously, so a getter called right after it sees the new value.
 */
package za.co.pelnovio.ecommerceframework.persistantstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Holds global shared data for the user.
 */
public class UserStorage {

    private static final String USERID = "userid";
    private static final String EMAIL_ADDRESS = "emailaddress";
    private static final String TOKEN = "token";
    private static final String DISCLAIMER_ACCEPTED = "disclaimeraccepted";
    private static final String CURRENT_UUID = "uuid";
    private final Context ctx;
    private final SharedPreferences prefs;

    public UserStorage(Context ctx) {
        this.ctx = ctx;
        // The application context is used so the preferences object does not hold on to an
        // activity passed in as ctx.
        prefs = this.ctx.getApplicationContext().getSharedPreferences("za.co.pelnovio.dalevesttrader",
                Context.MODE_PRIVATE);
    }

    public void saveEmailAddress(String email) {
        prefs.edit().putString(EMAIL_ADDRESS, email).commit();
    }

    public void saveToken(String token) {
        prefs.edit().putString(TOKEN, token).commit();
    }

    public String getToken() {
        return prefs.getString(TOKEN, null);
    }

    public String getEmailAddress() {
        return prefs.getString(EMAIL_ADDRESS, null);
    }

    public void saveUserId(int userId) {
        prefs.edit().putInt(USERID, userId).commit();
    }

    public int getUserId() {
        // Returns 0 when no id has been saved, or after deleteUser.
        return prefs.getInt(USERID, 0);
    }

    public void setHasAcceptedDisclaimer(boolean hasAcceptedDisclaimer) {
        prefs.edit().putBoolean(DISCLAIMER_ACCEPTED, hasAcceptedDisclaimer).commit();
    }

    public boolean hasAcceptedDisclaimer() {
        return prefs.getBoolean(DISCLAIMER_ACCEPTED, false);
    }

    /**
     * Creates a random UUID on the first call and saves it, so later calls return the same string
     * until saveUUID overwrites it.
     */
    public String getUUID(){
        String uuidString = prefs.getString(CURRENT_UUID, null);
        if (uuidString == null){
            UUID newId = UUID.randomUUID();
            uuidString = newId.toString();
            saveUUID(uuidString);
        }
        return uuidString;
    }

    public void saveUUID(String UUID) {
        prefs.edit().putString(CURRENT_UUID, UUID).commit();
    }

    /**
     * Only the token and user id are cleared; the email, disclaimer flag and UUID remain, and
     * isUserLoggedIn turns false.
     */
    public void deleteUser() {
        prefs.edit().remove(TOKEN).commit();
        prefs.edit().remove(USERID).commit();
    }

    /**
     * A missing token defaults to the empty string, so having no token and having a saved empty
     * token both count as logged out.
     */
    public boolean isUserLoggedIn(){
        return !prefs.getString(TOKEN,"").equals("");
    }
}
