package za.co.pelnovio.ecommerceframework.event;

public class FinaliseProductRequestEvent {
    /**
     * Despite the field name this holds the product id, read through getProductId.
     */
    private int product;
    private final String thumbName;

    public String getThumbName() {
        return thumbName;
    }

    public FinaliseProductRequestEvent(int productId, String thumbName) {
        this.product = productId;
        this.thumbName = thumbName;
    }

    public int getProductId() {
        return product;
    }
}
