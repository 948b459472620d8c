package za.co.pelnovio.ecommerceframework.event;

import java.io.IOException;

import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.model.AddProductResponse;

/**
 * Holds either the add result or, from an exception constructor, an error with a null result.
 * Check which case applies before reading.
 */
public class AddProductResponseEvent extends ResponseEventBase{
    private final AddProductResponse addPResponse;

    public AddProductResponseEvent(ValidationException validationException) {
        super(validationException);
        this.addPResponse = null;
    }

    public AddProductResponseEvent(IOException ex) {
        super(ex);
        this.addPResponse = null;
    }

    public AddProductResponse getAddPResponse(){
        return addPResponse;
    }

    public AddProductResponseEvent(AddProductResponse ecc) {
        this.addPResponse = ecc;
    }
}
