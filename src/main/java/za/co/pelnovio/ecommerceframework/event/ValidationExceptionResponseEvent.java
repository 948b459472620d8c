/*
 * Wraps a validation message string that is fixed at construction.
 */
package za.co.pelnovio.ecommerceframework.event;

public class ValidationExceptionResponseEvent {
    private final String message;

    public ValidationExceptionResponseEvent(String message) {
        this.message = message;
    }

}
