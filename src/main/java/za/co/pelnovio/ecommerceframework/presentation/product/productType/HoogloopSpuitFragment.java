/*
 * Shows and edits the year model, tank size and hours of a HoogLoopSpuit product and builds that
 * product from them. onCreate decodes the product to show and whether the fields take input from
 * the arguments, and onCreateView fills the three fields. Only tank size is required. The other
 * two fall back to defaults in createProduct.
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
import za.co.pelnovio.ecommerceframework.model.productType.HoogLoopSpuit;

public class HoogloopSpuitFragment extends ProductFragment {

    private EditText etYearModel, etTankSize, etHours;
    private HoogLoopSpuit hoogLoopSpuit;
    private boolean isEditable;

    public HoogloopSpuitFragment() {
    }

    @Override
    public Product createProduct() {
        HoogLoopSpuit spuit = new HoogLoopSpuit();
        // An empty year model becomes null and empty hours become 0. For example, hours "1200"
        // gives 1200 and "" gives 0. Tank size has no fallback, so Integer.valueOf throws
        // NumberFormatException unless the field holds an integer, which is why isPageValid checks
        // it.
        spuit.setYearModel(TextUtils.isEmpty(etYearModel.getText()) ? null : etYearModel.getText().toString());
        spuit.setTankSize(Integer.valueOf(etTankSize.getText().toString()));
        spuit.setHours(TextUtils.isEmpty(etHours.getText()) ? 0 : Integer.valueOf(etHours.getText().toString()));
        return spuit;
    }

    @Override
    public boolean isPageValid() {
        boolean valid = true;
        String error = "Field is required";

        // Only tank size is checked, because it is the only field createProduct parses without a
        // default.
        if (TextUtils.isEmpty(etTankSize.getText())) {
            etTankSize.setError(error);
            valid = false;
        }

        return valid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String productJson = getArguments().getString("PRODUCT");
            hoogLoopSpuit = new Gson().fromJson(productJson, HoogLoopSpuit.class);
            isEditable = getArguments().getBoolean("ISEDITABLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hoogloop_spuit, container, false);

        etYearModel = (EditText) view.findViewById(R.id.etYearModel);
        // With both focus flags off the keyboard never opens, so the field is read-only but not
        // greyed out.
        etYearModel.setFocusable(isEditable);
        etYearModel.setFocusableInTouchMode(isEditable);

        etHours = (EditText) view.findViewById(R.id.etHours);
        etHours.setFocusable(isEditable);
        etHours.setFocusableInTouchMode(isEditable);

        etTankSize = (EditText) view.findViewById(R.id.etTankSize);
        etTankSize.setFocusable(isEditable);
        etTankSize.setFocusableInTouchMode(isEditable);

        if (hoogLoopSpuit != null) {
            // A null year model, which is stored when the field was left empty, is shown as an
            // empty field by setText.
            etYearModel.setText(hoogLoopSpuit.getYearModel());
            etHours.setText(String.valueOf(hoogLoopSpuit.getHours()));
            etTankSize.setText(String.valueOf(hoogLoopSpuit.getTankSize()));
        }

        return view;
    }

}
