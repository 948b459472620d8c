/*
 * An immutable set of three strings, description, order and field, each set once by the
 * constructor and only read afterwards.
 */
package za.co.pelnovio.ecommerceframework.model;

public class SortOrder {

    private final String description;

    private final String order;

    private final String field;

    public String getOrder() {
        return order;
    }

    public String getDescription() {
        return description;
    }

    public String getField() {
        return field;
    }

    /**
     * No argument is checked, so a null passes straight through to its getter.
     */
    public SortOrder(String description, String order, String field) {
        this.description = description;
        this.order = order;
        this.field = field;
    }
}
