/*
 * Supplies the layout, price bounds and category for the implement wishlist type but binds no
 * filter fields of its own. populateViewElements only casts its argument, and
 * populateModelProperties returns the same object unchanged.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType;

import android.content.Context;
import android.view.View;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.ImplementWishlist;

public class ImplementsWishlistViewModel extends WishlistViewModel {

    @Override
    public int getViewToInflate() {
        return R.layout.item_wishlist_implement;
    }

    @Override
    public int getPriceMin() {
        return 0;
    }

    @Override
    public int getPriceMax() {
        // With the price step of 10000, the range 0 to 2500000 splits into 250 steps.
        return 2500000;
    }

    @Override
    public int getPriceStep() {
        return 10000;
    }

    @Override
    public String getCategoryName() {
        return "implemente";
    }

    @Override
    public void populateViewElements(View view, boolean isEnabled, Wishlist wishlist, Context context) {
        // The cast throws ClassCastException unless the wishlist is an ImplementWishlist. Nothing
        // is read from it or from the view.
        final ImplementWishlist implementWishlist = (ImplementWishlist) wishlist;
    }

    @Override
    public Wishlist populateModelProperties(Wishlist wishlist) {
        ImplementWishlist implementWishlist = (ImplementWishlist) wishlist;

        return implementWishlist;
    }

    @Override
    public Class getModelType() {
        return ImplementWishlist.class;
    }
}
