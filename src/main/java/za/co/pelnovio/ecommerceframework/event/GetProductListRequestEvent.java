/*
 * Request for a product list, combining an optional category, a search string, a SortOrder and a
 * price range. The price bounds and categoryId are boxed Integers, so each may be null.
 */
package za.co.pelnovio.ecommerceframework.event;

import za.co.pelnovio.ecommerceframework.model.SortOrder;

public class GetProductListRequestEvent {
    Integer categoryId;
    private final String searchString;
    private final SortOrder sortOrder;
    private final Integer maxPrice;
    private final Integer minPrice;

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public Integer getMinPrice() {
        return minPrice;
    }

    public Integer getMaxPrice() {
        return maxPrice;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getSearchString() {
        return searchString;
    }

    /**
     * Takes priceMin before priceMax, the reverse of the field order, so check argument order when
     * calling.
     */
    public GetProductListRequestEvent(Integer category, String query, SortOrder sortOrder, Integer priceMin, Integer priceMax) {
        this.categoryId = category;
        this.searchString = query;
        this.sortOrder = sortOrder;
        this.minPrice = priceMin;
        this.maxPrice = priceMax;
    }
}
