/*
 * A Product subtype with a year model kept as text, an hour count and a tank size, all mapped by
 * Gson, returning the category "hoogloopspuit" and a fragment class name.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Product;

public class HoogLoopSpuit extends Product {

    @SerializedName("yearModel")
    String yearModel;

    @SerializedName("hours")
    Integer hours;

    @SerializedName("tankSize")
    int tankSize;

    public void setYearModel(final String yearModel) {
        this.yearModel = yearModel;
    }

    public void setHours(final Integer hours) {
        this.hours = hours;
    }

    public void setTankSize(final int tankSize) {
        this.tankSize = tankSize;
    }

    public String getYearModel() {
        return yearModel;
    }

    public Integer getHours() {
        return hours;
    }

    public int getTankSize() {
        return tankSize;
    }

    public HoogLoopSpuit(final Integer id) {
        super(id);
    }

    public HoogLoopSpuit() {
    }

    @Override
    public String getCategoryName() {
        return "hoogloopspuit";
    }


    @Override
    public String getFragmentName() {
        // Must match the fragment's fully qualified class name exactly, casing included, because
        // nothing checks this string at compile time.
        return "za.co.pelnovio.ecommerceframework.presentation.product.productType.HoogloopSpuitFragment";
    }
}
