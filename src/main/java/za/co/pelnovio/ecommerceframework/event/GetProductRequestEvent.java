/*
 * Request event carrying the int id of one product to fetch.
 */
package za.co.pelnovio.ecommerceframework.event;

public class GetProductRequestEvent{
    int id;

    public int getId() {
        return id;
    }

    public GetProductRequestEvent(int id) {
        this.id = id;
    }
}
