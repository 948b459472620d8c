/*
 * Binds a filter form of three two-thumb range sliders (year model, hours and tank size) to a
 * HoogLoopSpuitWishlist and copies the chosen ranges back into it. populateViewElements looks up
 * each slider and its Min/Max labels in the given view, sets bounds and step, attaches a listener
 * that mirrors thumb values into the labels, and loads the stored ranges into the thumbs.
 * populateModelProperties reads those same slider fields, so it needs an earlier
 * populateViewElements call. Thumb 0 is treated as the minimum and thumb 1 as the maximum
 * throughout. The fixed layout, price bounds and category are returned to the WishlistViewModel
 * base.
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
import za.co.pelnovio.ecommerceframework.model.wishlistType.HoogLoopSpuitWishlist;

public class HoogloopSpuitWishlistViewModel extends WishlistViewModel {
    private EditText etYearModel;
    /**
     * The listeners read these label fields when a thumb moves, not when they were attached, so
     * they write into whichever labels the latest populateViewElements call found.
     */
    private TextView tvMinYearModel, tvMaxYearModel;
    private TextView tvMinHours, tvMaxHours;
    private TextView tvMinTankSize, tvMaxTankSize;

    /**
     * The year slider runs from 1960 to 2017 in steps of 1, which gives 58 positions.
     */
    private static final int YEARMODELMIN = 1960;
    private static final int YEARMODELMAX = 2017;
    private static final int HOURSMIN = 0;
    /**
     * Hours run from 0 to 10000 in steps of 100, which gives 101 positions.
     */
    private static final int HOURSMAX = 10000;
    private static final int HOURSSTEPVALUE = 100;
    private static final int YEARMODELSTEPVALUE = 1;
    private static final int TANKSIZEMIN = 0;
    /**
     * Tank size runs from 0 to 2000 in steps of 20, which also gives 101 positions.
     */
    private static final int TANKSIZEMAX = 2000;
    private static final int TANKSIZESTEPVALUE = 20;
    /**
     * populateViewElements assigns these and populateModelProperties reads them, so calling
     * populateModelProperties first throws NullPointerException.
     */
    private MultiSlider msYearModel;
    private MultiSlider msHours;
    private MultiSlider msTankSize;

    @Override
    public int getViewToInflate() {
        return R.layout.item_wishlist_hoogloop_spuit;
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
        return "hoogloopspuit";
    }

    @Override
    public void populateViewElements(View view, boolean isEnabled, Wishlist wishlist, Context context) {
        // The cast throws ClassCastException for any other Wishlist type. The local is final so
        // that the delayed runnables below can capture it.
        final HoogLoopSpuitWishlist hoogLoopSpuitWishlist = (HoogLoopSpuitWishlist) wishlist;
        //Year Model View Elements
        tvMaxYearModel = (TextView) view.findViewById(R.id.tvMaxYearModel);
        tvMinYearModel = (TextView) view.findViewById(R.id.tvMinYearModel);
        msYearModel = (MultiSlider) view.findViewById(R.id.msYearModel);
        msYearModel.setStep(YEARMODELSTEPVALUE);
        msYearModel.setMax(YEARMODELMAX);
        msYearModel.setMin(YEARMODELMIN);
        // Thumb index 0 updates the Min label and any other index updates the Max label, so only
        // two thumbs are expected.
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
        // The model keeps year model as text, so it needs a null check on both ends before
        // Integer.valueOf parses it. For example, "1995" moves thumb 0 to 1995.
        if (hoogLoopSpuitWishlist.getYearModelMin() != null && hoogLoopSpuitWishlist.getYearModelMax() != null) {
            msYearModel.getThumb(0).setValue(Integer.valueOf(hoogLoopSpuitWishlist.getYearModelMin()));
            msYearModel.getThumb(1).setValue(Integer.valueOf(hoogLoopSpuitWishlist.getYearModelMax()));

            // A Handler on the current thread's Looper sets the same values again after 200 ms,
            // which overwrites any change made to the thumbs in between. The runnable reads
            // msYearModel when it runs.
            Handler yearModelHandler = new Handler();
            yearModelHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msYearModel.getThumb(0).setValue(Integer.valueOf(hoogLoopSpuitWishlist.getYearModelMin()));
                    msYearModel.getThumb(1).setValue(Integer.valueOf(hoogLoopSpuitWishlist.getYearModelMax()));
                }
            }, 200);
        }



        //Hours View Elements
        tvMaxHours = (TextView) view.findViewById(R.id.tvMaxHours);
        tvMinHours = (TextView) view.findViewById(R.id.tvMinHours);
        msHours = (MultiSlider) view.findViewById(R.id.msHours);
        msHours.setStep(HOURSSTEPVALUE);
        msHours.setMax(HOURSMAX);
        msHours.setMin(HOURSMIN);
        msHours.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    tvMinHours.setText("Min : " + value);
                } else {
                    tvMaxHours.setText("Max : " + value);
                }
            }
        });
        // Hours are set directly from the model, with no null check and no parsing.
        msHours.getThumb(0).setValue(hoogLoopSpuitWishlist.getMinHours());
        msHours.getThumb(1).setValue(hoogLoopSpuitWishlist.getMaxHours());

        // The thumbs are set a second time here, after 200 ms, in the same way as year model.
        Handler hoursHandler = new Handler();
        hoursHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msHours.getThumb(0).setValue(hoogLoopSpuitWishlist.getMinHours());
                msHours.getThumb(1).setValue(hoogLoopSpuitWishlist.getMaxHours());
            }
        }, 200);



        //Tank Size View Elements
        tvMaxTankSize = (TextView) view.findViewById(R.id.tvMaxTankSize);
        tvMinTankSize = (TextView) view.findViewById(R.id.tvMinTankSize);
        msTankSize = (MultiSlider) view.findViewById(R.id.msTankSize);
        msTankSize.setStep(TANKSIZESTEPVALUE);
        msTankSize.setMax(TANKSIZEMAX);
        msTankSize.setMin(TANKSIZEMIN);
        msTankSize.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    tvMinTankSize.setText("Min : " + value);
                } else {
                    tvMaxTankSize.setText("Max : " + value);
                }
            }
        });
        // Tank size follows the same pattern as hours: an immediate assignment, then a repeat
        // after 200 ms.
        msTankSize.getThumb(0).setValue(hoogLoopSpuitWishlist.getTankSizeMin());
        msTankSize.getThumb(1).setValue(hoogLoopSpuitWishlist.getTankSizeMax());

        Handler tankSizeHandler = new Handler();
        tankSizeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msTankSize.getThumb(0).setValue(hoogLoopSpuitWishlist.getTankSizeMin());
                msTankSize.getThumb(1).setValue(hoogLoopSpuitWishlist.getTankSizeMax());
            }
        }, 200);
    }

    @Override
    public Wishlist populateModelProperties(Wishlist wishlist) {
        // Writes all six bounds from the thumbs into the given object and returns that same
        // instance. Year values are turned back into text, so thumb value 2005 is stored as
        // "2005".
        HoogLoopSpuitWishlist hoogLoopSpuitWishlist = (HoogLoopSpuitWishlist) wishlist;
        hoogLoopSpuitWishlist.setMinHours(msHours.getThumb(0).getValue());
        hoogLoopSpuitWishlist.setMaxHours(msHours.getThumb(1).getValue());
        hoogLoopSpuitWishlist.setYearModelMin(String.valueOf(msYearModel.getThumb(0).getValue()));
        hoogLoopSpuitWishlist.setYearModelMax(String.valueOf(msYearModel.getThumb(1).getValue()));
        hoogLoopSpuitWishlist.setTankSizeMin(msTankSize.getThumb(0).getValue());
        hoogLoopSpuitWishlist.setTankSizeMax(msTankSize.getThumb(1).getValue());

        return hoogLoopSpuitWishlist;
    }

    @Override
    public Class getModelType() {
        // This is the class that both casts in this view model expect.
        return HoogLoopSpuitWishlist.class;
    }
}
