/*
 * Shows and edits the year model, engine hours and rotor hours of a Stroper product and builds it.
 * onCreate decodes the product and an editable flag from the arguments. onCreateView applies the
 * flag to three fields and fills them from the product. isPageValid requires both hour fields
 * before createProduct parses them.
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
import za.co.pelnovio.ecommerceframework.model.productType.Stroper;

public class StroperFragment extends ProductFragment {

    private EditText etYearModel, etRotorHours, etEngineHours, etRange;
    private Stroper stroper;
    /**
     * Defaults to false, so without arguments every field is read-only.
     */
    private boolean isEditable;

    public StroperFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String productJson = getArguments().getString("PRODUCT");
            stroper = new Gson().fromJson(productJson, Stroper.class);
            isEditable = getArguments().getBoolean("ISEDITABLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stroper, container, false);

        etYearModel = (EditText) view.findViewById(R.id.etYearModel);
        // With both focus flags off the keyboard never opens, so the field cannot be edited.
        etYearModel.setFocusable(isEditable);
        etYearModel.setFocusableInTouchMode(isEditable);

        etEngineHours = (EditText) view.findViewById(R.id.etEngineHours);
        etEngineHours.setFocusable(isEditable);
        etEngineHours.setFocusableInTouchMode(isEditable);

        // The rotor hours field maps to the product's drom hours, both when the field is filled
        // and when the product is built.
        etRotorHours = (EditText) view.findViewById(R.id.etRotorHours);
        etRotorHours.setFocusable(isEditable);
        etRotorHours.setFocusableInTouchMode(isEditable);

        // stroper is null when no product JSON was passed, and the fields then start blank.
        if (stroper != null) {
            etYearModel.setText(stroper.getYearModel());
            etEngineHours.setText(String.valueOf(stroper.getEngineHours()));
            etRotorHours.setText(String.valueOf(stroper.getDromHours()));
        }

        return view;
    }

    @Override
    public Product createProduct() {
        // Precondition: isPageValid has passed. Both hour values go through Integer.valueOf, which
        // turns "800" into 800 but throws NumberFormatException on empty or non-integer text. The
        // year model is copied as text, so an empty field is stored as an empty string.
        Stroper s = new Stroper();
        s.setYearModel(etYearModel.getText().toString());
        s.setEngineHours(Integer.valueOf(etEngineHours.getText().toString()));
        s.setDromHours(Integer.valueOf(etRotorHours.getText().toString()));
        return s;
    }

    @Override
    public boolean isPageValid() {
        boolean valid = true;
        String error = "Field is required";

        // Only the two fields that createProduct parses as integers are checked, and both are
        // checked even when the first fails.
        if (TextUtils.isEmpty(etEngineHours.getText())) {
            etEngineHours.setError(error);
            valid = false;
        }

        if (TextUtils.isEmpty(etRotorHours.getText())) {
            etRotorHours.setError(error);
            valid = false;
        }

        return valid;
    }

}
