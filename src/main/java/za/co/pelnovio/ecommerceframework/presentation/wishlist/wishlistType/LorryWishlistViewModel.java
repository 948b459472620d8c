/*
 * Binds year model, horsepower and kilometre range sliders to a LorryWishlist and writes the
 * chosen ranges back into it. populateViewElements configures each slider's bounds and step from
 * the constants, mirrors thumb moves into Min/Max labels, and seeds the thumbs from the model.
 * Each seeding is repeated after 200 ms. populateModelProperties depends on the slider fields that
 * the bind step stored, with thumb 0 read as the lower bound and thumb 1 as the upper bound.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import io.apptik.widget.MultiSlider;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.LorryWishlist;

public class LorryWishlistViewModel extends WishlistViewModel {
    /**
     * These label fields are shared with the anonymous listeners. If the fields are rebound to a
     * new view, earlier sliders' listeners update the new labels.
     */
    private TextView tvMinYearModel, tvMaxYearModel;
    private TextView tvMinKilometers, tvMaxKilometers;
    private TextView tvMinHorsePower, tvMaxHorsePower;

    /**
     * Year model runs from 1960 to 2017 in steps of 1, which gives 58 positions.
     */
    private static final int YEARMODELMIN = 1960;
    private static final int YEARMODELMAX = 2017;
    private static final int KILOMETERSMIN = 0;
    /**
     * Kilometres run from 0 to 2000000 in steps of 10000, which gives 201 positions.
     */
    private static final int KILOMETERSMAX = 2000000;
    private static final int KILOMETERSTEPVALUE = 10000;
    private static final int YEARMODELSTEPVALUE = 1;
    private static final int HORSEPOWERMIN = 0;
    /**
     * Horsepower runs from 0 to 700 in steps of 10, which gives 71 positions.
     */
    private static final int HORSEPOWERMAX = 700;
    private static final int HORSEPOWERSTEPVALUE = 10;
    /**
     * Slider references are assigned only in populateViewElements. populateModelProperties throws
     * NullPointerException if called before them.
     */
    private MultiSlider msYearModel;
    private MultiSlider msKilometers;
    private MultiSlider msHorsePower;

    @Override
    public int getViewToInflate() {
        return R.layout.item_wishlist_lorry;
    }

    @Override
    public int getPriceMin() {
        return 0;
    }

    @Override
    public int getPriceMax() {
        // With the price step of 10000, the range 0 to 6000000 splits into 600 steps.
        return 6000000;
    }

    @Override
    public int getPriceStep() {
        return 10000;
    }

    @Override
    public String getCategoryName() {
        return "lorrie";
    }

    @Override
    public void populateViewElements(View view, boolean isEnabled, Wishlist wishlist, Context context) {
        // The cast throws ClassCastException for a non-lorry wishlist. The local is final so that
        // the delayed runnables can use it.
        final LorryWishlist lorryWishlist = (LorryWishlist) wishlist;

        //Year Model
        tvMaxYearModel = (TextView) view.findViewById(R.id.tvMaxYearModel);
        tvMinYearModel = (TextView) view.findViewById(R.id.tvMinYearModel);
        msYearModel = (MultiSlider) view.findViewById(R.id.msYearModel);
        msYearModel.setStep(YEARMODELSTEPVALUE);
        msYearModel.setMax(YEARMODELMAX);
        msYearModel.setMin(YEARMODELMIN);
        // Index 0 updates the Min label and every other index updates the Max label.
        msYearModel.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    tvMinYearModel.setText("Min : " + value);
                } else {
                    tvMaxYearModel.setText("Max : " + value);
                }
            }
        });
        // Year model is stored as a String, read through getYearModelMin and getYearModelMax. Both
        // must be present, otherwise the thumbs keep their defaults. A non-numeric value throws
        // NumberFormatException.
        if (lorryWishlist.getYearModelMin() != null && lorryWishlist.getYearModelMax() != null) {
            msYearModel.getThumb(0).setValue(Integer.valueOf(lorryWishlist.getYearModelMin()));
            msYearModel.getThumb(1).setValue(Integer.valueOf(lorryWishlist.getYearModelMax()));

            // After 200 ms the year values are parsed and applied again through a Handler on this
            // thread's Looper, which replaces any thumb change made in between.
            Handler yearModelHandler = new Handler();
            yearModelHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msYearModel.getThumb(0).setValue(Integer.valueOf(lorryWishlist.getYearModelMin()));
                    msYearModel.getThumb(1).setValue(Integer.valueOf(lorryWishlist.getYearModelMax()));
                }
            }, 200);
        }



        //Horse Power
        tvMaxHorsePower = (TextView) view.findViewById(R.id.tvMaxHorsePower);
        tvMinHorsePower = (TextView) view.findViewById(R.id.tvMinHorsePower);
        msHorsePower = (MultiSlider) view.findViewById(R.id.msHorsePower);
        msHorsePower.setStep(HORSEPOWERSTEPVALUE);
        msHorsePower.setMax(HORSEPOWERMAX);
        msHorsePower.setMin(HORSEPOWERMIN);
        msHorsePower.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    tvMinHorsePower.setText("Min : " + value);
                } else {
                    tvMaxHorsePower.setText("Max : " + value);
                }
            }
        });
        // Horsepower values go to the thumbs unparsed and without a null check, unlike year model.
        msHorsePower.getThumb(0).setValue(lorryWishlist.getHorsePowerMin());
        msHorsePower.getThumb(1).setValue(lorryWishlist.getHorsePowerMax());

        // The delayed runnable reads msHorsePower at run time, so it acts on whichever slider the
        // field holds after 200 ms.
        Handler horsePowerHandler = new Handler();
        horsePowerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msHorsePower.getThumb(0).setValue(lorryWishlist.getHorsePowerMin());
                msHorsePower.getThumb(1).setValue(lorryWishlist.getHorsePowerMax());
            }
        }, 200);


        //Kilometers
        tvMaxKilometers = (TextView) view.findViewById(R.id.tvMaxKilometers);
        tvMinKilometers = (TextView) view.findViewById(R.id.tvMinKilometers);
        msKilometers = (MultiSlider) view.findViewById(R.id.msKilometers);
        msKilometers.setStep(KILOMETERSTEPVALUE);
        msKilometers.setMax(KILOMETERSMAX);
        msKilometers.setMin(KILOMETERSMIN);
        msKilometers.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    tvMinKilometers.setText("Min : " + value);
                } else {
                    tvMaxKilometers.setText("Max : " + value);
                }
            }
        });
        // Kilometre bounds are seeded directly from the model and reapplied after 200 ms below.
        msKilometers.getThumb(0).setValue(lorryWishlist.getKilometersMin());
        msKilometers.getThumb(1).setValue(lorryWishlist.getKilometersMax());

        Handler kilometersHandler = new Handler();
        kilometersHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msKilometers.getThumb(0).setValue(lorryWishlist.getKilometersMin());
                msKilometers.getThumb(1).setValue(lorryWishlist.getKilometersMax());
            }
        }, 200);
    }

    @Override
    public Wishlist populateModelProperties(Wishlist wishlist) {
        // Copies all six bounds from the thumbs into the given object and returns it. Year values
        // become text, so thumb value 2010 is stored as "2010".
        LorryWishlist lorryWishlist = (LorryWishlist) wishlist;

        lorryWishlist.setKilometersMin(msKilometers.getThumb(0).getValue());
        lorryWishlist.setKilometersMax(msKilometers.getThumb(1).getValue());
        lorryWishlist.setYearModelMin(String.valueOf(msYearModel.getThumb(0).getValue()));
        lorryWishlist.setYearModelMax(String.valueOf(msYearModel.getThumb(1).getValue()));
        lorryWishlist.setHorsePowerMin(msHorsePower.getThumb(0).getValue());
        lorryWishlist.setHorsePowerMax(msHorsePower.getThumb(1).getValue());

        return lorryWishlist;
    }

    @Override
    public Class getModelType() {
        // This is the type that both casts in this class expect.
        return LorryWishlist.class;
    }
}
