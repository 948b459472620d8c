/*
 * A Product subtype that adds an animal count and a gender string, both mapped by Gson, and
 * returns the category "diere" and a fragment class name.
 */
package za.co.pelnovio.ecommerceframework.model.productType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Product;

public class Animal extends Product {


    @SerializedName("numberOfAnimals")
    int numberOfAnimals;

    @SerializedName("gender")
    String gender;

    public void setNumberOfAnimals(final int numberOfAnimals) {
        this.numberOfAnimals = numberOfAnimals;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public int getNumberOfAnimals() {
        return numberOfAnimals;
    }

    public String getGender() {
        return gender;
    }

    public Animal(final Integer id) {
        super(id);
    }

    public Animal() {
    }

    @Override
    public String getCategoryName() {
        return "diere";
    }


    @Override
    public String getFragmentName() {
        // Kept as a full class name in a plain string, so renaming or moving that fragment class
        // breaks the match without any compile error.
        return "za.co.pelnovio.ecommerceframework.presentation.product.productType.AnimalFragment";
    }
}
