/*
 * Answers category lookups posted on the default EventBus by calling CategoryGateway on a
 * background thread. Each lookup posts a matching response event that holds either the result or
 * the exception thrown. Both request kinds need startListening to have registered the instance
 * first.
 */
package za.co.pelnovio.ecommerceframework.logic;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.event.GetCategoryRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetCategoryResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetSubCategoryRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetSubCategoryResponseEvent;
import za.co.pelnovio.ecommerceframework.gateway.CategoryGateway;
import za.co.pelnovio.ecommerceframework.model.Category;

public class CategoryLogic {

    private final CategoryGateway categoryGateway;

    public CategoryLogic(CategoryGateway categoryGateway) {
        this.categoryGateway = categoryGateway;
    }

    /**
     * The isRegistered check lets repeated calls pass without the exception EventBus raises on a
     * second registration.
     */
    public void startListening() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(GetCategoryRequestEvent getCategoryRequestEvent) {
        try {
            // A missing category id selects list mode. For example, a request with no category id
            // and parent id 5 yields the children of 5, while a set category id fetches just that
            // one category.
            if (getCategoryRequestEvent.getCategoryId() == null) {
                List<Category> categories = categoryGateway.categories(getCategoryRequestEvent.getParentCategoryId());
                EventBus.getDefault().post(new GetCategoryResponseEvent(categories));
            }

            else {
                Category category = categoryGateway.category(getCategoryRequestEvent.getCategoryId());
                EventBus.getDefault().post(new GetCategoryResponseEvent(category));
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new GetCategoryResponseEvent(e));
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(GetSubCategoryRequestEvent getSubCategoryRequestEvent) {
        try {
            // The request's category id is passed as the parent, so this returns the children of
            // that category.
            List<Category> categories = categoryGateway.categories(getSubCategoryRequestEvent.getCategoryId());
            EventBus.getDefault().post(new GetSubCategoryResponseEvent(categories));
        } catch (Exception e) {
            EventBus.getDefault().post(new GetSubCategoryResponseEvent(e));
            e.printStackTrace();
        }
    }
}
