/*
 * Result of push registration; the success constructor passes null where the failure one passes an
 * exception.
 */
package za.co.pelnovio.ecommerceframework.event;

public class RegisterDeviceForPushResponseEvent extends ResponseEventBase {

    public RegisterDeviceForPushResponseEvent() {
        super(null);
    }

    public RegisterDeviceForPushResponseEvent(Exception e) {
        super(e);
    }
}
