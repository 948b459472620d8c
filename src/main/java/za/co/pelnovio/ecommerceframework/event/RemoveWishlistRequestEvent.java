/*
 * Request event naming, by int id, the wishlist entry to remove.
 */
package za.co.pelnovio.ecommerceframework.event;

public class RemoveWishlistRequestEvent {
    private int wishlistId;

    public RemoveWishlistRequestEvent(int wishlistId){
        this.wishlistId = wishlistId;
    }

    public int getWishlistId() {
        return wishlistId;
    }
}
