/*
 * Reads and changes products on the service through ServiceClient. Writes post or put to paths
 * relative to the client's base URL and carry the auth header. Reads build absolute URLs from
 * baseUrl with okhttp3's HttpUrl and send no auth header. A JSON parse failure in a reply is
 * printed and yields null rather than an exception, while HTTP failures reach the caller as
 * IOException or ValidationException from ServiceClient.
 */
package za.co.pelnovio.ecommerceframework.gateway;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.pelnovio.ecommerceframework.event.GetProductListRequestEvent;
import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.model.AddProductResponse;
import za.co.pelnovio.ecommerceframework.model.EditProductResponse;
import za.co.pelnovio.ecommerceframework.model.Product;

public class ProductGateway extends BaseGateway {

    private final ServiceClient serviceClient;

    public ProductGateway(Context context, ServiceClient serviceClient) {
        super(context);
        this.serviceClient = serviceClient;
    }

    /**
     * Serialises the product with Gson and posts it; string() reads the whole body and closes it,
     * so the response needs no separate close.
     */
    public AddProductResponse addProduct(Product product) throws IOException, ValidationException {

        Response response = serviceClient.post("/products", new Gson().toJson(product), true);
        return new Gson().fromJson(response.body().string(), AddProductResponse.class);
    }


    /**
     * Sends a PUT to the product's own path, so the product must carry the id of the product to
     * change.
     */
    public EditProductResponse editProduct(Product product) throws IOException, ValidationException {

        Response response = serviceClient.put
                ("/products/" + product.getId(), new Gson().toJson(product), true);
        return new Gson().fromJson(response.body().string(), EditProductResponse.class);
    }

    public void productSold(int productId) throws IOException, ValidationException {
        // With a constant key and an int value, put does not fail here; the catch only satisfies
        // the checked exception.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the status matters, so the body is closed unread to release the connection.
        serviceClient.post("/products/sold", jsonObject.toString(), true).body().close();
    }

    /**
     * Same request shape as productSold, posting {"productId": id} to the remove path.
     */
    public void removeProduct(int productId) throws IOException, ValidationException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        serviceClient.post("/products/remove", jsonObject.toString(), true).body().close();
    }

    /**
     * Posts the thumbnail URL and returns the product parsed from the "product" member of the
     * reply, or null when parsing throws JSONException.
     */
    public Product finaliseProduct(int productId, String imageUrl) throws IOException, ValidationException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("thumbUrl", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response response = serviceClient.post("/products/" + productId +
                "/finaliseProduct", jsonObject.toString(), true);

        String body = response.body().string();
        Product product = null;
        try {
            product = Product.parseProduct(new JSONObject(body).getJSONObject("product"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return product;
    }

    public List<Product> getProducts(GetProductListRequestEvent getProductListRequestEvent) throws IOException, ValidationException {

        // HttpUrl.parse returns null for a malformed URL, so baseUrl must be a valid http or https
        // URL here.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + "/products").newBuilder();
        // Each filter is added only when set, in a fixed order; category 3 with minimum price 10
        // gives baseUrl + "/products?category=3&minPrice=10". addQueryParameter percent-encodes
        // values, so search text with spaces or ampersands arrives as one parameter.
        if (getProductListRequestEvent.getCategoryId() != null) {
            urlBuilder = urlBuilder.addQueryParameter("category", String.valueOf(getProductListRequestEvent.getCategoryId()));
        }
        if (getProductListRequestEvent.getSearchString() != null){
            urlBuilder = urlBuilder.addQueryParameter("productDescription", getProductListRequestEvent.getSearchString());
        }
        if (getProductListRequestEvent.getMaxPrice() != null){
            urlBuilder = urlBuilder.addQueryParameter("maxPrice", String.valueOf(getProductListRequestEvent.getMaxPrice()));
        }
        if (getProductListRequestEvent.getMinPrice()!= null){
            urlBuilder = urlBuilder.addQueryParameter("minPrice", String.valueOf(getProductListRequestEvent.getMinPrice()));
        }
        // Field and direction are added together, both taken from the one sort order object.
        if (getProductListRequestEvent.getSortOrder() != null){
            urlBuilder = urlBuilder.addQueryParameter("sortField", getProductListRequestEvent.getSortOrder().getField());
            urlBuilder = urlBuilder.addQueryParameter("sortOrder", getProductListRequestEvent.getSortOrder().getOrder());
        }

        // The HttpUrl overload turns the URL into text and sends it without auth.
        String json = serviceClient.get(urlBuilder.build(), false);

        // A body that is not a JSON array leaves products null, so callers must handle a null
        // list.
        JSONArray array = null;
        List<Product> products = null;
        try {
            array = new JSONArray(json);
            products = Product.parseProducts(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return products;
    }

    public List<Product> getFeaturedProducts() throws IOException, ValidationException {
        // Same parsing as getProducts, against the featured products path with no query.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + "/featuredProducts").newBuilder();
        String json = serviceClient.get(urlBuilder.build(), false);

        JSONArray array = null;
        List<Product> products = null;
        try {
            array = new JSONArray(json);
            products = Product.parseProducts(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return products;
    }

    /**
     * Returns null rather than throwing when the body cannot be parsed as a product object.
     */
    public Product getProduct(int productId) throws IOException, ValidationException {

        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + "/products/" + productId).newBuilder();

        HttpUrl url = urlBuilder.build();

        String json = serviceClient.get(url, false);

        Product product = null;
        try {
            JSONObject object = new JSONObject(json);
            product = Product.parseProduct(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return product;
    }
}
