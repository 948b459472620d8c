/*
 * Event wrapping an error message text given at construction.
 */
package za.co.pelnovio.ecommerceframework.event;

public class ExceptionResponseEvent {
    private final String message;

    public ExceptionResponseEvent(String message) {
        this.message = message;
    }
}
