package za.co.pelnovio.ecommerceframework.event;

public class RemoveProductRequestEvent{
    /**
     * Despite the field name this holds the int id of the product to remove.
     */
    private int product;

    public RemoveProductRequestEvent(int product) {
        this.product = product;
    }

    public int getProduct() {
        return product;
    }
}
