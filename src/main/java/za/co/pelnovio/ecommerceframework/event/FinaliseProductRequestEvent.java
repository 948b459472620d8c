/*
 * Request event pairing a product id with a thumbName string; both are fixed at construction and
 * only read back through getters.
 */
package za.co.pelnovio.ecommerceframework.event;

public class FinaliseProductRequestEvent {
    private int productId;
    private final String thumbName;

    public String getThumbName() {
        return thumbName;
    }

    public FinaliseProductRequestEvent(int productId, String thumbName) {
        this.productId = productId;
        this.thumbName = thumbName;
    }

    public int getProductId() {
        return productId;
    }
}
