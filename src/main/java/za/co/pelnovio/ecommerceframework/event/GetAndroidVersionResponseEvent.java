/*
 * Holds a versionCode that Gson reads from the JSON key of that name; the exception constructor
 * leaves it at zero.
 */
package za.co.pelnovio.ecommerceframework.event;

import com.google.gson.annotations.SerializedName;

public class GetAndroidVersionResponseEvent extends ResponseEventBase{
    @SerializedName("versionCode")
    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public GetAndroidVersionResponseEvent(Exception e) {
        super(e);
    }
}
