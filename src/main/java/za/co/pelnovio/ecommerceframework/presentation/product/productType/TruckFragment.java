/*
 * Shows a truck's year model, kilometres and transmission type, either read-only or editable, and
 * turns the edited fields back into a Truck. onCreate reads the truck as JSON and the edit flag
 * from the arguments. onCreateView builds the fields, fills them from that truck and wires up the
 * transmission picker. isPageValid and createProduct then read the fields back. The chosen
 * transmission is kept in transmissionSelected, which either the loaded truck or the picker dialog
 * sets and which createProduct sends.
 */
package za.co.pelnovio.ecommerceframework.presentation.product.productType;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.productType.TransmissionType;
import za.co.pelnovio.ecommerceframework.model.productType.Truck;

public class TruckFragment extends ProductFragment {
    /**
     * Truck parsed from the arguments; it is null when no arguments were given, and then the
     * fields start empty.
     */
    private Truck truck;
    /**
     * Controls whether the text fields can take focus and whether the transmission picker opens;
     * it stays false unless the arguments say otherwise.
     */
    private boolean isEditable = false;

    private EditText etYearModel;
    private EditText etKilometers;
    private EditText etTransmission;

    /**
     * Set from the loaded truck or from the picker; it stays null until one of those happens.
     */
    private TransmissionType transmissionSelected;

    public TruckFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String productJson = getArguments().getString("PRODUCT");

            Gson gsonObj = new Gson();

            // The PRODUCT argument must be JSON shaped like a Truck; Gson leaves any field missing
            // from the JSON at its default.
            truck = gsonObj.fromJson(productJson, Truck.class);
            isEditable = getArguments().getBoolean("ISEDITABLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_truck, container, false);
        etYearModel = (EditText) view.findViewById(R.id.etYearModel);

        // With both kinds of focus turned off, the field still shows its text but cannot take
        // keyboard input.
        etYearModel.setFocusable(isEditable);
        etYearModel.setFocusableInTouchMode(isEditable);

        etKilometers = (EditText) view.findViewById(R.id.etKilometers);

        etKilometers.setFocusable(isEditable);
        etKilometers.setFocusableInTouchMode(isEditable);

        etTransmission = (TextInputEditText) view.findViewById(R.id.etTransmission);
        // This field can never take focus, so a tap fires the click listener below instead of
        // opening the keyboard, and the value can only come from the dialog.
        etTransmission.setFocusable(false);
        etTransmission.setFocusableInTouchMode(false);

        etTransmission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the page is not editable, taps do nothing.
                if (TruckFragment.this.isEditable) {
                    // The three buttons map to three transmission types: positive to AUTO,
                    // negative to ALL and neutral to MANUAL. Each one stores the choice, shows its
                    // description in the field and dismisses the dialog.
                    MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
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

        if (truck != null) {
            etYearModel.setText(truck.getYearModel());
            // String.valueOf turns the kilometres number into its decimal text, and createProduct
            // parses that text back into a number.
            etKilometers.setText(String.valueOf(truck.getKilometers()));

            etTransmission.setText(TransmissionType.getDescription(truck.getTransmission()));
            // createProduct sends transmissionSelected, not the field's text.
            transmissionSelected = TransmissionType.getType(truck.getTransmission());
        }
        return view;
    }

    /**
     * Shows the description of the current choice in the transmission field, which isPageValid
     * then checks for emptiness.
     */
    private void setTransmission() {
        etTransmission.setText(TransmissionType.getDescription(transmissionSelected));
    }

    @Override
    public Product createProduct() {
        // Builds a new Truck instead of changing the loaded one, so only the three fields shown on
        // this page are set.
        Truck truck = new Truck();
        truck.setYearModel(etYearModel.getText().toString());
        // Integer.valueOf throws NumberFormatException if the text is empty or not a whole number,
        // so callers are expected to validate the page first.
        truck.setKilometers(Integer.valueOf(etKilometers.getText().toString()));
        // Needs transmissionSelected to be set, either by the loaded truck or by the dialog;
        // before either happens it is null.
        truck.setTransmission(transmissionSelected.getType());

        return truck;
    }

    @Override
    public boolean isPageValid() {
        // Checks every field instead of stopping at the first failure. For example, with
        // kilometres and transmission both empty, both fields show the required error and the
        // result is false. The year model is not checked.
        boolean isValid = true;
        String error = getString(R.string.field_required);
        if (TextUtils.isEmpty(etKilometers.getText())) {
            etKilometers.setError(error);
            isValid = false;
        }

        if (TextUtils.isEmpty(etTransmission.getText())) {
            etTransmission.setError(error);
            isValid = false;
        }

        return isValid;
    }
}
