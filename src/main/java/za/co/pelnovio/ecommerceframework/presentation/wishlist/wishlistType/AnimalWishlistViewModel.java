/*
 * Binds animal wishlists to the item_wishlist_animal layout, adding a gender picker and a range
 * slider for the number of animals on top of the shared price range. populateViewElements stores
 * the found widgets and the chosen gender in fields. populateModelProperties later reads those
 * same fields, so it must run after populateViewElements on the same instance. The fields always
 * refer to the most recently bound item view.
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
import za.co.pelnovio.ecommerceframework.model.productType.AnimalGender;
import za.co.pelnovio.ecommerceframework.model.wishlistType.AnimalWishlist;

public class AnimalWishlistViewModel extends WishlistViewModel {

    /**
     * The animal-count slider runs from 0 to 1000 in steps of 10, giving 101 positions.
     */
    private static final int ANIMALSMAX = 1000;
    private static final int ANIMALSMIN = 0;
    private static final int ANIMALSTEPVALUE = 10;
    private MultiSlider msNumberOfAnimals;
    private TextView tvMinNumberAnimals;
    private TextView tvMaxNumberAnimals;
    private EditText etGender;
    private AnimalGender selectedGender;

    @Override
    public int getViewToInflate() {
        return R.layout.item_wishlist_animal;
    }

    /**
     * The price range is 0 to 100000 in steps of 1000, which the fragment applies to the shared
     * price slider.
     */
    @Override
    public int getPriceMin() {
        return 0;
    }

    @Override
    public int getPriceMax() {
        return 100000;
    }

    @Override
    public int getPriceStep() {
        return 1000;
    }
    @Override
    public String getCategoryName() {
        return "diere";
    }

    @Override
    public void populateViewElements(View itemView, boolean isEnabled, Wishlist wishlist, final Context context) {

        // The cast throws ClassCastException if a wishlist of another type is passed in.
        final AnimalWishlist animalWishlist = (AnimalWishlist) wishlist;
        tvMinNumberAnimals = (TextView) itemView.findViewById(R.id.tvMinNumberAnimals);
        tvMaxNumberAnimals = (TextView) itemView.findViewById(R.id.tvMaxNumberAnimals);
        etGender = (EditText) itemView.findViewById(R.id.etGender);
        // The field cannot take focus, so a tap goes to the click listener and opens the dialog
        // instead of a keyboard. The listener is attached regardless of isEnabled.
        etGender.setFocusable(false);
        etGender.setFocusableInTouchMode(false);

        etGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button maps to MALE, negative to FEMALE and neutral to MIXED. Each
                // button stores the choice in selectedGender, refreshes the text and closes the
                // dialog.
                MaterialDialog dialog = new MaterialDialog.Builder(context)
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
        });
        // The initial selection comes from the model's stored gender value and is shown right away
        // through setGender.
        selectedGender = AnimalGender.getGender(animalWishlist.getGender());
        setGender();

        msNumberOfAnimals = (MultiSlider) itemView.findViewById(R.id.msNumberOfAnimals);
        msNumberOfAnimals.setStep(ANIMALSTEPVALUE);
        msNumberOfAnimals.setMax(ANIMALSMAX);
        msNumberOfAnimals.setMin(ANIMALSMIN);
        // Thumb 0 updates the minimum label and every other thumb updates the maximum label, both
        // showing the raw count.
        msNumberOfAnimals.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    tvMinNumberAnimals.setText("Min : " + value);
                } else {
                    tvMaxNumberAnimals.setText("Max : " + value);
                }
            }
        });
        // The stored minimum and maximum counts are set now and again 200 ms later on the calling
        // thread's Handler.
        msNumberOfAnimals.getThumb(0).setValue(animalWishlist.getNumberOfAnimalsMin());
        msNumberOfAnimals.getThumb(1).setValue(animalWishlist.getNumberOfAnimalsMax());
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                msNumberOfAnimals.getThumb(0).setValue(animalWishlist.getNumberOfAnimalsMin());
                msNumberOfAnimals.getThumb(1).setValue(animalWishlist.getNumberOfAnimalsMax());
            }
        }, 200);

    }

    private void setGender() {
        // Shows the description of the current selectedGender in the gender field.
        etGender.setText(AnimalGender.getDescription(selectedGender));
    }

    /**
     * Writes the selected gender type and both thumb values back into the passed object and
     * returns that same instance. This throws NullPointerException if populateViewElements has not
     * run first, because the widgets and selectedGender are still null.
     */
    @Override
    public Wishlist populateModelProperties(Wishlist wishlist) {
        AnimalWishlist animalWishlist = (AnimalWishlist) wishlist;
        animalWishlist.setGender(selectedGender.getType());
        animalWishlist.setNumberOfAnimalsMin(msNumberOfAnimals.getThumb(0).getValue());
        animalWishlist.setNumberOfAnimalsMax(msNumberOfAnimals.getThumb(1).getValue());
        return animalWishlist;
    }

    @Override
    public Class getModelType() {
        return AnimalWishlist.class;
    }

}
