/*
 * Extends Wishlist with a year-model range held as Strings and hour and kW ranges held as ints,
 * each mapped by Gson to the JSON key in its annotation. The hour and kW keys put min or max first
 * (minKW, maxHours), while the year keys end with it. Instances come from the no-argument
 * constructor followed by setters or Gson, or from the full constructor after Wishlist receives
 * the seven shared values. getCategoryName returns this subtype's fixed key.
 */
package za.co.pelnovio.ecommerceframework.model.wishlistType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class TractorWishlist extends Wishlist {

    @SerializedName("yearModelMax")
    String yearModelMax;

    @SerializedName("minKW")
    int minKW;

    @SerializedName("maxKW")
    int maxKW;

    @SerializedName("minHours")
    int minHours;

    @SerializedName("maxHours")
    int maxHours;

    @SerializedName("yearModelMin")
    String yearModelMin;

    public String getYearModelMax() {
        return yearModelMax;
    }

    public void setYearModelMax(String yearModelMax) {
        this.yearModelMax = yearModelMax;
    }

    public void setYearModelMin(String yearModelMin) {
        this.yearModelMin = yearModelMin;
    }

    public void setMinHours(int minHours) {
        this.minHours = minHours;
    }

    public String getYearModelMin() {
        return yearModelMin;
    }

    public int getMinHours() {
        return minHours;
    }

    public int getMaxHours() {
        return maxHours;
    }

    public void setMaxHours(int maxHours) {
        this.maxHours = maxHours;
    }

    public int getMinKW() {
        return minKW;
    }

    public void setMinKW(int minKW) {
        this.minKW = minKW;
    }

    public int getMaxKW() {
        return maxKW;
    }

    public void setMaxKW(int maxKW) {
        this.maxKW = maxKW;
    }

    @Override
    public String getCategoryName() {
        return "trekker";
    }


    public TractorWishlist() { }

    /**
     * Hours come before kW in the parameters, each as a min then max pair; yearModel becomes
     * yearModelMin, and yearModelMax stays null.
     */
    public TractorWishlist(Double priceMin, Double priceMax, String locationDescription, Integer categoryId, String categoryDescription, Double lat, Double lon, int minHours, int maxHours, int minKW, int maxKW, String series, String yearModel, String make) {
        super(priceMin, priceMax, locationDescription, categoryId, categoryDescription, lat, lon);

        this.minKW = minKW;
        this.maxKW = maxKW;
        this.minHours = minHours;
        this.maxHours = maxHours;
        this.yearModelMin = yearModel;
    }
}
