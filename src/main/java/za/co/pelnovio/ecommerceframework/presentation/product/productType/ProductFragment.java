/*
 * Base for product-type form pages: each page builds its product from its fields and reports
 * whether the required input is present.
 */
package za.co.pelnovio.ecommerceframework.presentation.product.productType;

import android.support.v4.app.Fragment;

import za.co.pelnovio.ecommerceframework.model.Product;

public abstract class ProductFragment extends Fragment {

    public abstract Product createProduct();

    public abstract boolean isPageValid();

}
