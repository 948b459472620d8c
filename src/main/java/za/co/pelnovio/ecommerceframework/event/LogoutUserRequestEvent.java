/*
 * Empty logout request; it extends ResponseEventBase though it carries no data.
 */
package za.co.pelnovio.ecommerceframework.event;

public class LogoutUserRequestEvent extends ResponseEventBase {

    public LogoutUserRequestEvent() {

    }

}
