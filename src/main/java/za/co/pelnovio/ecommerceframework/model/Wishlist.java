/*
 * Abstract base for wishlist criteria that Gson maps to and from JSON: a category id and
 * description, a price range, a latitude and longitude with a location description, an id under
 * "wishListId" and a User. Subclasses must supply only getCategoryName. The boxed Integer and
 * Double fields can hold null, so a missing value stays apart from zero; the id is a primitive and
 * defaults to 0.
 */
package za.co.pelnovio.ecommerceframework.model;

import com.google.gson.annotations.SerializedName;

public abstract class Wishlist {


    @SerializedName("category")
    private Integer categoryId;

    @SerializedName("categoryDescription")
    private String categoryDescription;

    @SerializedName("priceMin")
    Double priceMin;

    @SerializedName("priceMax")
    Double priceMax;

    @SerializedName("latitude")
    Double lat;

    @SerializedName("longitude")
    Double lon;

    @SerializedName("locationDescription")
    String locationDescription;

    /**
     * A reply without "wishListId" leaves id at 0.
     */
    @SerializedName("wishListId")
    int id;

    /**
     * Leaves every field null and id at 0, so subclasses can start empty and fill values through
     * the setters.
     */
    public Wishlist() {
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public Double getPriceMin() {
        return priceMin;
    }

    public Double getPriceMax() {
        return priceMax;

    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    User user;

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setPriceMin(Double priceMin) {
        this.priceMin = priceMin;
    }

    public void setPriceMax(Double priceMax) {
        this.priceMax = priceMax;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(final User user) {
        this.user = user;
    }

    /**
     * Sets every criterion except id and user, which stay 0 and null until setId and setUser are
     * called.
     */
    public Wishlist(final Double priceMin, final Double priceMax, final String locationDescription,
                    final Integer categoryId, final String categoryDescription, final Double lat, final Double lon) {

        this.lat = lat;

        this.lon = lon;

        this.priceMin = priceMin;

        this.priceMax = priceMax;

        this.locationDescription = locationDescription;

        this.categoryId = categoryId;

        this.categoryDescription = categoryDescription;

    }

    public String getLocationDescription() {
        return locationDescription;
    }

    /**
     * The only abstract method here; each concrete subclass returns its own category string.
     */
    public abstract String getCategoryName();
}
