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
    /**
     * User is null after either error constructor.
     */
    @SerializedName("user")
    User user;
    /**
     * Static fields belong to the class, not the event. Setting them on any instance changes what
     * every instance returns until set again. Gson skips static fields by default, so JSON never
     * fills them.
     */
    @Expose(serialize = false, deserialize = false)
    static List<Product> products;
    @Expose(serialize = false, deserialize = false)
    static List<Wishlist> wishlist;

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

    public void setProducts(List<Product> products){
        GetCurrentUserResponseEvent.products = products;
    }

    public List<Wishlist> getWishlist() {
        return wishlist;
    }

    public List<Product> getProducts(){
        return products;
    }

    public void setWishlist(List<Wishlist> wishlist) {
        GetCurrentUserResponseEvent.wishlist = wishlist;
    }
}
