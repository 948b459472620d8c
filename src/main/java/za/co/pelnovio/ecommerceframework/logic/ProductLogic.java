/*
 * Serves product requests posted on the default EventBus. Each handler runs on a background
 * thread, forwards the request data to ProductGateway and posts a response event carrying either
 * the gateway result or the caught exception, so callers wait for an event rather than a return
 * value. Handlers rely on startListening having registered the instance. Add, finalise and the
 * three lookups catch only IOException and ValidationException, so other exceptions leave the
 * handler without a response event, while edit, remove and sold catch every exception. A separate
 * helper builds the sort choices for product lists from localized strings.
 */
package za.co.pelnovio.ecommerceframework.logic;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.event.AddProductRequestEvent;
import za.co.pelnovio.ecommerceframework.event.AddProductResponseEvent;
import za.co.pelnovio.ecommerceframework.event.EditProductRequestEvent;
import za.co.pelnovio.ecommerceframework.event.EditProductResponseEvent;
import za.co.pelnovio.ecommerceframework.event.FinaliseProductRequestEvent;
import za.co.pelnovio.ecommerceframework.event.FinaliseProductResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetFeaturedProductListResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetProductListRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetProductListResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetProductRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetProductResponseEvent;
import za.co.pelnovio.ecommerceframework.event.ProductSoldRequestEvent;
import za.co.pelnovio.ecommerceframework.event.ProductSoldResponseEvent;
import za.co.pelnovio.ecommerceframework.event.RemoveProductRequestEvent;
import za.co.pelnovio.ecommerceframework.event.RemoveProductResponseEvent;
import za.co.pelnovio.ecommerceframework.event.ValidationExceptionResponseEvent;
import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.gateway.ProductGateway;
import za.co.pelnovio.ecommerceframework.model.AddProductResponse;
import za.co.pelnovio.ecommerceframework.model.EditProductResponse;
import za.co.pelnovio.ecommerceframework.model.GetFeaturedProductListRequestEvent;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.SortOrder;

public class ProductLogic {

    private final ProductGateway productGateway;

    public ProductLogic(ProductGateway productGateway) {
        this.productGateway = productGateway;
    }

    /**
     * Skips registration when already registered, since a second register call on EventBus throws.
     */
    public void startListening() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(AddProductRequestEvent addProductRequestEvent) {
        try {
            // The gateway's AddProductResponse is passed on whole, and the same response event
            // type carries an IOException or ValidationException on failure.
            AddProductResponse addProductResponse = productGateway.addProduct(addProductRequestEvent.getProduct());
            EventBus.getDefault().post(new AddProductResponseEvent(addProductResponse));
        } catch (IOException e) {
            EventBus.getDefault().post(new AddProductResponseEvent(e));
            e.printStackTrace();
        } catch (ValidationException e) {
            EventBus.getDefault().post(new AddProductResponseEvent(e));
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(EditProductRequestEvent editProductRequestEvent) {
        try {
            EditProductResponse editProductResponse = productGateway.editProduct(editProductRequestEvent.getProduct());
            // Only the new id from the gateway's result is forwarded, so subscribers learn the id
            // the edited product now has. If the gateway returns null, the dereference throws and
            // the catch below reports it as a failure.
            EventBus.getDefault().post(new EditProductResponseEvent(editProductResponse.getNewId()));
        } catch (Exception e) {
            EventBus.getDefault().post(new EditProductResponseEvent(e));
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void removeProduct(RemoveProductRequestEvent removeProductRequestEvent) throws IOException, ValidationException {
        try {
            productGateway.removeProduct(removeProductRequestEvent.getProductId());
            // The response echoes the requested product id so a subscriber can tell which product
            // was removed, since nothing from the gateway call is used here.
            EventBus.getDefault().post(new RemoveProductResponseEvent(removeProductRequestEvent.getProductId()));
        }
        catch (Exception e) {
            EventBus.getDefault().post(new RemoveProductResponseEvent(e));
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void productSold(ProductSoldRequestEvent productSoldRequestEvent) throws IOException, ValidationException {
        try {
            productGateway.productSold(productSoldRequestEvent.getProductId());
            // As with removal, the id from the request is echoed back once the gateway call
            // returns without throwing.
            EventBus.getDefault().post(new ProductSoldResponseEvent(productSoldRequestEvent.getProductId()));
        }
        catch (Exception e) {
            EventBus.getDefault().post(new ProductSoldResponseEvent(e));
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(FinaliseProductRequestEvent finaliseProductRequestEvent) {
        try {
            // Finalising combines the product id with a thumbnail name and yields the resulting
            // Product for the response.
            Product product = productGateway.finaliseProduct(finaliseProductRequestEvent.getProductId(), finaliseProductRequestEvent.getThumbName());
            EventBus.getDefault().post(new FinaliseProductResponseEvent(product));
        } catch (IOException e) {
            EventBus.getDefault().post(new FinaliseProductResponseEvent(e));
            e.printStackTrace();
        } catch (ValidationException e) {
            EventBus.getDefault().post(new FinaliseProductResponseEvent(e));
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(GetProductListRequestEvent getProductListRequestEvent) {
        try {
            // The whole request event is passed to the gateway rather than individual fields taken
            // from it.
            List<Product> productList = productGateway.getProducts(getProductListRequestEvent);
            EventBus.getDefault().post(new GetProductListResponseEvent(productList));

        } catch (IOException e) {
            EventBus.getDefault().post(new GetProductListResponseEvent(e));
            e.printStackTrace();
        } catch (ValidationException e) {
            EventBus.getDefault().post(new GetProductListResponseEvent(e));
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(GetFeaturedProductListRequestEvent getFeaturedProductListRequestEvent) {
        try {
            // Nothing in the request is used here; featured products are fetched with no
            // arguments.
            List<Product> productList = productGateway.getFeaturedProducts();
            EventBus.getDefault().post(new GetFeaturedProductListResponseEvent(productList));

        } catch (IOException e) {
            EventBus.getDefault().post(new GetFeaturedProductListResponseEvent(e));
            e.printStackTrace();
        } catch (ValidationException e) {
            EventBus.getDefault().post(new GetFeaturedProductListResponseEvent(e));
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(GetProductRequestEvent getProductRequestEvent) {
        try {
            Product product = productGateway.getProduct(getProductRequestEvent.getId());
            EventBus.getDefault().post(new GetProductResponseEvent(product));

        } catch (IOException e) {
            // On IOException the exception object itself is posted, not a GetProductResponseEvent,
            // so only subscribers to IOException receive it. Validation failures instead post a
            // ValidationExceptionResponseEvent that holds just the message.
            EventBus.getDefault().post(e);
            e.printStackTrace();
        } catch (ValidationException e) {
            EventBus.getDefault().post(new ValidationExceptionResponseEvent(e.getMessage()));
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh list on each call with two entries in this order: price high to low, then
     * price low to high. Each SortOrder pairs a localized label from the given Context with a
     * direction (desc or asc) and the field price, so the context must be able to resolve those
     * string resources.
     */
    public List<SortOrder> getAllSortOrderTypes(Context context) {

        List<SortOrder> orderList = new ArrayList<SortOrder>();
        orderList.add(new SortOrder(context.getString(R.string.price_high_to_low), "desc", "price"));
        orderList.add(new SortOrder(context.getString(R.string.price_low_to_high), "asc", "price"));

        return orderList;

    }
}
