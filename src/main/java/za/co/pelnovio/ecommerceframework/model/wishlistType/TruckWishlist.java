/*
 * Extends Wishlist with a kilometre range held as ints and a transmission and year-model range
 * held as Strings, each read and written by Gson under the key in its annotation. Only the
 * implicit no-argument constructor exists, so every field of this class starts at 0 or null and is
 * filled through its setter or by Gson. getCategoryName returns this subtype's fixed key.
 */
package za.co.pelnovio.ecommerceframework.model.wishlistType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class TruckWishlist extends Wishlist {

    @SerializedName("kilometersMax")
    int kilometersMax;

    @SerializedName("kilometersMin")
    int kilometersMin;

    /**
     * Free text: nothing here limits which transmission values are accepted.
     */
    @SerializedName("transmission")
    String transmission;

    @SerializedName("yearModelMax")
    String yearModelMax;

    @SerializedName("yearModelMin")
    String yearModelMin;

    public String getYearModelMin() {
        return yearModelMin;
    }

    public int getKilometersMin() {
        return kilometersMin;
    }

    public String getTransmission() {
        return transmission;
    }

    public String getYearModelMax() {
        return yearModelMax;
    }

    public void setYearModelMax(String yearModelMax) {
        this.yearModelMax = yearModelMax;
    }

    public int getKilometersMax() {
        return kilometersMax;
    }

    public void setKilometersMax(int kilometersMax) {
        this.kilometersMax = kilometersMax;
    }

    public void setYearModelMin(String yearModelMin) {
        this.yearModelMin = yearModelMin;
    }

    public void setKilometersMin(int kilometersMin) {
        this.kilometersMin = kilometersMin;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    @Override
    public String getCategoryName() {
        return "bakkie";
    }
}
