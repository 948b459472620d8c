/*
 * Result of fetching featured products: either a validation or I/O failure handed to the base
 * class, or the product list. Both failure constructors set the list to null, so after an error
 * getProductList returns null rather than an empty list.
 */
package za.co.pelnovio.ecommerceframework.event;

import java.io.IOException;
import java.util.List;

import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.model.Product;

public class GetFeaturedProductListResponseEvent extends ResponseEventBase {
    List<Product> productList;

    public GetFeaturedProductListResponseEvent(ValidationException validationException) {
        super(validationException);
        this.productList = null;
    }

    public GetFeaturedProductListResponseEvent(IOException ex) {
        super(ex);
        this.productList = null;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public GetFeaturedProductListResponseEvent(List<Product> productList) {
        this.productList = productList;
    }
}
