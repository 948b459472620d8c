/*
 * Adds no fields of its own: it is a Wishlist with only the shared values, which its constructor
 * passes straight to the superclass, and getCategoryName returns its fixed category key.
 */
package za.co.pelnovio.ecommerceframework.model.wishlistType;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class StandardWishlist extends Wishlist {

    public StandardWishlist() { }

    public StandardWishlist(Double priceMin, Double priceMax, String locationDescription, Integer categoryId, String categoryDescription, Double lat, Double lon) {
        super(priceMin, priceMax, locationDescription, categoryId, categoryDescription, lat, lon);
    }

    @Override
    public String getCategoryName() {
        return "standaard";
    }
}
