/*
 * Gson reads the JSON "id" of an edit reply into newId, which is read-only.
 */
package za.co.pelnovio.ecommerceframework.model;

import com.google.gson.annotations.SerializedName;

public class EditProductResponse {

    @SerializedName("id")
    private int newId;

    public int getNewId() {
        return newId;
    }
}
