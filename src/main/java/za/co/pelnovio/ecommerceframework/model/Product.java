package za.co.pelnovio.ecommerceframework.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.pelnovio.ecommerceframework.model.productType.Animal;
import za.co.pelnovio.ecommerceframework.model.productType.Farm;
import za.co.pelnovio.ecommerceframework.model.productType.GrondVerskuiwings;
import za.co.pelnovio.ecommerceframework.model.productType.HoogLoopSpuit;
import za.co.pelnovio.ecommerceframework.model.productType.Implement;
import za.co.pelnovio.ecommerceframework.model.productType.Lorry;
import za.co.pelnovio.ecommerceframework.model.productType.StandardProduct;
import za.co.pelnovio.ecommerceframework.model.productType.Stroper;
import za.co.pelnovio.ecommerceframework.model.productType.Tractor;
import za.co.pelnovio.ecommerceframework.model.productType.Truck;

/**
 * An advert. Each subclass is one product type, told apart by its category name, and names the
 * form fragment that shows its own fields.
 */
public abstract class Product {

    private static final List<Class<? extends Product>> TYPES = Arrays.asList(
            Tractor.class, Truck.class, Lorry.class, Stroper.class, HoogLoopSpuit.class, Animal.class,
            Farm.class, GrondVerskuiwings.class, Implement.class, StandardProduct.class);

    @SerializedName("id")
    private Integer id;

    @SerializedName("itemName")
    private String itemName;

    @SerializedName("itemDescription")
    private String itemDescription;

    @SerializedName("price")
    private Double price;

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("locationDescription")
    private String locationDescription;

    /**
     * The id of the category the advert is placed in.
     */
    @SerializedName("category")
    private Integer category;

    /**
     * The type key; it travels with the JSON so parseProduct can read the advert back as its type.
     */
    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("images")
    private List<ProductImage> images;

    @SerializedName("thumbUrl")
    private String thumbUrl;

    @SerializedName("user")
    private User user;

    @SerializedName("numberOfBlobs")
    private int numberOfBlobs;

    public Product() {
        categoryName = getCategoryName();
    }

    public Product(Integer id) {
        this();
        this.id = id;
    }

    public abstract String getCategoryName();

    public abstract String getFragmentName();

    /**
     * A new, empty product of the type with this category name; any other name gives a
     * StandardProduct.
     */
    public static Product getProductType(String categoryName) {
        for (Class<? extends Product> type : TYPES) {
            try {
                Product product = type.getConstructor().newInstance();
                if (product.getCategoryName().equals(categoryName)) {
                    return product;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return new StandardProduct();
    }

    /**
     * Throws JSONException if "categoryName" is missing.
     */
    public static Product parseProduct(JSONObject jsonObject) throws JSONException {
        Product type = getProductType(jsonObject.getString("categoryName"));
        return new Gson().fromJson(jsonObject.toString(), type.getClass());
    }

    public static List<Product> parseProducts(JSONArray jsonArray) throws JSONException {
        List<Product> products = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            products.add(parseProduct(jsonArray.getJSONObject(i)));
        }
        return products;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public List<ProductImage> getImages() {
        return images;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setNumberOfBlobs(int numberOfBlobs) {
        this.numberOfBlobs = numberOfBlobs;
    }
}
