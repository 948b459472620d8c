/*
 * Maps each navigation choice to the activity class that handles it, so a consumer can start the
 * activity from the constant alone. For example, LOGOUT leads to LoginActivity and HOME to
 * CategoryActivity.
 */
package za.co.pelnovio.ecommerceframework.event;

import za.co.pelnovio.ecommerceframework.presentation.LoginActivity;
import za.co.pelnovio.ecommerceframework.presentation.category.CategoryActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.AddProductActivity;
import za.co.pelnovio.ecommerceframework.presentation.product.YourAdvertsActivity;
import za.co.pelnovio.ecommerceframework.presentation.profile.ProfileActivity;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.WishlistListActivity;

public enum NavigationAction {
    CREATEAD(AddProductActivity.class),
    HOME(CategoryActivity.class),
    PROFILE(ProfileActivity.class),
    YOURADS(YourAdvertsActivity.class),
    WISHLIST(WishlistListActivity.class),
    LOGOUT(LoginActivity.class);

    /**
     * Raw Class type, so callers get no compile-time check that it is an Activity.
     */
    private Class activityClazz;

    NavigationAction(Class clazz){
        this.activityClazz = clazz;
    }

    public Class getActivityClass(){
        return activityClazz;
    }

}
