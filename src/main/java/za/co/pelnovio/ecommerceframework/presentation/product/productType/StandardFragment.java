package za.co.pelnovio.ecommerceframework.presentation.product.productType;

import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.productType.StandardProduct;

/**
 * Form page for a StandardProduct, which adds no fields of its own, so the page shows nothing.
 */
public class StandardFragment extends ProductFragment {

    @Override
    public Product createProduct() {
        return new StandardProduct();
    }

    @Override
    public boolean isPageValid() {
        return true;
    }
}
