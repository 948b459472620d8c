/*
 * Base for response events: it holds the exception a request ended with, or null when none was
 * set, and that exception can be read or replaced later.
 */
package za.co.pelnovio.ecommerceframework.event;

public class ResponseEventBase {

    private Exception ex;

    public ResponseEventBase(Exception ex) {
        this.ex = ex;
    }
    public ResponseEventBase(){
        ex = null;
    }

    public Exception getException() {
        return ex;
    }

    public void setException(Exception ex) {
        this.ex = ex;
    }
}
