/*
 * Request event naming, by int id, the product to mark as sold.
 */
package za.co.pelnovio.ecommerceframework.event;

public class ProductSoldRequestEvent {
    private int productId;

    public ProductSoldRequestEvent(int productId) {
        this.productId = productId;
    }

    public int getProductId() {
        return productId;
    }
}
