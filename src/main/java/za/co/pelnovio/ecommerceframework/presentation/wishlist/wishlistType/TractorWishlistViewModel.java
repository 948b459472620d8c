/*
 * Shows a tractor wishlist entry as three two-thumb range sliders (year model, kilowatt, hours)
 * and writes the selected bounds back into a TractorWishlist. The overrides give the layout, price
 * slider limits, category key and model class. populateViewElements wires each slider to its
 * Min/Max labels, then seeds the thumbs from the model, both at once and after a 200 ms delay.
 * populateModelProperties reads the slider fields assigned there, so binding must come first.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import io.apptik.widget.MultiSlider;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.TractorWishlist;

public class TractorWishlistViewModel extends WishlistViewModel {
    /**
     * Kilowatt runs from 0 to 500 in steps of 10, which gives 51 positions.
     */
    private static final int KWMIN = 0;
    private static final int KWMAX = 500;
    private static final int KWSTEPVALUE = 10;
    /**
     * These hour bounds are public, unlike the other limits here. They cover 0 to 10000 in steps
     * of 100, which is 101 positions.
     */
    public static final int HOURSMIN = 0;
    public static final int HOURSMAX = 10000;
    public static final int HOURSSTEPVALUE = 100;
    /**
     * The year range is 1960 to 2017 with step 1, which is 58 values. Years are stored in the
     * model as strings.
     */
    private static final int YEARMODELMIN = 1960;
    private static final int YEARMODELMAX = 2017;
    private static final int YEARMODELSTEPVALUE = 1;

    /**
     * These are overwritten on every populateViewElements call, so they refer to the row bound
     * last, and populateModelProperties depends on that.
     */
    private TextView tvMinKilowatt;
    private TextView tvMaxKilowatt;
    private MultiSlider msKiloWatt;

    private TextView tvMinYearModel;
    private TextView tvMaxYearModel;
    private MultiSlider msYearModel;

    private TextView tvMinHours;
    private TextView tvMaxHours;
    private MultiSlider msHours;

    @Override
    public int getViewToInflate() {
        return R.layout.item_wishlist_tractor;
    }

    @Override
    public int getPriceMin() {
        return 0;
    }

    @Override
    public int getPriceMax() {
        // Price spans 0 to 6000000 with a step of 10000, which gives 601 positions.
        return 6000000;
    }

    @Override
    public int getPriceStep() {
        return 10000;
    }

    @Override
    public String getCategoryName() {
        return "trekker";
    }

    @Override
    public void populateViewElements(View itemView, final boolean isEnabled, final Wishlist wishlist, final Context context) {
        // The cast throws ClassCastException for any wishlist that is not a TractorWishlist.
        final TractorWishlist tractorWishlist = (TractorWishlist)wishlist;

        //region YearModel
        tvMaxYearModel = (TextView) itemView.findViewById(R.id.tvMaxYearModel);
        tvMinYearModel = (TextView) itemView.findViewById(R.id.tvMinYearModel);
        msYearModel = (MultiSlider) itemView.findViewById(R.id.msYearModel);
        msYearModel.setStep(YEARMODELSTEPVALUE);
        msYearModel.setMax(YEARMODELMAX);
        msYearModel.setMin(YEARMODELMIN);
        // Index 0 writes the Min label and every other index writes Max. Thumb 0 moved to 1978
        // shows "Min : 1978".
        msYearModel.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0)
                    tvMinYearModel.setText("Min : " + value);
                else
                    tvMaxYearModel.setText("Max : " + value);
            }
        });
        // Both saved year strings must be non-null before either thumb is set. Integer.valueOf
        // throws NumberFormatException on text that is not a number.
        if (tractorWishlist.getYearModelMin() != null && tractorWishlist.getYearModelMax() != null) {
            msYearModel.getThumb(0).setValue(Integer.valueOf(tractorWishlist.getYearModelMin()));
            msYearModel.getThumb(1).setValue(Integer.valueOf(tractorWishlist.getYearModelMax()));
            // The runnable runs on the looper of the thread that called this method. 200 ms later
            // it sets the same years again, replacing any thumb change made in that gap.
            Handler yearModelHandler = new Handler();
            yearModelHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msYearModel.getThumb(0).setValue(Integer.valueOf(tractorWishlist.getYearModelMin()));
                    msYearModel.getThumb(1).setValue(Integer.valueOf(tractorWishlist.getYearModelMax()));
                }
            }, 200);
        }
        //endregion

        //region KiloWatt
        tvMaxKilowatt = (TextView) itemView.findViewById(R.id.tvMaxKilowatt);
        tvMinKilowatt = (TextView) itemView.findViewById(R.id.tvMinKilowatt);
        msKiloWatt = (MultiSlider) itemView.findViewById(R.id.msKiloWatt);
        msKiloWatt.setStep(KWSTEPVALUE);
        msKiloWatt.setMax(KWMAX);
        msKiloWatt.setMin(KWMIN);
        msKiloWatt.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0)
                    tvMinKilowatt.setText("Min : " + value);
                else
                    tvMaxKilowatt.setText("Max : " + value);
            }
        });
        // Kilowatt bounds come from getMinKW and getMaxKW with no null check, and the delayed pass
        // applies them again.
        msKiloWatt.getThumb(0).setValue(tractorWishlist.getMinKW());
        msKiloWatt.getThumb(1).setValue(tractorWishlist.getMaxKW());
        Handler kiloWattHandler = new Handler();
        kiloWattHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msKiloWatt.getThumb(0).setValue(tractorWishlist.getMinKW());
                msKiloWatt.getThumb(1).setValue(tractorWishlist.getMaxKW());
            }
        }, 200);
        //endregion

        //region Hours
        tvMaxHours = (TextView) itemView.findViewById(R.id.tvMaxHours);
        tvMinHours = (TextView) itemView.findViewById(R.id.tvMinHours);
        msHours = (MultiSlider) itemView.findViewById(R.id.msHours);
        msHours.setStep(HOURSSTEPVALUE);
        msHours.setMax(HOURSMAX);
        msHours.setMin(HOURSMIN);
        msHours.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0)
                    tvMinHours.setText("Min : " + value);
                else
                    tvMaxHours.setText("Max : " + value);
            }
        });
        // Hours are seeded the same way: set at once, then set again after 200 ms.
        msHours.getThumb(0).setValue(tractorWishlist.getMinHours());
        msHours.getThumb(1).setValue(tractorWishlist.getMaxHours());
        Handler hoursHandler = new Handler();
        hoursHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msHours.getThumb(0).setValue(tractorWishlist.getMinHours());
                msHours.getThumb(1).setValue(tractorWishlist.getMaxHours());
            }
        }, 200);
        //endregion
    }

    @Override
    public Class getModelType() {
        return TractorWishlist.class;
    }

    @Override
    public Wishlist populateModelProperties(Wishlist wishlist) {
        // This reads msKiloWatt, msYearModel and msHours, which populateViewElements must have
        // assigned. It mutates the given wishlist and returns it.
        TractorWishlist tractorWishlist = (TractorWishlist)wishlist;

        tractorWishlist.setMinKW(msKiloWatt.getThumb(0).getValue());
        tractorWishlist.setMaxKW(msKiloWatt.getThumb(1).getValue());

        // The year thumbs are saved as strings, so 2010 becomes "2010". This is the form
        // populateViewElements parses back.
        tractorWishlist.setYearModelMin(String.valueOf(msYearModel.getThumb(0).getValue()));
        tractorWishlist.setYearModelMax(String.valueOf(msYearModel.getThumb(1).getValue()));

        tractorWishlist.setMinHours(msHours.getThumb(0).getValue());
        tractorWishlist.setMaxHours(msHours.getThumb(1).getValue());

        return tractorWishlist;
    }
}
