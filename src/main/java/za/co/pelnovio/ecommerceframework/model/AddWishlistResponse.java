/*
 * Carries the result of adding a wishlist as a ResponseEventBase: either an exception passed up to
 * the base class, or a Wishlist.
 */
package za.co.pelnovio.ecommerceframework.model;

import za.co.pelnovio.ecommerceframework.event.ResponseEventBase;

public class AddWishlistResponse extends ResponseEventBase {

    private Wishlist wishlist;

    public Wishlist getWishlist() {
        return wishlist;
    }

    public AddWishlistResponse(final Exception exception) {
        super(exception);
    }

    public AddWishlistResponse(final Wishlist wishlist) {
        // Only this constructor sets wishlist; after the exception form it stays null.
        this.wishlist = wishlist;
    }
}
