/*
 * Extends Wishlist with a hectare range whose two int bounds Gson maps to the hectaresMin and
 * hectaresMax keys; a key absent from the JSON leaves its bound at 0. getCategoryName returns this
 * subtype's fixed category key.
 */
package za.co.pelnovio.ecommerceframework.model.wishlistType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class FarmWishlist extends Wishlist {

    @SerializedName("hectaresMax")
    int hectaresMax;
    @SerializedName("hectaresMin")
    int hectaresMin;

    public void setHectaresMin(int hectaresMin) {
        this.hectaresMin = hectaresMin;
    }

    public int getHectaresMin() {
        return hectaresMin;
    }

    public int getHectaresMax() {
        return hectaresMax;
    }

    public void setHectaresMax(int hectaresMax) {
        this.hectaresMax = hectaresMax;
    }

    @Override
    public String getCategoryName() {
        return "plaas";
    }
}
