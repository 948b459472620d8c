/*
 * Result of adding a product: either a validation or I/O failure passed to the base class, or a
 * successful AddProductResponse.
 */
package za.co.pelnovio.ecommerceframework.event;

import java.io.IOException;

import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.model.AddProductResponse;

public class AddProductResponseEvent extends ResponseEventBase{
    private final AddProductResponse addProductResponse;

    public AddProductResponseEvent(ValidationException validationException) {
        super(validationException);
        this.addProductResponse = null;
    }

    public AddProductResponseEvent(IOException ex) {
        super(ex);
        this.addProductResponse = null;
    }

    public AddProductResponse getAddProductResponse(){
        return addProductResponse;
    }

    /**
     * The success path relies on the base class's no-argument constructor. Both failure
     * constructors set the final response to null, so getAddProductResponse returns null after an
     * error.
     */
    public AddProductResponseEvent(AddProductResponse addProductResponse) {
        this.addProductResponse = addProductResponse;
    }
}
