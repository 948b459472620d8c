/*
 * Shows a truck wishlist entry with a transmission picker and two-thumb year-model and kilometre
 * sliders, and writes the choices back into a TruckWishlist. The transmission choice is kept in
 * transmissionSelected and shown through setTransmission. A tap on the read-only field opens a
 * three-button dialog that replaces the choice, but only when the row is enabled and a context is
 * given. The sliders are wired to Min/Max labels and seeded from the model, once at once and again
 * after 200 ms. populateModelProperties copies the slider positions and the current transmission
 * into the model, so it depends on populateViewElements having run.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import io.apptik.widget.MultiSlider;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.model.productType.TransmissionType;
import za.co.pelnovio.ecommerceframework.model.wishlistType.TruckWishlist;

public class TruckWishlistViewModel extends WishlistViewModel {
    /**
     * The year range is 1960 to 2017 in single steps, which gives 58 values.
     */
    private static final int YEARMODELMIN = 1960;
    private static final int YEARMODELMAX = 2017;
    private static final int YEARMODELSTEPVALUE = 1;
    /**
     * Kilometres run from 0 to 2000000 in steps of 10000, which is 201 positions. A saved maximum
     * of 150000 sits on the 16th position.
     */
    private static final int KILOMETERSMIN = 0;
    private static final int KILOMETERSMAX = 2000000;
    private static final int KILOMETERSTEPVALUE = 10000;
    /**
     * These references are replaced on each bind, so they always point at the row bound last.
     */
    private TextView tvMinYearModel;
    private TextView tvMaxYearModel;
    private MultiSlider msYearModel;
    private TextView tvMinKilometers;
    private TextView tvMaxKilometers;
    private MultiSlider msKilometers;

    private EditText etTransmission;
    /**
     * This holds the chosen transmission between the dialog and populateModelProperties. The model
     * only gets the value when populateModelProperties runs.
     */
    private TransmissionType transmissionSelected;

    @Override
    public int getPriceMin() {
        return 0;
    }

    @Override
    public int getPriceMax() {
        // Price spans 0 to 1000000 in steps of 10000, which gives 101 positions and a lower cap
        // than the other categories here.
        return 1000000;
    }

    @Override
    public int getPriceStep() {
        return 10000;
    }

    @Override
    public String getCategoryName() {
        return "bakkie";
    }

    @Override
    public int getViewToInflate() {
        return R.layout.item_wishlist_truck;
    }

    @Override
    public Class getModelType() {
        return TruckWishlist.class;
    }

    @Override
    public void populateViewElements(View itemView, final boolean isEnabled, final Wishlist wishlist, final Context context) {
        // The cast throws ClassCastException unless a TruckWishlist is passed.
        final TruckWishlist truckWishlist = (TruckWishlist)wishlist;

        //region Transmission
        etTransmission = (EditText) itemView.findViewById(R.id.etTransmission);
        // With focus turned off, the field cannot take typed input and a tap goes to the click
        // listener. This makes the dialog the only way to change the value.
        etTransmission.setFocusable(false);
        etTransmission.setFocusableInTouchMode(false);
        // The stored transmission value is turned into a TransmissionType, and its description is
        // shown right away.
        transmissionSelected = TransmissionType.getType(truckWishlist.getTransmission());
        setTransmission();
        etTransmission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the row is disabled or the context is null, a tap does nothing.
                if (isEnabled && context != null) {
                    // The buttons map as follows: positive to AUTO, negative to ALL, neutral to
                    // MANUAL.
                    MaterialDialog dialog = new MaterialDialog.Builder(context)
                            .theme(Theme.DARK)
                            .title(R.string.transmission_type)
                            .backgroundColorRes(R.color.pageBackgroundColor)
                            .titleColorRes(R.color.colorPrimaryDark)
                            .positiveColorRes(R.color.colorPrimary)
                            .negativeColorRes(R.color.colorPrimary)
                            .neutralColorRes(R.color.colorPrimary)
                            .negativeText(R.string.allgear)
                            .positiveText(R.string.automatic)
                            .neutralText(R.string.manual)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The field is updated before setTransmission, so the text
                                    // shows the new choice. Then the dialog is dismissed.
                                    transmissionSelected = TransmissionType.AUTO;
                                    setTransmission();
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    transmissionSelected = TransmissionType.ALL;
                                    setTransmission();
                                    dialog.dismiss();
                                }
                            })
                            .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    transmissionSelected = TransmissionType.MANUAL;
                                    setTransmission();
                                    dialog.dismiss();
                                }
                            })
                            .build();
                    dialog.show();
                }
            }
        });
        //endregion

        //region YearModel
        tvMaxYearModel = (TextView) itemView.findViewById(R.id.tvMaxYearModel);
        tvMinYearModel = (TextView) itemView.findViewById(R.id.tvMinYearModel);
        msYearModel = (MultiSlider) itemView.findViewById(R.id.msYearModel);
        msYearModel.setStep(YEARMODELSTEPVALUE);
        msYearModel.setMax(YEARMODELMAX);
        msYearModel.setMin(YEARMODELMIN);
        msYearModel.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // Index 0 feeds the Min label and any other index feeds Max, for example "Max :
                // 2015".
                if (thumbIndex == 0)
                    tvMinYearModel.setText("Min : " + value);
                else
                    tvMaxYearModel.setText("Max : " + value);
            }
        });
        // The years are seeded only when both saved strings exist. A non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        if (truckWishlist.getYearModelMin() != null && truckWishlist.getYearModelMax() != null) {
            msYearModel.getThumb(0).setValue(Integer.valueOf(truckWishlist.getYearModelMin()));
            msYearModel.getThumb(1).setValue(Integer.valueOf(truckWishlist.getYearModelMax()));
            // This posts to the calling thread's looper. After 200 ms the same years are set
            // again, which overrides any thumb change made in between.
            Handler yearModelHandler = new Handler();
            yearModelHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msYearModel.getThumb(0).setValue(Integer.valueOf(truckWishlist.getYearModelMin()));
                    msYearModel.getThumb(1).setValue(Integer.valueOf(truckWishlist.getYearModelMax()));
                }
            }, 200);
        }
        //endregion

        //region Kilometers
        tvMaxKilometers = (TextView) itemView.findViewById(R.id.tvMaxKilometers);
        tvMinKilometers = (TextView) itemView.findViewById(R.id.tvMinKilometers);
        msKilometers = (MultiSlider) itemView.findViewById(R.id.msKilometers);
        msKilometers.setStep(KILOMETERSTEPVALUE);
        msKilometers.setMax(KILOMETERSMAX);
        msKilometers.setMin(KILOMETERSMIN);
        msKilometers.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0)
                    tvMinKilometers.setText("Min : " + value);
                else
                    tvMaxKilometers.setText("Max : " + value);
            }
        });
        // Kilometre bounds are applied without a null check, then applied again by the delayed
        // runnable.
        msKilometers.getThumb(0).setValue(truckWishlist.getKilometersMin());
        msKilometers.getThumb(1).setValue(truckWishlist.getKilometersMax());
        Handler kilometersHandler = new Handler();
        kilometersHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msKilometers.getThumb(0).setValue(truckWishlist.getKilometersMin());
                msKilometers.getThumb(1).setValue(truckWishlist.getKilometersMax());
            }
        }, 200);
        //endregion
    }

    /**
     * The text comes only from transmissionSelected, so every change to that field is followed by
     * this call.
     */
    private void setTransmission() {
        etTransmission.setText(TransmissionType.getDescription(transmissionSelected));
    }

    @Override
    public Wishlist populateModelProperties(Wishlist wishlist) {
        // This reads msKilometers, msYearModel and transmissionSelected from the last bind. It
        // changes the given wishlist and returns it.
        TruckWishlist truckWishlist = (TruckWishlist)wishlist;

        truckWishlist.setKilometersMin(msKilometers.getThumb(0).getValue());
        truckWishlist.setKilometersMax(msKilometers.getThumb(1).getValue());

        truckWishlist.setYearModelMin(String.valueOf(msYearModel.getThumb(0).getValue()));
        truckWishlist.setYearModelMax(String.valueOf(msYearModel.getThumb(1).getValue()));

        // The enum's type code is stored, which is the same form that TransmissionType.getType
        // converts back on the next bind.
        truckWishlist.setTransmission(transmissionSelected.getType());

        return truckWishlist;
    }
}
