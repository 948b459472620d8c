/*
 * Event carrying the Wishlist to be added; it just holds the given reference.
 */
package za.co.pelnovio.ecommerceframework.event;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class AddWishlistRequestEvent{
    private Wishlist wishlist;

    public AddWishlistRequestEvent(Wishlist wishlist){
        this.wishlist = wishlist;
    }

    public Wishlist getWishlist() {
        return wishlist;
    }
}
