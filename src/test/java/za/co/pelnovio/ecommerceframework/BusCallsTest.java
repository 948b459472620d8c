package za.co.pelnovio.ecommerceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import za.co.pelnovio.ecommerceframework.event.GetAndroidVersionRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetAndroidVersionResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetCategoryRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetCategoryResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetProductRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetProductResponseEvent;
import za.co.pelnovio.ecommerceframework.event.RegisterDeviceForPushRequestEvent;
import za.co.pelnovio.ecommerceframework.event.RegisterDeviceForPushResponseEvent;
import za.co.pelnovio.ecommerceframework.event.RegisterDeviceRequestEvent;
import za.co.pelnovio.ecommerceframework.event.ValidationExceptionResponseEvent;
import za.co.pelnovio.ecommerceframework.model.productType.Truck;

/** J17: the requests other code can post on the default EventBus, answered by the logic layer. */
public class BusCallsTest extends AppTestSupport {

    private final Replies replies = new Replies();
    /**
     * This is the device identifier from UserStorage, which the backend must receive as both the
     * install's deviceGuid and the push tag.
     */
    private String deviceId;

    /** Collects every reply the logic layer posts. */
    public static class Replies {
        /**
         * A copy-on-write list lets first stream the replies on the test thread while posts add to
         * it.
         */
        final List<Object> received = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Object reply) {
            received.add(reply);
        }

        <T> T first(Class<T> type) {
            // Waits until an event of the type has arrived and returns the earliest one. Later
            // events of the same type are ignored.
            waitFor(type.getSimpleName(), () -> received.stream().anyMatch(type::isInstance));
            return type.cast(received.stream().filter(type::isInstance).findFirst().get());
        }
    }

    @Before
    public void listen() {
        DependencyFactory factory = DependencyFactory.getInstance(RuntimeEnvironment.getApplication());
        factory.startListeningLogic();
        deviceId = factory.getUserStorage().getUUID();
        EventBus.getDefault().register(replies);
    }

    @Test
    public void versionComesFromTheBackend() {
        EventBus.getDefault().post(new GetAndroidVersionRequestEvent());
        assertEquals(3, replies.first(GetAndroidVersionResponseEvent.class).getVersionCode());
    }

    @Test
    public void deviceInstallAndPushRegistrationReachTheBackend() throws Exception {
        EventBus.getDefault().post(new RegisterDeviceRequestEvent());
        // The install is recorded as the raw JSON body, and the test waits on the backend's list
        // because the post is sent asynchronously.
        waitFor("the install record", () -> backend.installs.size() == 1);
        JSONObject install = new JSONObject(backend.installs.get(0));
        assertEquals(deviceId, install.getString("deviceGuid"));
        assertEquals("1.0", install.getString("appVersion"));
        assertEquals("android", install.getString("platform"));

        EventBus.getDefault().post(new RegisterDeviceForPushRequestEvent("push-token-1"));
        // A null exception on the reply means the push registration succeeded.
        assertNull(replies.first(RegisterDeviceForPushResponseEvent.class).getException());
        JSONObject push = new JSONObject(backend.pushRegistrations.get(0));
        assertEquals("push-token-1", push.getString("pushToken"));
        assertEquals(deviceId, push.getString("pushTag"));
    }

    @Test
    public void oneAdvertByIdAndTheErrorForAnUnknownOne() {
        EventBus.getDefault().post(new GetProductRequestEvent(3));
        // Advert 3 parses to a Truck, with its type-specific transmission field and its nested
        // user both filled in.
        Truck truck = (Truck) replies.first(GetProductResponseEvent.class).getProduct();
        assertEquals("Toyota Hilux 2.8 GD-6", truck.getItemName());
        assertEquals("M", truck.getTransmission());
        assertEquals("0837654321", truck.getUser().getPhoneNumber());

        EventBus.getDefault().post(new GetProductRequestEvent(999));
        // An unknown id produces a ValidationExceptionResponseEvent. If none arrives, first fails
        // with a timeout.
        replies.first(ValidationExceptionResponseEvent.class);
    }

    @Test
    public void oneCategoryById() {
        // With a null first argument and id 6, the reply carries the single category, and its list
        // of categories stays null.
        EventBus.getDefault().post(new GetCategoryRequestEvent(null, 6));
        GetCategoryResponseEvent reply = replies.first(GetCategoryResponseEvent.class);
        assertEquals("Animals", reply.getCategory().getDescription());
        assertEquals("diere", reply.getCategory().getCategoryName());
        assertTrue(reply.getCategory().hasSubCategories());
        assertNull(reply.getCategories());
    }
}
