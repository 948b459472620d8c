/*
 * Handles wishlist add and remove requests from the default EventBus on background threads. Each
 * handler calls WishlistGateway and posts the outcome, and any exception is wrapped into the same
 * response type. startListening must register the instance first.
 */
package za.co.pelnovio.ecommerceframework.logic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.event.AddWishlistRequestEvent;
import za.co.pelnovio.ecommerceframework.event.RemoveWishlistRequestEvent;
import za.co.pelnovio.ecommerceframework.event.RemoveWishlistResponseEvent;
import za.co.pelnovio.ecommerceframework.gateway.WishlistGateway;
import za.co.pelnovio.ecommerceframework.model.AddWishlistResponse;

public class WishlistLogic {

    private final WishlistGateway wishlistGateway;

    public WishlistLogic(WishlistGateway wishlistGateway) {
        this.wishlistGateway = wishlistGateway;
    }

    /**
     * Repeated calls are harmless thanks to the isRegistered check, which avoids EventBus's
     * exception on a second registration.
     */
    public void startListening() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(AddWishlistRequestEvent addWishlistRequestEvent) {
        try {
            AddWishlistResponse addWishlistResponse = wishlistGateway.addWishlist(addWishlistRequestEvent.getWishlist());
            // The gateway's AddWishlistResponse is posted as the event itself; on failure, a new
            // AddWishlistResponse carrying the exception takes its place.
            EventBus.getDefault().post(addWishlistResponse);
        } catch (Exception e) {
            EventBus.getDefault().post(new AddWishlistResponse(e));
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(RemoveWishlistRequestEvent removeWishlistRequestEvent) {
        try {
            wishlistGateway.removeWishlist(removeWishlistRequestEvent.getWishlistId());
            // The requested wishlist id is echoed back so subscribers know which entry was
            // removed.
            EventBus.getDefault().post(new RemoveWishlistResponseEvent(removeWishlistRequestEvent.getWishlistId()));
        } catch (Exception e) {
            EventBus.getDefault().post(new RemoveWishlistResponseEvent(e));
            e.printStackTrace();
        }
    }

}
