/*
 * Result of a profile update: built empty on success, or carrying the exception on failure.
 */
package za.co.pelnovio.ecommerceframework.logic;

import za.co.pelnovio.ecommerceframework.event.ResponseEventBase;

public class UpdateProfileResponseEvent extends ResponseEventBase {
    public UpdateProfileResponseEvent(Exception ex) {
        super(ex);
    }

    public UpdateProfileResponseEvent() {
    }
}
