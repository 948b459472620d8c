package za.co.pelnovio.ecommerceframework.model.wishlistType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

/**
 * Wishlist for earth-moving equipment; its one extra field is a free-text type.
 */
public class GrondVerskuiwingsWishlist extends Wishlist {

    @SerializedName("type")
    String type;

    public GrondVerskuiwingsWishlist() { }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getCategoryName() {
        return "grondversk";
    }
}
