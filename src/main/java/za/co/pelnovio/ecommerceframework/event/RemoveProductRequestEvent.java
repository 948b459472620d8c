/*
 * Request event naming, by int id, the product to remove.
 */
package za.co.pelnovio.ecommerceframework.event;

public class RemoveProductRequestEvent{
    private int productId;

    public RemoveProductRequestEvent(int productId) {
        this.productId = productId;
    }

    public int getProductId() {
        return productId;
    }
}
