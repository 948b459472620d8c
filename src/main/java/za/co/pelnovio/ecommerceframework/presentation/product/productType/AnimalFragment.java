/*
 * Shows and edits the head count and gender of an animal listing, and builds an Animal product
 * from them. onCreate reads an optional product JSON and an editable flag from the fragment
 * arguments. onCreateView then fills the two fields from that product, and when editing is allowed
 * a tap on the gender field opens a three-button dialog. The chosen gender is kept in
 * selectedGender and shown in the field by setGender, so isPageValid and createProduct work from
 * what the user sees.
 */
package za.co.pelnovio.ecommerceframework.presentation.product.productType;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import za.co.pelnovio.ecommerceframework.model.productType.Animal;
import za.co.pelnovio.ecommerceframework.model.productType.AnimalGender;

public class AnimalFragment extends ProductFragment {

    private EditText etNumber, etGender;
    /**
     * False unless the arguments say otherwise. It controls both keyboard focus on the count field
     * and whether the gender dialog opens.
     */
    private boolean isEditable = false;
    /**
     * Decoded from the arguments. It is null when there are no arguments or no product JSON, and
     * then both fields start blank.
     */
    private Animal currentAnimal;
    /**
     * createProduct reads the gender from this field, not from the text field, which only shows
     * the gender's description.
     */
    private AnimalGender selectedGender;

    public AnimalFragment() {
    }

    @Override
    public Product createProduct() {
        Animal animal = new Animal();
        animal.setGender(selectedGender.getType());
        animal.setNumberOfAnimals(Integer.valueOf(etNumber.getText().toString()));
        return animal;
    }

    @Override
    public boolean isPageValid() {
        // Both checks run even when the first one fails, so every empty field gets its error
        // marker in one pass.
        boolean valid = true;
        String error = "Field is required";

        if (TextUtils.isEmpty(etNumber.getText())) {
            etNumber.setError(error);
            valid = false;
        }

        // Nothing is typed into the gender field, so empty text here means no gender has been
        // chosen yet.
        if (TextUtils.isEmpty(etGender.getText())) {
            etGender.setError(error);
            valid = false;
        }

        return valid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getBoolean gives false when the key is absent, and Gson returns null for a null
        // JSON string. A missing product therefore only leaves currentAnimal null.
        if (getArguments() != null) {
            String productJson = getArguments().getString("PRODUCT");
            isEditable = getArguments().getBoolean("ISEDITABLE");
            currentAnimal = new Gson().fromJson(productJson, Animal.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_animal, container, false);

        etNumber = (EditText) view.findViewById(R.id.etNumber);
        etNumber.setFocusable(isEditable);
        etNumber.setFocusableInTouchMode(isEditable);

        etGender = (EditText) view.findViewById(R.id.etGender);
        // The gender field can never take focus, so no keyboard opens and it works like a button
        // that opens the dialog. setEnabled also greys it out in read-only mode.
        etGender.setFocusable(false);
        etGender.setFocusableInTouchMode(false);
        etGender.setEnabled(isEditable);
        etGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is checked here as well as through setEnabled, so a click never opens
                // the dialog in read-only mode.
                if (isEditable) {
                    MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                            .theme(Theme.DARK)
                            .title(R.string.animal_gender)
                            .backgroundColorRes(R.color.pageBackgroundColor)
                            .titleColorRes(R.color.colorPrimaryDark)
                            .positiveColorRes(R.color.colorPrimary)
                            .negativeColorRes(R.color.colorPrimary)
                            .neutralColorRes(R.color.colorPrimary)
                            .negativeText(R.string.female)
                            .positiveText(R.string.male)
                            .neutralText(R.string.mixed)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    selectedGender = AnimalGender.MALE;
                                    setGender();
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    selectedGender = AnimalGender.FEMALE;
                                    setGender();
                                    dialog.dismiss();
                                }
                            })
                            .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    selectedGender = AnimalGender.MIXED;
                                    setGender();
                                    dialog.dismiss();
                                }
                            })
                            .build();

                    dialog.show();
                }
            }
        });

        // This runs after etGender is found, because setGender writes into it. The stored gender
        // value is mapped back to the enum through AnimalGender.getGender.
        if (currentAnimal != null) {
            etNumber.setText(String.valueOf(currentAnimal.getNumberOfAnimals()));
            selectedGender = AnimalGender.getGender(currentAnimal.getGender());
            setGender();
        }

        return view;
    }

    /**
     * Always called right after selectedGender is assigned, so the field stays in step with the
     * stored choice.
     */
    private void setGender() {
        etGender.setText(AnimalGender.getDescription(selectedGender));
    }
}
