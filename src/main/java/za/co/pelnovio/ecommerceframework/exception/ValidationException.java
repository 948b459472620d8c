/*
 * Checked exception whose message says why the service turned a request away.
 */
package za.co.pelnovio.ecommerceframework.exception;

public class ValidationException extends  Exception {
    public ValidationException(String detailMessage){
        super(detailMessage);
    }
}
