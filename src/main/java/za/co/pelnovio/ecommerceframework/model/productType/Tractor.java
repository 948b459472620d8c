/*
 * A Product subtype with a text year model, an hours count and a kW figure, all mapped by Gson,
 * returning the category "trekker" and a fragment class name.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Product;

public class Tractor extends Product {

    @SerializedName("yearModel")
    String yearModel;


    @SerializedName("hours")
    Integer hours;


    @SerializedName("kW")
    int kW;

    public void setYearModel(final String yearModel) {
        this.yearModel = yearModel;
    }

    public void setkW(int kW) {
        this.kW = kW;
    }

    public void setHours(final Integer hours) {
        this.hours = hours;
    }

    public String getYearModel() {
        return yearModel;
    }

    public int getkW() {
        return kW;
    }

    public Integer getHours() {
        return hours;
    }


    public Tractor(final Integer id) {
        super(id);
    }

    public Tractor() {
    }


    @Override
    public String getCategoryName() {
        return "trekker";
    }


    @Override
    public String getFragmentName() {
        return "za.co.pelnovio.ecommerceframework.presentation.product.productType.TractorFragment";
    }
}
