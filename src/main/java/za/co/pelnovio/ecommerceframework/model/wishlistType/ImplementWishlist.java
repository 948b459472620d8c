package za.co.pelnovio.ecommerceframework.model.wishlistType;

import android.widget.EditText;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

/**
 * Subtype with no serialized fields of its own. getCategoryName supplies its fixed category key.
 */
public class ImplementWishlist extends Wishlist {

    private EditText etType;

    public ImplementWishlist() { }

    public ImplementWishlist(Double priceMin, Double priceMax, String locationDescription, Integer category_id, String category_description, Double lat, Double lon, String type) {
        super(priceMin, priceMax, locationDescription, category_id, category_description, lat, lon);
    }

    @Override
    public String getCategoryName() {
        return "implemente";
    }
}
