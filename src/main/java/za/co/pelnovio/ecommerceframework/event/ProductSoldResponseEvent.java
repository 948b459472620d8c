/*
 * Result of marking a product sold: the product id, or an exception that leaves id at zero.
 */
package za.co.pelnovio.ecommerceframework.event;

public class ProductSoldResponseEvent extends ResponseEventBase{
    private int id;

    public int getId() {
        return id;
    }

    public ProductSoldResponseEvent(Exception e) {
        super(e);
    }


    public ProductSoldResponseEvent(int id) {
        this.id = id;
    }
}
