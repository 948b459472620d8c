/*
 * Extends Wishlist with lorry filters: a year-model range held as Strings and kilometre and
 * horse-power ranges held as ints, each mapped to the JSON key in its Gson annotation. Objects
 * come either from the no-argument constructor, used when Gson builds them or when a caller fills
 * fields through setters, or from the full constructor, which hands the seven shared values to
 * Wishlist before setting its own. getCategoryName returns this subtype's fixed key.
 */
package za.co.pelnovio.ecommerceframework.model.wishlistType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class LorryWishlist extends Wishlist {

    @SerializedName("yearModelMax")
    String yearModelMax;

    /**
     * The range bounds are ints, so a bound that was never set reads back as 0 rather than null,
     * and callers cannot tell an unset bound from a zero bound.
     */
    @SerializedName("kilometersMin")
    int kilometersMin;

    @SerializedName("kilometersMax")
    int kilometersMax;

    @SerializedName("horsePowerMin")
    int horsePowerMin;

    @SerializedName("horsePowerMax")
    int horsePowerMax;

    @SerializedName("yearModelMin")
    String yearModelMin;

    public String getYearModelMin() {
        return yearModelMin;
    }

    public int getHorsePowerMin() {
        return horsePowerMin;
    }

    public int getKilometersMin() {
        return kilometersMin;
    }

    public void setYearModelMin(String yearModelMin) {
        this.yearModelMin = yearModelMin;
    }

    public void setHorsePowerMin(int horsePowerMin) {
        this.horsePowerMin = horsePowerMin;
    }

    public void setKilometersMin(int kilometersMin) {
        this.kilometersMin = kilometersMin;
    }

    public String getYearModelMax() {
        return yearModelMax;
    }

    public void setYearModelMax(String yearModelMax) {
        this.yearModelMax = yearModelMax;
    }

    public int getHorsePowerMax() {
        return horsePowerMax;
    }

    public void setHorsePowerMax(int horsePowerMax) {
        this.horsePowerMax = horsePowerMax;
    }

    public int getKilometersMax() {
        return kilometersMax;
    }

    public void setKilometersMax(int kilometersMax) {
        this.kilometersMax = kilometersMax;
    }

    @Override
    public String getCategoryName() {
        return "lorrie";
    }

    public LorryWishlist() { }

    /**
     * Kilometres come before horse power in the argument list. yearModel becomes the minimum year;
     * the maximum stays null until setYearModelMax is called.
     */
    public LorryWishlist(Double priceMin, Double priceMax, String locationDescription, Integer categoryId, String categoryDescription, Double lat, Double lon, int kilometersMin, int kilometersMax, int horsePowerMin, int horsePowerMax, String model, String yearModel, String make) {
        // The seven shared values go to Wishlist in the same order as this constructor's first
        // seven parameters, before any field of this class is assigned.
        super(priceMin, priceMax, locationDescription, categoryId, categoryDescription, lat, lon);

        this.kilometersMin = kilometersMin;
        this.kilometersMax = kilometersMax;
        this.horsePowerMin = horsePowerMin;
        this.horsePowerMax = horsePowerMax;
        this.yearModelMin = yearModel;
    }


}
