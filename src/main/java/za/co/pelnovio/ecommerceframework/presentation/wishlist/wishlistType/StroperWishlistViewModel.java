/*
 * Shows a stroper wishlist entry as three two-thumb range sliders (year model, engine hours, rotor
 * hours) and copies the chosen ranges back into the model. The overrides give the layout, the
 * price slider bounds, a fixed category key and the model class. populateViewElements finds each
 * slider and its Min and Max labels, sets range and step, and adds a label listener. It then seeds
 * the thumbs from the wishlist, once at once and again after 200 ms. populateModelProperties reads
 * the same slider fields, so it must run after populateViewElements on this instance.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import io.apptik.widget.MultiSlider;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.StroperWishlist;

public class StroperWishlistViewModel extends WishlistViewModel{
    /**
     * The year slider covers 1960 to 2017 inclusive in steps of 1, which gives 58 selectable
     * years.
     */
    private static final int YEARMODELMIN = 1960;
    private static final int YEARMODELMAX = 2017;
    private static final int YEARMODELSTEPVALUE = 1;

    /**
     * Engine hours run from 0 to 10000 in steps of 100, which gives 101 positions. A saved minimum
     * of 2500 sits on the 26th position.
     */
    private static final int ENGINEHOURSMIN = 0;
    private static final int ENGINEHOURSMAX = 10000;
    private static final int ENGINEHOURSSTEPVALUE = 100;

    /**
     * Rotor hours share the engine-hours range and step, and they are stored in the model's drom
     * hours fields.
     */
    private static final int ROTORHOURSMIN = 0;
    private static final int ROTORHOURSMAX = 10000;
    private static final int ROTORSTEPVALUE = 100;

    /**
     * These view references are reassigned on each populateViewElements call, so the instance only
     * points at the row bound last, and populateModelProperties reads from that row.
     */
    private TextView tvMinYearModel;
    private TextView tvMaxYearModel;
    private MultiSlider msYearModel;

    private TextView tvMinEngineHours;
    private TextView tvMaxEngineHours;
    private MultiSlider msEngineHours;

    private TextView tvMinRotorHours;
    private TextView tvMaxRotorHours;
    private MultiSlider msRotorHours;


    @Override
    public int getViewToInflate() {
        return R.layout.item_wishlist_stroper;
    }

    @Override
    public int getPriceMin() {
        return 0;
    }

    @Override
    public int getPriceMax() {
        // The price slider spans 0 to 6000000 in steps of 10000, which is 601 positions.
        return 6000000;
    }

    @Override
    public int getPriceStep() {
        return 10000;
    }

    @Override
    public String getCategoryName() {
        return "stroper";
    }

    @Override
    public void populateViewElements(View itemView, final boolean isEnabled, final Wishlist wishlist, final Context context) {
        // The cast throws ClassCastException unless the caller passes the StroperWishlist type
        // named by getModelType.
        final StroperWishlist stroperWishlist = (StroperWishlist)wishlist;

        //region Year Model
        tvMaxYearModel = (TextView) itemView.findViewById(R.id.tvMaxYearModel);
        tvMinYearModel = (TextView) itemView.findViewById(R.id.tvMinYearModel);
        msYearModel = (MultiSlider) itemView.findViewById(R.id.msYearModel);
        msYearModel.setStep(YEARMODELSTEPVALUE);
        msYearModel.setMax(YEARMODELMAX);
        msYearModel.setMin(YEARMODELMIN);
        // Thumb 0 is the lower bound and updates the Min label, and any other index updates Max.
        // Dragging thumb 1 to 2005 shows "Max : 2005".
        msYearModel.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0)
                    tvMinYearModel.setText("Min : " + value);
                else
                    tvMaxYearModel.setText("Max : " + value);
            }
        });
        // Years are seeded only when both saved strings are non-null. If either is null, both
        // thumbs keep the slider's own positions. Integer.valueOf throws NumberFormatException for
        // a non-numeric string.
        if (stroperWishlist.getYearModelMin() != null && stroperWishlist.getYearModelMax() != null) {
            msYearModel.getThumb(0).setValue(Integer.valueOf(stroperWishlist.getYearModelMin()));
            msYearModel.getThumb(1).setValue(Integer.valueOf(stroperWishlist.getYearModelMax()));
            // The Handler posts to the looper of the calling thread. After 200 ms it applies the
            // same saved years again and overwrites any thumb move made in between.
            Handler yearModelHandler = new Handler();
            yearModelHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msYearModel.getThumb(0).setValue(Integer.valueOf(stroperWishlist.getYearModelMin()));
                    msYearModel.getThumb(1).setValue(Integer.valueOf(stroperWishlist.getYearModelMax()));
                }
            }, 200);
        }
        //endregion

        //region Engine Hours
        tvMaxEngineHours = (TextView) itemView.findViewById(R.id.tvMaxEngineHours);
        tvMinEngineHours = (TextView) itemView.findViewById(R.id.tvMinEngineHours);
        msEngineHours = (MultiSlider) itemView.findViewById(R.id.msEngineHours);
        msEngineHours.setStep(ENGINEHOURSSTEPVALUE);
        msEngineHours.setMax(ENGINEHOURSMAX);
        msEngineHours.setMin(ENGINEHOURSMIN);
        msEngineHours.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0)
                    tvMinEngineHours.setText("Min : " + value);
                else
                    tvMaxEngineHours.setText("Max : " + value);
            }
        });
        // Engine hours are seeded without a null check, then applied again by the delayed runnable
        // in the same way.
        msEngineHours.getThumb(0).setValue(stroperWishlist.getEngineHoursMin());
        msEngineHours.getThumb(1).setValue(stroperWishlist.getEngineHoursMax());
        Handler engineHoursHandler = new Handler();
        engineHoursHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msEngineHours.getThumb(0).setValue(stroperWishlist.getEngineHoursMin());
                msEngineHours.getThumb(1).setValue(stroperWishlist.getEngineHoursMax());
            }
        }, 200);
        //endregion

        //region Rotor Hours
        tvMaxRotorHours = (TextView) itemView.findViewById(R.id.tvMaxRotorHours);
        tvMinRotorHours = (TextView) itemView.findViewById(R.id.tvMinRotorHours);
        msRotorHours = (MultiSlider) itemView.findViewById(R.id.msRotorHours);
        msRotorHours.setStep(ROTORSTEPVALUE);
        msRotorHours.setMax(ROTORHOURSMAX);
        msRotorHours.setMin(ROTORHOURSMIN);
        msRotorHours.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0)
                    tvMinRotorHours.setText("Min : " + value);
                else
                    tvMaxRotorHours.setText("Max : " + value);
            }
        });
        // The rotor thumbs take the model's drom hours values, and the delayed pass repeats them
        // after 200 ms.
        msRotorHours.getThumb(0).setValue(stroperWishlist.getDromHoursMin());
        msRotorHours.getThumb(1).setValue(stroperWishlist.getDromHoursMax());
        Handler rotorHoursHandler = new Handler();
        rotorHoursHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msRotorHours.getThumb(0).setValue(stroperWishlist.getDromHoursMin());
                msRotorHours.getThumb(1).setValue(stroperWishlist.getDromHoursMax());
            }
        }, 200);
        //endregion
    }

    @Override
    public Class getModelType() {
        return StroperWishlist.class;
    }

    @Override
    public Wishlist populateModelProperties(Wishlist wishlist) {
        // This reads the slider fields set by populateViewElements, so it needs that call first.
        // It changes the wishlist it is given and returns that same object.
        StroperWishlist stroperWishlist = (StroperWishlist)wishlist;

        stroperWishlist.setEngineHoursMin(msEngineHours.getThumb(0).getValue());
        stroperWishlist.setEngineHoursMax(msEngineHours.getThumb(1).getValue());

        // Years go back as decimal strings: a thumb at 1995 becomes "1995", which
        // populateViewElements later parses with Integer.valueOf.
        stroperWishlist.setYearModelMin(String.valueOf(msYearModel.getThumb(0).getValue()));
        stroperWishlist.setYearModelMax(String.valueOf(msYearModel.getThumb(1).getValue()));

        stroperWishlist.setDromHoursMin(msRotorHours.getThumb(0).getValue());
        stroperWishlist.setDromHoursMax(msRotorHours.getThumb(1).getValue());

        return stroperWishlist;
    }
}
