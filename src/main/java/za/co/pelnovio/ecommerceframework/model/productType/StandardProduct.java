/*
 * The Product subtype with no extra fields, returning the category "standaard" and a fragment
 * class name.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

import za.co.pelnovio.ecommerceframework.model.Product;

public class StandardProduct extends Product {

    public StandardProduct(final Integer id) {
        super(id);
    }

    /**
     * The no-argument form passes no id on to Product.
     */
    public StandardProduct(){}


    @Override
    public String getCategoryName() {
        return "standaard";
    }

    @Override
    public String getFragmentName() {
        return "za.co.pelnovio.ecommerceframework.presentation.product.productType.StandardFragment";
    }
}
