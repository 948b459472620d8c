package za.co.pelnovio.ecommerceframework.presentation.product.productType;

import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.productType.Implement;

/**
 * Form page for an Implement, which adds no fields of its own, so the page shows nothing.
 */
public class ImplementsFragment extends ProductFragment {

    @Override
    public Product createProduct() {
        return new Implement();
    }

    @Override
    public boolean isPageValid() {
        return true;
    }
}
