/*
 * Describes the plain wishlist type, which has the widest price range and no extra filters. Both
 * population methods leave the view and the model untouched. populateModelProperties returns its
 * argument without a cast, so any Wishlist passes through.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType;

import android.content.Context;
import android.view.View;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.StandardWishlist;

public class StandardWishlistViewModel extends WishlistViewModel {
    @Override
    public int getViewToInflate() {
        return R.layout.item_wishlist_standard;
    }

    @Override
    public int getPriceMin() {
        return 0;
    }

    @Override
    public int getPriceMax() {
        // With the price step of 100000, the range 0 to 100000000 splits into 1000 steps.
        return 100000000;
    }

    @Override
    public int getPriceStep() {
        return 100000;
    }

    @Override
    public String getCategoryName() {
        return "standaard";
    }

    @Override
    public void populateViewElements(View view, boolean isEnabled, Wishlist wishlist, Context context) {
    }

    @Override
    public Wishlist populateModelProperties(Wishlist wishlist) {
        return wishlist;
    }

    @Override
    public Class getModelType() {
        return StandardWishlist.class;
    }
}
