package za.co.pelnovio.ecommerceframework.model.productType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Product;

/**
 * Earth-moving equipment; its one extra field is a free-text type.
 */
public class GrondVerskuiwings extends Product {

    @SerializedName("type")
    String type;

    public void setType(final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public GrondVerskuiwings(final Integer id) {
        super(id);
    }

    public GrondVerskuiwings() {
    }

    @Override
    public String getCategoryName() {
        return "grondversk";
    }

    @Override
    public String getFragmentName() {
        return "za.co.pelnovio.ecommerceframework.presentation.product.productType.GrondVerskuiwingsFragment";
    }
}
