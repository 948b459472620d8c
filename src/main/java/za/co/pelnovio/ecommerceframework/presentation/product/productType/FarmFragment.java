/*
 * Shows and edits the size of a farm listing in hectares and builds a Farm product from it.
 * onCreate decodes an optional product JSON and an editable flag from the arguments. onCreateView
 * fills the single field, and isPageValid checks it before createProduct parses it.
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
import za.co.pelnovio.ecommerceframework.model.productType.Farm;

public class FarmFragment extends ProductFragment {

    private EditText etHectar;
    private Farm farm;
    /**
     * Defaults to false, so without arguments the field is read-only.
     */
    private boolean isEditable;

    public FarmFragment() {

    }

    @Override
    public Product createProduct() {
        // Precondition: isPageValid has passed. Integer.valueOf turns "250" into 250 hectares but
        // throws NumberFormatException on empty or non-integer text.
        Farm f = new Farm();
        f.setHectares(Integer.valueOf(etHectar.getText().toString()));
        return f;
    }

    @Override
    public boolean isPageValid() {
        boolean valid = true;
        String error = "Field is required";

        if (TextUtils.isEmpty(etHectar.getText())) {
            etHectar.setError(error);
            valid = false;
        }

        return valid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String productJson = getArguments().getString("PRODUCT");
            farm = new Gson().fromJson(productJson, Farm.class);
            isEditable = getArguments().getBoolean("ISEDITABLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_farm, container, false);

        etHectar = (EditText) view.findViewById(R.id.etHectar);
        // With both focus flags off the keyboard never opens, so the field cannot be edited.
        etHectar.setFocusable(isEditable);
        etHectar.setFocusableInTouchMode(isEditable);

        // farm is null when no product was passed, which leaves the field empty for a new listing.
        if (farm != null) {
            etHectar.setText(String.valueOf(farm.getHectares()));
        }

        return view;
    }

}
