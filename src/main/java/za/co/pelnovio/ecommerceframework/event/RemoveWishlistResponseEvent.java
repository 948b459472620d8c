/*
 * Result of removing a wishlist entry: its id, or an exception with id left at zero.
 */
package za.co.pelnovio.ecommerceframework.event;

public class RemoveWishlistResponseEvent extends ResponseEventBase{

    private int id;

    public int getId() {
        return id;
    }

    public RemoveWishlistResponseEvent(Exception e) {
        super(e);
    }

    public RemoveWishlistResponseEvent(int id) {
        this.id = id;
    }
}
