/*
 * Shows and edits the year model, power in kilowatts and hours of a Tractor product and builds it.
 * onCreate decodes an optional product JSON and an editable flag from the arguments, and
 * onCreateView applies the flag and fills the fields. Only kilowatts is required. The year model
 * and hours fall back to defaults in createProduct.
 */
package za.co.pelnovio.ecommerceframework.presentation.product.productType;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.productType.Tractor;

public class TractorFragment extends ProductFragment {

    private EditText etYearModel, etHours, etKiloWatt, etRange;
    private Tractor tractor;
    /**
     * Defaults to false, so without arguments every field is read-only.
     */
    private boolean isEditable;

    public TractorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String productJson = getArguments().getString("PRODUCT");
            tractor = new Gson().fromJson(productJson, Tractor.class);
            isEditable = getArguments().getBoolean("ISEDITABLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tractor, container, false);

        etYearModel = (EditText) view.findViewById(R.id.etYearModel);
        // With both focus flags off the keyboard never opens, so the field is read-only but not
        // greyed out.
        etYearModel.setFocusable(isEditable);
        etYearModel.setFocusableInTouchMode(isEditable);

        etKiloWatt = (EditText) view.findViewById(R.id.etKiloWatt);
        etKiloWatt.setFocusable(isEditable);
        etKiloWatt.setFocusableInTouchMode(isEditable);

        etHours = (EditText) view.findViewById(R.id.etHours);
        etHours.setFocusable(isEditable);
        etHours.setFocusableInTouchMode(isEditable);

        if (tractor != null) {
            // A null year model, stored when the field was left empty, is shown as an empty field
            // by setText.
            etYearModel.setText(tractor.getYearModel());
            etKiloWatt.setText(String.valueOf(tractor.getkW()));
            etHours.setText(String.valueOf(tractor.getHours()));
        }

        return view;
    }

    @Override
    public Product createProduct() {
        Tractor t = new Tractor();
        // An empty year model becomes null and empty hours become 0. For example, kW "75" with
        // empty hours gives 75 kW and 0 hours. kW has no fallback, so Integer.valueOf throws
        // NumberFormatException unless the field holds an integer.
        t.setYearModel(TextUtils.isEmpty(etYearModel.getText()) ? null : etYearModel.getText().toString());
        t.setkW(Integer.valueOf(etKiloWatt.getText().toString()));
        t.setHours(TextUtils.isEmpty(etHours.getText()) ? 0 : Integer.valueOf(etHours.getText().toString()));
        return t;
    }

    @Override
    public boolean isPageValid() {
        boolean valid = true;
        String error = "Field is required";

        // Only kilowatts is checked, because it is the only field parsed without a default.
        if (TextUtils.isEmpty(etKiloWatt.getText())) {
            etKiloWatt.setError(error);
            valid = false;
        }

        return valid;
    }

}
