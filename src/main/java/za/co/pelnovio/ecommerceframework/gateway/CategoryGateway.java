/*
 * Fetches categories from the service with GETs that send no auth header, and turns the JSON
 * bodies into Category objects with Gson.
 */
package za.co.pelnovio.ecommerceframework.gateway;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.model.Category;

public class CategoryGateway extends BaseGateway {

    private final ServiceClient serviceClient;

    public CategoryGateway(Context context, ServiceClient serviceClient) {
        super(context);
        this.serviceClient = serviceClient;
    }

    public List<Category> categories(Integer parentCategory) throws IOException, ValidationException {
        String url;

        // A null parent lists all categories with no filter; parent 7 gives baseUrl +
        // "/categories?parentCategory=7".
        if (parentCategory == null)
            url = baseUrl + "/categories";
        else
            url = baseUrl + "/categories?parentCategory=" + parentCategory;

        String json = serviceClient.get(url, false);

        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would lose to erasure.
        Type listType = new TypeToken<ArrayList<Category>>() {
        }.getType();

        return new Gson().fromJson(json, listType);
    }

    public Category category(Integer category) throws IOException, ValidationException {

        // A null id is concatenated into the path as the text null.
        String url = baseUrl + "/categories/" + category;
        String json = serviceClient.get(url, false);

        return new Gson().fromJson(json, Category.class);
    }

}
