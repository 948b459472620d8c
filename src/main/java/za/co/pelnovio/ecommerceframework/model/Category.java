package za.co.pelnovio.ecommerceframework.model;

import com.google.gson.annotations.SerializedName;

/**
 * A node of the category tree. categoryName is the type key shared by a category and its
 * sub-categories; description is the name shown.
 */
public class Category {

    @SerializedName("id")
    private Integer id;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("description")
    private String description;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("hasSubCategories")
    private boolean hasSubCategories;

    public Category() {
    }

    public Category(Integer id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    public Integer getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean hasSubCategories() {
        return hasSubCategories;
    }
}
