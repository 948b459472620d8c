/*
 * Contract each wishlist category's UI binding fulfils: a category name the factory matches on, a
 * layout to inflate, copying between view and `Wishlist`, and price slider bounds.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType;

import android.content.Context;
import android.view.View;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

public abstract class WishlistViewModel {
    public abstract String getCategoryName();
    public abstract int getViewToInflate();
    public abstract void populateViewElements(View inflatedView, boolean isEnabled, Wishlist wishlist, Context context);
    public abstract Wishlist populateModelProperties(Wishlist wishlist);
    /**
     * `WishlistTypeFactory` instantiates this class reflectively through its public no-argument
     * constructor.
     */
    public abstract Class<?> getModelType();
    public abstract int getPriceMin();
    public abstract int getPriceMax();
    public abstract int getPriceStep();

}
