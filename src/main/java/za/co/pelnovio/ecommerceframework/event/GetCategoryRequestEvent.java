/*
 * Request naming a category by its parent id and its own id. Both are boxed Integers, so either
 * may be null, and neither changes after construction.
 */
package za.co.pelnovio.ecommerceframework.event;

public class GetCategoryRequestEvent{
    private final Integer parentCategoryId;
    private final Integer categoryId;

    public Integer getCategoryId() {
        return categoryId;
    }

    public Integer getParentCategoryId() {
        return parentCategoryId;
    }

    public GetCategoryRequestEvent(Integer parentCategoryId, Integer id) {
        this.parentCategoryId = parentCategoryId;
        this.categoryId = id;
    }
}
