/*
 * Binds farm wishlists to the item_wishlist_farm layout, adding a hectare range slider and using a
 * much wider price range than the other types. populateViewElements keeps the slider in a field,
 * and populateModelProperties reads its thumbs back into the model, so the second call depends on
 * the first on the same instance.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.apptik.widget.MultiSlider;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.FarmWishlist;

public class FarmWishlistViewModel extends WishlistViewModel {
    /**
     * The hectare slider runs from 0 to 20000 in steps of 200, giving 101 positions.
     */
    private static final int HECTARSMAX = 20000;
    private static final int HECTARSMIN = 0;
    private static final int HECTARSTEPVALUE = 200;
    private MultiSlider msHectar;
    private TextView tvMinHectar;
    private TextView tvMaxHectar;
    private EditText etHectar;

    @Override
    public String getCategoryName() {
        return "plaas";
    }

    @Override
    public void populateViewElements(View itemView, boolean isEnabled, Wishlist wishlist, Context context) {

        // The cast throws ClassCastException unless the wishlist is a FarmWishlist.
        final FarmWishlist farmWishlist = (FarmWishlist) wishlist;
        tvMaxHectar = (TextView) itemView.findViewById(R.id.tvMaxHectar);
        tvMinHectar = (TextView) itemView.findViewById(R.id.tvMinHectar);
        msHectar = (MultiSlider) itemView.findViewById(R.id.msHectar);
        msHectar.setStep(HECTARSTEPVALUE);
        msHectar.setMax(HECTARSMAX);
        msHectar.setMin(HECTARSMIN);
        msHectar.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    tvMinHectar.setText("Min : " + value);
                } else {
                    tvMaxHectar.setText("Max : " + value);
                }
            }
        });
        // Thumb 0 is the minimum and thumb 1 the maximum. Both are set again 200 ms later through
        // a Handler.
        msHectar.getThumb(0).setValue(farmWishlist.getHectaresMin());
        msHectar.getThumb(1).setValue(farmWishlist.getHectaresMax());
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msHectar.getThumb(0).setValue(farmWishlist.getHectaresMin());
                msHectar.getThumb(1).setValue(farmWishlist.getHectaresMax());
            }
        }, 200);
    }


    /**
     * Copies the current thumb values into the same FarmWishlist and returns it.
     */
    @Override
    public Wishlist populateModelProperties(Wishlist wishlist) {
        FarmWishlist farmWishlist = (FarmWishlist) wishlist;
        farmWishlist.setHectaresMin(msHectar.getThumb(0).getValue());
        farmWishlist.setHectaresMax(msHectar.getThumb(1).getValue());
        return farmWishlist;
    }

    @Override
    public Class getModelType() {
        return FarmWishlist.class;
    }

    @Override
    public int getViewToInflate() {
        return R.layout.item_wishlist_farm;
    }

    @Override
    public int getPriceMin() {
        return 0;
    }

    /**
     * The price range is 0 to 100000000 in steps of 100000, which is 1001 slider positions.
     */
    @Override
    public int getPriceMax() {
        return 100000000;
    }

    @Override
    public int getPriceStep() {
        return 100000;
    }

}
