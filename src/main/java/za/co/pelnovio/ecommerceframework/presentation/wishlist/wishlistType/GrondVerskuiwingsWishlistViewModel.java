/*
 * Binds GrondVerskuiwingsWishlist items to their own layout with a single free-text type field and
 * a price range of 0 to 6000000 in steps of 10000. populateViewElements keeps the field, and
 * populateModelProperties copies its text back, so the second call depends on the first.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.GrondVerskuiwingsWishlist;

public class GrondVerskuiwingsWishlistViewModel extends WishlistViewModel {

    private EditText etType;

    @Override
    public int getViewToInflate() {
        return R.layout.item_wishlist_grond_verskuiwings;
    }

    @Override
    public int getPriceMin() {
        return 0;
    }

    @Override
    public int getPriceMax() {
        return 6000000;
    }

    @Override
    public int getPriceStep() {
        return 10000;
    }
    @Override
    public String getCategoryName() {
        return "grondversk";
    }

    @Override
    public void populateViewElements(View itemView, boolean isEnabled, Wishlist wishlist, Context context) {

        final GrondVerskuiwingsWishlist grondVerskuiwingsWishlist = (GrondVerskuiwingsWishlist) wishlist;
        etType = (EditText) itemView.findViewById(R.id.etType);
        // isEnabled controls whether the type can be edited. The list fragment passes false, so
        // the field is read-only there.
        etType.setFocusable(isEnabled);
        etType.setFocusableInTouchMode(isEnabled);

        etType.setText(grondVerskuiwingsWishlist.getType());


    }

    /**
     * Copies the field's current text into the model in place. A null etType means
     * populateViewElements has not run first.
     */
    @Override
    public Wishlist populateModelProperties(Wishlist wishlist) {
        GrondVerskuiwingsWishlist grondVerskuiwingsWishlist = (GrondVerskuiwingsWishlist) wishlist;
        grondVerskuiwingsWishlist.setType(etType.getText().toString());
        return wishlist;
    }

    @Override
    public Class getModelType() {
        return GrondVerskuiwingsWishlist.class;
    }

}
