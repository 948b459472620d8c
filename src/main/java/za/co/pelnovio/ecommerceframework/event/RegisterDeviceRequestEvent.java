/*
 * Empty marker event; its type alone identifies the device registration request.
 */
package za.co.pelnovio.ecommerceframework.event;

public class RegisterDeviceRequestEvent {
    public RegisterDeviceRequestEvent() {
    }
}
