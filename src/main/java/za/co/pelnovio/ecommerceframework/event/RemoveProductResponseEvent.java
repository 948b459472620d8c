/*
 * Result of removing a product: the removed id, or an exception with id left at zero.
 */
package za.co.pelnovio.ecommerceframework.event;

public class RemoveProductResponseEvent extends ResponseEventBase{
    private int id;

    public int getId() {
        return id;
    }

    public RemoveProductResponseEvent(Exception e) {
        super(e);
    }

    public RemoveProductResponseEvent(int id) {
        this.id = id;
    }
}
