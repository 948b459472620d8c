/*
 * Shows and edits the free-text type of a GrondVerskuiwings product and builds that product from
 * it. onCreate decodes an optional product JSON and an editable flag from the arguments before
 * onCreateView fills the field. isPageValid rejects an empty type before createProduct copies it.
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
import za.co.pelnovio.ecommerceframework.model.productType.GrondVerskuiwings;

public class GrondVerskuiwingsFragment extends ProductFragment {

    private EditText etType;
    private GrondVerskuiwings grondVerskuiwings;
    private boolean isEditable;

    public GrondVerskuiwingsFragment() {
    }

    @Override
    public Product createProduct() {
        GrondVerskuiwings gv = new GrondVerskuiwings();
        // The text is stored as typed, with no parsing, so any non-empty string is accepted.
        gv.setType(etType.getText().toString());
        return gv;
    }

    @Override
    public boolean isPageValid() {
        boolean valid = true;
        String error = "Field is required";

        // Empty text gets the error marker and makes the page invalid.
        if (TextUtils.isEmpty(etType.getText())) {
            etType.setError(error);
            valid = false;
        }

        return valid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String productJson = getArguments().getString("PRODUCT");
            grondVerskuiwings = new Gson().fromJson(productJson, GrondVerskuiwings.class);
            isEditable = getArguments().getBoolean("ISEDITABLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grond_verskuiwings, container, false);

        etType = (EditText) view.findViewById(R.id.etType);
        // When isEditable is false, both focus flags are off and the field is read-only.
        etType.setFocusable(isEditable);
        etType.setFocusableInTouchMode(isEditable);

        // This is null when no product JSON was passed, and the field then starts empty.
        if (grondVerskuiwings != null) {
            etType.setText(grondVerskuiwings.getType());
        }

        return view;
    }
}
