/*
 * Extends Wishlist with animal filters: a gender, a classification, a race and a minimum and
 * maximum animal count, each written to and read from JSON by Gson under the key named in its
 * annotation. getCategoryName returns a fixed key that sets this subtype apart from the other
 * wishlist types. Objects are built either empty, for Gson or for setters to fill, or through the
 * full constructor, which passes the seven shared values to Wishlist first.
 */
package za.co.pelnovio.ecommerceframework.model.wishlistType;

import com.google.gson.annotations.SerializedName;

import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class AnimalWishlist extends Wishlist {

    @SerializedName("gender")
    String gender;

    @SerializedName("numberOfAnimalsMin")
    int numberOfAnimalsMin;

    @SerializedName("numberOfAnimalsMax")
    int numberOfAnimalsMax;

    /**
     * classification and race have no accessors here, so only the full constructor or Gson can set
     * them.
     */
    @SerializedName("classification")
    String classification;

    @SerializedName("race")
    String race;


    public int getNumberOfAnimalsMin() {
        return numberOfAnimalsMin;
    }

    public void setNumberOfAnimalsMin(int numberOfAnimalsMin) {
        this.numberOfAnimalsMin = numberOfAnimalsMin;
    }

    public void setNumberOfAnimalsMax(int numberOfAnimalsMax) {
        this.numberOfAnimalsMax = numberOfAnimalsMax;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getNumberOfAnimalsMax() {
        return numberOfAnimalsMax;
    }

    public String getGender() {
        return gender;
    }

    public AnimalWishlist() { }

    public AnimalWishlist(Double priceMin, Double priceMax, String locationDescription, Integer categoryId, String categoryDescription, Double lat, Double lon, String classification, String gender, int numberOfAnimalsMin, int numberOfAnimalsMax, String race) {
        super(priceMin, priceMax, locationDescription, categoryId, categoryDescription, lat, lon);

        this.classification = classification;
        this.gender = gender;
        this.numberOfAnimalsMin = numberOfAnimalsMin;
        this.numberOfAnimalsMax = numberOfAnimalsMax;
        this.race = race;
    }

    @Override
    public String getCategoryName() {
        return "diere";
    }

}
