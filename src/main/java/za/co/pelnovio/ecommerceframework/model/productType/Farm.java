/*
 * A Product subtype that adds a hectares count mapped by Gson, and returns the category "plaas"
 * and a fragment class name.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Product;

public class Farm extends Product {

    @SerializedName("hectares")
    int hectares;

    public void setHectares(final int hectares) {
        this.hectares = hectares;
    }

    public int getHectares() {
        return hectares;
    }


    public Farm(final Integer id) {
        super(id);
    }

    public Farm() {
    }


    @Override
    public String getCategoryName() {
        return "plaas";
    }


    @Override
    public String getFragmentName() {
        return "za.co.pelnovio.ecommerceframework.presentation.product.productType.FarmFragment";
    }
}
