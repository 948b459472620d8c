/*
 * Event carrying the edited Product to send for update, held as given.
 */
package za.co.pelnovio.ecommerceframework.event;

import za.co.pelnovio.ecommerceframework.model.Product;

public class EditProductRequestEvent{
    private Product product;

    public EditProductRequestEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {return product;}
}
