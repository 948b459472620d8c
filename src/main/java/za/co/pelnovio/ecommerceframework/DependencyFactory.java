/*
 * Builds and hands out one shared instance of each logic, gateway, storage and cache object for
 * the app. A single factory lives in a static field. Every getter creates its object on first call
 * and returns that same object afterwards. Getters call each other to supply constructor
 * arguments. As a result, one ServiceClient, made from the service_url string resource and the
 * UserStorage, is shared by every gateway, and that same UserStorage also reaches the auth and
 * profile objects. Only the logic objects, storage and caches are public; gateways are reached
 * through the logic that wraps them.
 */
package za.co.pelnovio.ecommerceframework;

import android.content.Context;

import za.co.pelnovio.ecommerceframework.cache.UserCache;
import za.co.pelnovio.ecommerceframework.gateway.AuthGateway;
import za.co.pelnovio.ecommerceframework.gateway.CategoryGateway;
import za.co.pelnovio.ecommerceframework.gateway.ProductGateway;
import za.co.pelnovio.ecommerceframework.gateway.ProfileGateway;
import za.co.pelnovio.ecommerceframework.gateway.ServiceClient;
import za.co.pelnovio.ecommerceframework.gateway.WishlistGateway;
import za.co.pelnovio.ecommerceframework.logic.AuthenticationLogic;
import za.co.pelnovio.ecommerceframework.logic.CategoryLogic;
import za.co.pelnovio.ecommerceframework.logic.ProductLogic;
import za.co.pelnovio.ecommerceframework.logic.ProfileLogic;
import za.co.pelnovio.ecommerceframework.logic.WishlistLogic;
import za.co.pelnovio.ecommerceframework.persistantstorage.UserStorage;
import za.co.pelnovio.ecommerceframework.presentation.ImageCache;
import za.co.pelnovio.ecommerceframework.presentation.ImageCacheImplementation;

public class DependencyFactory {
    private final Context context;
    /**
     * Process-wide instance; stays null until the first getInstance call.
     */
    private static DependencyFactory container;

    private UserCache userCache;
    private AuthenticationLogic authLogic;
    private AuthGateway authGateway;
    ImageCache imageCache;
    private ProductGateway productGateway;
    private ServiceClient serviceClient;
    private CategoryGateway categoryGateway;
    private ProductLogic productLogic;
    private CategoryLogic categoryLogic;
    private UserStorage userStorage;
    private ProfileLogic profileLogic;
    private ProfileGateway profileGateway;
    private WishlistGateway wishlistGateway;
    private WishlistLogic wishlistLogic;

    private DependencyFactory(Context context){
        this.context = context;
    }

    /**
     * Stores the application context rather than ctx itself, so the long-lived singleton does not
     * hold an activity. Only the first caller's context is used; ctx arguments on later calls are
     * ignored.
     */
    public static DependencyFactory getInstance(Context ctx){
        if(container == null){
            container = new DependencyFactory(ctx.getApplicationContext());
        }
        return container;
    }

    public UserCache getUserCache(){
        if(userCache == null){
            userCache = new UserCache(context);
        }
        return userCache;
    }

    public AuthenticationLogic getAuthLogic(){
        if(authLogic == null){
            // Arguments come from the getters rather than new, so the gateway and storage are the
            // same instances other objects receive.
            authLogic = new AuthenticationLogic(getAuthGateway(), getUserStorage());
        }

        return authLogic;
    }

    public ProfileLogic getProfileLogic(){
        if(profileLogic == null){
            profileLogic = new ProfileLogic(getProfileGateway(), getUserStorage(), context);
        }

        return profileLogic;
    }

    public WishlistLogic getWishlistLogic(){
        if(wishlistLogic == null){
            wishlistLogic = new WishlistLogic(getWishlistGateway());
        }

        return wishlistLogic;
    }

    /**
     * Starts all five logic objects listening, creating any not yet built along with their
     * gateways.
     */
    public void startListeningLogic(){
        // Each getter builds its logic object on demand, so calling this method a second time
        // calls startListening again on the same instances.
        getAuthLogic().startListening();
        getCategoryLogic().startListening();
        getProductLogic().startListening();
        getProfileLogic().startListening();
        getWishlistLogic().startListening();
    }

    private WishlistGateway getWishlistGateway() {
        if(wishlistGateway == null){
            wishlistGateway = new WishlistGateway(context,getServiceClient());
        }
        return wishlistGateway;
    }

    private ProfileGateway getProfileGateway() {
        if(profileGateway == null){
            profileGateway = new ProfileGateway(getServiceClient(), context, getUserStorage());
        }
        return profileGateway;
    }

    private AuthGateway getAuthGateway(){
        if(authGateway == null){
            authGateway = new AuthGateway(getServiceClient());
        }

        return authGateway;
    }

    public ImageCache getImageCache(){
        if(imageCache == null){
            // Callers receive it typed as ImageCache, so the concrete class can be swapped here
            // alone.
            imageCache = new ImageCacheImplementation(context);
        }

        return imageCache;
    }

    private CategoryGateway getCategoryGateway() {
        if( categoryGateway == null){
            categoryGateway = new CategoryGateway(context, getServiceClient());
        }
        return categoryGateway;
    }

    public ProductLogic getProductLogic(){
        if( productLogic == null){
            productLogic = new ProductLogic(getProductGateway());
        }

        return productLogic;
    }

    public CategoryLogic getCategoryLogic(){
        if( categoryLogic == null){
            categoryLogic = new CategoryLogic(getCategoryGateway());
        }

        return categoryLogic;
    }

    public UserStorage getUserStorage(){
        if( userStorage == null){
            userStorage = new UserStorage(context);
        }

        return userStorage;
    }

    private ServiceClient getServiceClient(){
        if(serviceClient == null){
            // Built once from the service_url string and the shared UserStorage; every gateway
            // getter passes this same client.
            serviceClient = new ServiceClient(context.getString(R.string.service_url), getUserStorage());
        }
        return serviceClient;
    }

    private ProductGateway getProductGateway() {
        if(productGateway == null){
            productGateway = new ProductGateway(context, getServiceClient());
        }
        return productGateway;
    }
}
