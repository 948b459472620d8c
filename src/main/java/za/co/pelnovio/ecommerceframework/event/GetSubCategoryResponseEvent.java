/*
 * Result of a subcategory fetch: a Category list on success, or an exception passed to the base
 * class with the list set to null.
 */
package za.co.pelnovio.ecommerceframework.event;

import java.util.List;

import za.co.pelnovio.ecommerceframework.model.Category;

public class GetSubCategoryResponseEvent extends ResponseEventBase{
    List<Category> categories;

    public GetSubCategoryResponseEvent( List<Category> categories) {
        this.categories = categories;
    }

    public GetSubCategoryResponseEvent(Exception ex) {
        super(ex);
        this.categories = null;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
