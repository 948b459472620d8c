/*
 * Result of finalising a product: a validation or I/O failure handed to the base class, or the
 * resulting Product. The product field maps to the JSON key "product" when Gson fills it, and
 * stays null in both failure constructors.
 */
package za.co.pelnovio.ecommerceframework.event;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.model.Product;

public class FinaliseProductResponseEvent extends ResponseEventBase{
    @SerializedName("product")
    Product product;

    public FinaliseProductResponseEvent(ValidationException validationException) {
        super(validationException);
    }

    public FinaliseProductResponseEvent(IOException ex) {
        super(ex);
    }

    public FinaliseProductResponseEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
