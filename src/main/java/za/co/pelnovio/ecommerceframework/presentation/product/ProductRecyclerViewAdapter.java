/*
 * Binds a list of Product objects to RecyclerView rows. onCreateViewHolder inflates item_product,
 * and the ViewHolder looks up its five child views once. onBindViewHolder then fills those views
 * from the product at the row's position. The adapter keeps the list reference it is given rather
 * than copying it, so getItemCount, getItem and every bind read that same list. Thumbnails load
 * through the ImageCache that the constructor takes from DependencyFactory.
 */
package za.co.pelnovio.ecommerceframework.presentation.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.Utils;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.presentation.ImageCache;

/**
 * Advert rows: thumbnail, title, price in rand, description and location. Taps are resolved by
 * ProductListFragment from the row root, llProductItem.
 */
public class ProductRecyclerViewAdapter extends RecyclerView.Adapter<ProductRecyclerViewAdapter.ViewHolder> {

    private final List<Product> products;
    private final ImageCache imageCache;

    public ProductRecyclerViewAdapter(List<Product> products, Context context) {
        this.products = products;
        // This is looked up once per adapter, so every row this adapter binds loads its image
        // through the same cache object.
        this.imageCache = DependencyFactory.getInstance(context).getImageCache();
    }

    /**
     * This lets callers map a tapped position back to its Product. A position outside the list
     * throws from List.get.
     */
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product product = products.get(position);
        holder.tvProductTitle.setText(product.getItemName());
        // getRandString shows whole rand with grouped thousands: 1250000 is shown as "R
        // 1,250,000".
        holder.tvProductPrice.setText(Utils.getRandString(product.getPrice()));
        holder.tvProductDescription.setText(product.getItemDescription());
        holder.tvProductLocation.setText(product.getLocationDescription());
        // The null check comes first so that equals is never called on a null URL. Only a
        // non-empty URL starts a download.
        if (product.getThumbUrl() != null && !product.getThumbUrl().equals("")) {
            imageCache.downloadImageInto(product.getThumbUrl(), holder.ivProductImage);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * The child views are looked up once per inflated row, so rebinding a recycled holder does no
     * findViewById calls.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivProductImage;
        final TextView tvProductTitle;
        final TextView tvProductPrice;
        final TextView tvProductDescription;
        final TextView tvProductLocation;

        ViewHolder(View itemView) {
            super(itemView);
            ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
            tvProductTitle = (TextView) itemView.findViewById(R.id.tvProductTitle);
            tvProductPrice = (TextView) itemView.findViewById(R.id.tvProductPrice);
            tvProductDescription = (TextView) itemView.findViewById(R.id.tvProductDescription);
            tvProductLocation = (TextView) itemView.findViewById(R.id.tvProductLocation);
        }
    }
}
