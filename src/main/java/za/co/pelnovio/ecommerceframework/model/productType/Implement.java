/*
 * A Product subtype with no fields of its own that only returns the category "implemente" and a
 * fragment class name.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

import za.co.pelnovio.ecommerceframework.model.Product;

public class Implement extends Product {

    public Implement(final Integer id) {
        // Passes the id straight to Product.
        super(id);
    }

    public Implement() {
    }

    @Override
    public String getCategoryName() {
        return "implemente";
    }

    @Override
    public String getFragmentName() {
        return "za.co.pelnovio.ecommerceframework.presentation.product.productType.ImplementsFragment";
    }
}
