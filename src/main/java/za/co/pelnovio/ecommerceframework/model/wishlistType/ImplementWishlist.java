package za.co.pelnovio.ecommerceframework.model.wishlistType;

import android.widget.EditText;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

/**
 * Subtype whose one serialized field of its own is the implement type. getCategoryName supplies
 * its fixed category key.
 */
public class ImplementWishlist extends Wishlist {

    private EditText etType;

    @SerializedName("type")
    String type;

    public ImplementWishlist() { }

    public ImplementWishlist(Double priceMin, Double priceMax, String locationDescription, Integer categoryId, String categoryDescription, Double lat, Double lon, String type) {
        super(priceMin, priceMax, locationDescription, categoryId, categoryDescription, lat, lon);
        this.type = type;
    }

    @Override
    public String getCategoryName() {
        return "implemente";
    }
}
