package za.co.pelnovio.ecommerceframework.event;

public class ProductSoldRequestEvent {
    /**
     * Despite the field name this holds the product's int id, not an object.
     */
    private int product;

    public ProductSoldRequestEvent(int product) {
        this.product = product;
    }

    public int getProduct() {
        return product;
    }
}
