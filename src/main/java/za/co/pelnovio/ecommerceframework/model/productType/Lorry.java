/*
 * A Product subtype that holds a year model as text plus horsepower and kilometre figures, each
 * mapped by Gson under a key equal to its field name, and returns the category "lorrie" and a
 * fragment class name.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Product;

public class Lorry extends Product {

    @SerializedName("yearModel")
    String yearModel;

    @SerializedName("horsePower")
    int horsePower;

    @SerializedName("kilometers")
    int kilometers;

    public String getYearModel() {
        return yearModel;
    }

    public int getHorsePower() {
        return horsePower;
    }

    public int getKilometers() {
        return kilometers;
    }

    public void setYearModel(final String yearModel) {
        this.yearModel = yearModel;
    }

    public void setHorsePower(final int horsePower) {
        this.horsePower = horsePower;
    }

    public void setKilometers(final int kilometers) {
        this.kilometers = kilometers;
    }

    public Lorry(final Integer id) {
        super(id);
    }

    public Lorry() {
    }

    @Override
    public String getCategoryName() {
        return "lorrie";
    }

    @Override
    public String getFragmentName() {
        return "za.co.pelnovio.ecommerceframework.presentation.product.productType.LorryFragment";
    }
}
