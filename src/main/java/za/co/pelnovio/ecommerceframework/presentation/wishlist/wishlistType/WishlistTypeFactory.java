/*
 * Picks the wishlist view model and wishlist model class that belong to a category name, and turns
 * JSON into wishlist objects of the matching subtype. A singleton created on first use holds the
 * view-model list that `getViewModel` and `instantiateWishlistModel` search by category name. The
 * static `wishlists` prototypes serve only the static JSON parsers, which compare each prototype's
 * category name against the JSON `categoryName` field. Unmatched names fall back to
 * `StandardWishlist`, except in `getViewModel`.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.AnimalWishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.FarmWishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.GrondVerskuiwingsWishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.HoogLoopSpuitWishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.ImplementWishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.LorryWishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.StandardWishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.StroperWishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.TractorWishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.TruckWishlist;

public class WishlistTypeFactory {
    private static WishlistTypeFactory wishlistTypeFactory;
    /**
     * Prototypes only supply a category name and a runtime class to `parseWishlist`; the first
     * prototype whose name matches wins.
     */
    static List<Wishlist> wishlists = Arrays.asList(
            new TruckWishlist(), new AnimalWishlist(), new FarmWishlist(), new GrondVerskuiwingsWishlist(),
            new HoogLoopSpuitWishlist(), new ImplementWishlist(), new LorryWishlist(), new StroperWishlist(),
            new TractorWishlist(), new StandardWishlist());

    /**
     * `getViewModel` hands out these very instances rather than new ones, so all callers share
     * them.
     */
    private List<WishlistViewModel> viewModels = Arrays.asList(
                new AnimalWishlistViewModel(),
                new FarmWishlistViewModel(),
                new GrondVerskuiwingsWishlistViewModel(),
                new HoogloopSpuitWishlistViewModel(),
                new ImplementsWishlistViewModel(),
                new LorryWishlistViewModel(),
                new StandardWishlistViewModel(),
                new StroperWishlistViewModel(),
                new TractorWishlistViewModel(),
                new TruckWishlistViewModel());

    /**
     * Created on the first call and returned unchanged on every later call.
     */
    public static WishlistTypeFactory getInstance(){
        if(wishlistTypeFactory == null){
            wishlistTypeFactory = new WishlistTypeFactory();
        }
        return wishlistTypeFactory;
    }

    /**
     * A null name gives a fresh `StandardWishlistViewModel`, while a non-null name with no match
     * falls through to return null, so callers must handle null.
     */
    public WishlistViewModel getViewModel(String categoryName){
        if(categoryName != null) {
            for(WishlistViewModel viewModel : viewModels){
                if(viewModel.getCategoryName().equals(categoryName)){
                    return viewModel;
                }
            }
        }else{
            return new StandardWishlistViewModel();
        }
        return null;
    }

    public Wishlist instantiateWishlistModel(Category currentCategory) {
        Wishlist newWishlist = null;
        Class<?> currentClass = null;
        // The loop never breaks, so if two view models report the same category name, the later
        // one in the list decides the class; `currentCategory` must be non-null.
        for(WishlistViewModel viewModel : viewModels){
            if(viewModel.getCategoryName().equals(currentCategory.getCategoryName())) {
                currentClass = viewModel.getModelType();
            }
        }

        // Covers both no matching view model and a view model whose `getModelType` returned null.
        if(currentClass == null){
            currentClass = StandardWishlist.class;
        }

        Constructor<?> ctor = null;
        // The class needs a public no-argument constructor; any reflective failure is only
        // printed, leaving `newWishlist` null as the return value.
        try {
            ctor = currentClass.getConstructor();
            newWishlist= (Wishlist) ctor.newInstance();

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return newWishlist;
    }

    /**
     * Produces one wishlist per array element, in array order; an element that is not a JSON
     * object throws `JSONException`.
     */
    public static List<Wishlist> parseWishlistArray(JSONArray jsonArray) throws JSONException {
        List<Wishlist> parsedWishlists = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            parsedWishlists.add(parseWishlist(jsonObject));
        }
        return parsedWishlists;
    }

    public static Wishlist parseWishlist(JSONObject jsonObject) throws JSONException {
        // `getString` throws `JSONException` when `categoryName` is absent, so such objects never
        // reach the fallback below.
        String catName = jsonObject.getString("categoryName");
        for (Wishlist wishlist : wishlists) {
            if (wishlist.getCategoryName().equals(catName)) {
                // Gson maps the whole JSON object onto the matched prototype's concrete class, so
                // subtype-specific fields are filled.
                return new Gson().fromJson(jsonObject.toString(), wishlist.getClass());
            }
        }
        return new Gson().fromJson(jsonObject.toString(), StandardWishlist.class);
    }
}
