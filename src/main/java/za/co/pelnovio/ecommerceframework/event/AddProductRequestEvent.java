/*
 * Event carrying the Product to be added; it only stores and returns the given reference.
 */
package za.co.pelnovio.ecommerceframework.event;

import za.co.pelnovio.ecommerceframework.model.Product;

public class AddProductRequestEvent{
    private Product product;

    public AddProductRequestEvent(Product product){
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
