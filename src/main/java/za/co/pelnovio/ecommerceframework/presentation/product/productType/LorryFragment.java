/*
 * Shows and edits the year model, horsepower and kilometres of a Lorry product and builds the
 * Lorry from them. onCreate decodes an optional product JSON and an editable flag from the
 * arguments. onCreateView applies the flag to all three fields and fills them from the product.
 * isPageValid requires all three fields before createProduct parses them.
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
import za.co.pelnovio.ecommerceframework.model.productType.Lorry;

public class LorryFragment extends ProductFragment {

    private EditText etYearModel, etHorsePower, etKilometers;
    private Lorry lorry;
    /**
     * Defaults to false, so without arguments every field is read-only.
     */
    private boolean isEditable;

    public LorryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getBoolean gives false for a missing key, and Gson returns null for a null JSON
        // string, so missing data leaves lorry null.
        if (getArguments() != null) {
            String productJson = getArguments().getString("PRODUCT");
            lorry = new Gson().fromJson(productJson, Lorry.class);
            isEditable = getArguments().getBoolean("ISEDITABLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lorry, container, false);

        etYearModel = (EditText) view.findViewById(R.id.etYearModel);
        // With both focus flags off the keyboard never opens, so the field is read-only but not
        // greyed out.
        etYearModel.setFocusable(isEditable);
        etYearModel.setFocusableInTouchMode(isEditable);

        etHorsePower = (EditText) view.findViewById(R.id.etHorsePower);
        etHorsePower.setFocusable(isEditable);
        etHorsePower.setFocusableInTouchMode(isEditable);

        etKilometers = (EditText) view.findViewById(R.id.etKilometers);
        etKilometers.setFocusable(isEditable);
        etKilometers.setFocusableInTouchMode(isEditable);

        // lorry is null when no product was passed, and all three fields then start blank.
        if (lorry != null) {
            etYearModel.setText(lorry.getYearModel());
            etHorsePower.setText(String.valueOf(lorry.getHorsePower()));
            etKilometers.setText(String.valueOf(lorry.getKilometers()));
        }

        return view;
    }

    @Override
    public Product createProduct() {
        // Precondition: isPageValid has passed. Horsepower and kilometres go through
        // Integer.valueOf, which throws NumberFormatException on empty or non-integer text. For
        // example, "350" gives 350 horsepower. The year model is stored as the text entered.
        Lorry l = new Lorry();
        l.setHorsePower(Integer.valueOf(etHorsePower.getText().toString()));
        l.setYearModel(etYearModel.getText().toString());
        l.setKilometers(Integer.valueOf(etKilometers.getText().toString()));
        return l;
    }

    @Override
    public boolean isPageValid() {
        // All three checks run even after one fails, so every empty field is flagged together.
        boolean valid = true;
        String error = "Field is required";

        if (TextUtils.isEmpty(etHorsePower.getText())) {
            etHorsePower.setError(error);
            valid = false;
        }

        if (TextUtils.isEmpty(etYearModel.getText())) {
            etYearModel.setError(error);
            valid = false;
        }

        if (TextUtils.isEmpty(etKilometers.getText())) {
            etKilometers.setError(error);
            valid = false;
        }

        return valid;
    }
}
