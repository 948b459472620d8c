/*
 * Gson fills this reply from JSON: an int under "id", a list of SasDetail records under "sasArray"
 * and one more SasDetail under "thumbSasDetail".
 */
package za.co.pelnovio.ecommerceframework.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddProductResponse {

    @SerializedName("sasArray")
    private List<SasDetail> sasDetailList;

    @SerializedName("id")
    private int productId;

    @SerializedName("thumbSasDetail")
    private SasDetail thumbSasDetail;

    public List<SasDetail> getSasDetailList() {
        return sasDetailList;
    }

    /**
     * Stays 0 when the JSON has no "id" key, since the int is never assigned.
     */
    public int getProductId() {
        return productId;
    }

    public SasDetail getThumbSasDetail() {
        return thumbSasDetail;
    }
}
