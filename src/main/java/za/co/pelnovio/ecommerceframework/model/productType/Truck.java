/*
 * A Product subtype holding a text year model, a kilometre count and a transmission string, mapped
 * by Gson, returning the category "bakkie" and a fragment class name.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Product;

public class Truck extends Product{

    @SerializedName("yearModel")
    String yearModel;

    @SerializedName("kilometers")
    int kilometers;

    @SerializedName("transmission")
    String transmission;

    public String getYearModel() {
        return yearModel;
    }

    public int getKilometers() {
        return kilometers;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setYearModel(final String yearModel) {
        this.yearModel = yearModel;
    }

    public void setKilometers(final int kilometers) {
        this.kilometers = kilometers;
    }

    public void setTransmission(final String transmission) {
        this.transmission = transmission;
    }

    public Truck(final Integer id) {
        super(id);
    }

    public Truck() {
    }

    @Override
    public String getCategoryName() {
        return "bakkie";
    }

    @Override
    public String getFragmentName() {
        return "za.co.pelnovio.ecommerceframework.presentation.product.productType.TruckFragment";
    }
}
