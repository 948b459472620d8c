/*
 * Request carrying a boxed category id, which may be null, for fetching its subcategories.
 */
package za.co.pelnovio.ecommerceframework.event;

public class GetSubCategoryRequestEvent{
    private final Integer categoryId;

    public Integer getCategoryId() {
        return categoryId;
    }

    public GetSubCategoryRequestEvent(Integer id) {
        this.categoryId = id;
    }
}
