/*
 * Extends Wishlist with filters for make, model, an hour range, a tank-size range and a year
 * range. Each field maps to the JSON key in its Gson annotation. Only the implicit no-argument
 * constructor exists, so every field is set through its setter or by Gson. The year bounds are
 * Strings while the other ranges are ints, so an int bound absent from the JSON stays 0.
 * getCategoryName returns this subtype's fixed key.
 */
package za.co.pelnovio.ecommerceframework.model.wishlistType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class HoogLoopSpuitWishlist extends Wishlist {

    /**
     * The JSON key is vehicleMake while the field and its accessors use make, so renaming the
     * field keeps the wire format but changing the annotation does not.
     */
    @SerializedName("vehicleMake")
    String make;

    @SerializedName("maxHours")
    int maxHours;

    @SerializedName("minHours")
    int minHours;

    @SerializedName("model")
    String model;

    @SerializedName("tankSizeMax")
    private int tankSizeMax;

    @SerializedName("tankSizeMin")
    int tankSizeMin;

    @SerializedName("yearModelMax")
    String yearModelMax;

    @SerializedName("yearModelMin")
    String yearModelMin;

    public void setTankSizeMax(int tankSizeMax) {
        this.tankSizeMax = tankSizeMax;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setYearModelMin(String yearModelMin) {
        this.yearModelMin = yearModelMin;
    }

    public void setMinHours(int minHours) {
        this.minHours = minHours;
    }

    public void setMaxHours(int maxHours) {
        this.maxHours = maxHours;
    }

    public void setTankSizeMin(int tankSizeMin) {
        this.tankSizeMin = tankSizeMin;
    }

    public String getYearModelMax() {
        return yearModelMax;
    }

    public void setYearModelMax(String yearModelMax) {
        this.yearModelMax = yearModelMax;
    }

    public int getTankSizeMax() {
        return tankSizeMax;
    }

    public int getMaxHours() {
        return maxHours;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getYearModelMin() {
        return yearModelMin;
    }

    public int getMinHours() {
        return minHours;
    }

    public int getTankSizeMin() {
        return tankSizeMin;
    }

    @Override
    public String getCategoryName() {
        return "hoogloopspuit";
    }
}
