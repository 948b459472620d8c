package za.co.pelnovio.ecommerceframework.event;

public class RemoveWishlistRequestEvent {
    /**
     * Holds the wishlist entry's int id, read through getWishlistId.
     */
    private int wishlist;

    public RemoveWishlistRequestEvent(int wishlist){
        this.wishlist = wishlist;
    }

    public int getWishlistId() {
        return wishlist;
    }
}
