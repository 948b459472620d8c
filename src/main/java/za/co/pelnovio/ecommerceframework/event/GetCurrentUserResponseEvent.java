/*
 * Holds the current User, which Gson reads from the JSON key "user". Product and wishlist lists
 * are attached afterwards through setters. Both exception constructors null the user and pass the
 * failure to the base class.
 */
package za.co.pelnovio.ecommerceframework.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.List;

import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.User;
import za.co.pelnovio.ecommerceframework.model.Wishlist;

public class GetCurrentUserResponseEvent extends ResponseEventBase{
    @SerializedName("user")
    User user;
    /**
     * Each event holds its own lists. They are transient, so Gson leaves them to the gateway,
     * which parses them by hand.
     */
    @Expose(serialize = false, deserialize = false)
    transient List<Product> products;
    @Expose(serialize = false, deserialize = false)
    transient List<Wishlist> wishlist;

    public GetCurrentUserResponseEvent(ValidationException validationException) {
        super(validationException);
        this.user = null;
    }

    public GetCurrentUserResponseEvent(IOException ex) {
        super(ex);
        this.user = null;
    }

    public User getUser() {
        return user;
    }

    /**
     * Lets the list be filled after construction; the given list reference is stored as is.
     */
    public void setProducts(List<Product> products){
        this.products = products;
    }

    public List<Wishlist> getWishlist() {
        return wishlist;
    }

    public List<Product> getProducts(){
        return products;
    }

    /**
     * Overwrites any earlier wishlist list; passing null clears it.
     */
    public void setWishlist(List<Wishlist> wishlist) {
        this.wishlist = wishlist;
    }
}
