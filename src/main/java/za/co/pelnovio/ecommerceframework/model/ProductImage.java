/*
 * Gson maps the JSON keys "id" and "imageUrl" onto package-private fields, which are read through
 * getters.
 */
package za.co.pelnovio.ecommerceframework.model;

import com.google.gson.annotations.SerializedName;

public class ProductImage {

    @SerializedName("id")
    int id;

    @SerializedName("imageUrl")
    String imageUrl;


    public String getImageUrl() {
        return imageUrl;
    }

    public int getId() {
        return id;
    }
}
