/*
 * Gson fills three strings from the all-lower-case JSON keys "sastoken", "imageurl" and
 * "simpleurl", whose casing differs from the field names.
 */
package za.co.pelnovio.ecommerceframework.model;

import com.google.gson.annotations.SerializedName;

public class SasDetail {

    @SerializedName("sastoken")
    private String sasToken;

    @SerializedName("imageurl")
    private String imageUrl;

    /**
     * The blank line below does not detach this annotation from simpleUrl.
     */
    @SerializedName("simpleurl")

    private String simpleUrl;


    public String getSasToken() {
        return sasToken;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSimpleUrl() {
        return simpleUrl;
    }

}
