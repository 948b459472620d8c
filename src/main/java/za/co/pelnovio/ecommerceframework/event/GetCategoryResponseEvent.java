/*
 * Result of a category lookup, carrying either one Category, a list of them, or an exception for
 * the base class.
 */
package za.co.pelnovio.ecommerceframework.event;

import java.util.List;

import za.co.pelnovio.ecommerceframework.model.Category;

public class GetCategoryResponseEvent extends ResponseEventBase {
    private Category category;
    List<Category> categories;

    public Category getCategory() {
        return category;
    }

    public GetCategoryResponseEvent(List<Category> categories) {
        this.categories = categories;
        this.category = null;
    }
    public GetCategoryResponseEvent(Category category) {
        this.category = category;
        this.categories = null;
    }

    /**
     * category is left at its default null here, so after a failure both getters return null.
     */
    public GetCategoryResponseEvent(Exception ex) {
        super(ex);
        this.categories = null;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
