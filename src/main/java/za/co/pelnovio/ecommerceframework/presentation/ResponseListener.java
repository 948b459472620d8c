/*
 * Callback contract that hands back either a result or the exception that occurred.
 */
package za.co.pelnovio.ecommerceframework.presentation;

public interface ResponseListener<T> {

    public void onResponse(T result, Exception ex);
}
