/*
 * Carries one fetched Product; unlike the other responses it has no base class and no error
 * constructor.
 */
package za.co.pelnovio.ecommerceframework.event;

import za.co.pelnovio.ecommerceframework.model.Product;

public class GetProductResponseEvent {
    Product product;

    public Product getProduct() {
        return product;
    }

    public GetProductResponseEvent(Product product) {
        this.product = product;
    }
}
