/*
 * Result of a product edit, holding either an exception for the base class or an id; the boxed id
 * is null on failure.
 */
package za.co.pelnovio.ecommerceframework.event;

public class EditProductResponseEvent extends ResponseEventBase{
    private final Integer newID;

    public EditProductResponseEvent(Exception e) {
        super(e);
        this.newID = null;
    }

    public EditProductResponseEvent(int id) {
        this.newID = id;
    }

    public Integer getNewID() {
        return newID;
    }
}
