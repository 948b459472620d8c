/*
 * Extends Wishlist with a year-model range kept as Strings and engine-hour and dromHours ranges
 * kept as ints, each serialized by Gson under the key in its annotation. It can be built empty and
 * filled through setters or by Gson, or built in one call by the full constructor, which sends the
 * seven shared values to Wishlist and then sets its own fields. getCategoryName returns this
 * subtype's fixed key.
 */
package za.co.pelnovio.ecommerceframework.model.wishlistType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class StroperWishlist extends Wishlist {

    @SerializedName("yearModelMax")
    String yearModelMax;

    @SerializedName("dromHoursMin")
    int dromHoursMin;

    @SerializedName("dromHoursMax")
    int dromHoursMax;

    @SerializedName("engineHoursMin")
    int engineHoursMin;

    @SerializedName("engineHoursMax")
    int engineHoursMax;

    @SerializedName("yearModelMin")
    String yearModelMin;

    public String getYearModelMin() {
        return yearModelMin;
    }

    public int getEngineHoursMin() {
        return engineHoursMin;
    }

    public int getDromHoursMin() {
        return dromHoursMin;
    }

    public void setYearModelMin(String yearModelMin) {
        this.yearModelMin = yearModelMin;
    }

    public void setEngineHoursMin(int engineHoursMin) {
        this.engineHoursMin = engineHoursMin;
    }

    public void setDromHoursMin(int dromHoursMin) {
        this.dromHoursMin = dromHoursMin;
    }

    public String getYearModelMax() {
        return yearModelMax;
    }

    public void setYearModelMax(String yearModelMax) {
        this.yearModelMax = yearModelMax;
    }

    public int getEngineHoursMax() {
        return engineHoursMax;
    }

    public int getDromHoursMax() {
        return dromHoursMax;
    }

    public void setEngineHoursMax(int engineHoursMax) {
        this.engineHoursMax = engineHoursMax;
    }

    public void setDromHoursMax(int dromHoursMax) {
        this.dromHoursMax = dromHoursMax;
    }

    @Override
    public String getCategoryName() {
        return "stroper";
    }


    public StroperWishlist() { }

    /**
     * Engine hours come before drom hours in the parameters, while the body assigns drom hours
     * first; the order of assignment has no effect because the fields are independent. yearModel
     * fills only yearModelMin, so yearModelMax stays null until setYearModelMax or Gson sets it.
     */
    public StroperWishlist(Double priceMin, Double priceMax, String locationDescription, Integer categoryId, String categoryDescription, Double lat, Double lon, int engineHoursMin, int engineHoursMax, int dromHoursMin, int dromHoursMax, String yearModel) {
        super(priceMin, priceMax, locationDescription, categoryId, categoryDescription, lat, lon);

        this.dromHoursMin = dromHoursMin;
        this.dromHoursMax = dromHoursMax;
        this.engineHoursMin = engineHoursMin;
        this.engineHoursMax = engineHoursMax;
        this.yearModelMin = yearModel;
    }

}
