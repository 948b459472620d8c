package za.co.pelnovio.ecommerceframework.presentation.category;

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
import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.presentation.ImageCache;

/**
 * Grid cells of the home screen, each a category's image and description. Taps are resolved by
 * CategoryFragment from the cell root, llContainerCategory.
 */
public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {

    private final List<Category> categories;
    private final ImageCache imageCache;

    public CategoryRecyclerViewAdapter(List<Category> categories, Context context) {
        this.categories = categories;
        this.imageCache = DependencyFactory.getInstance(context).getImageCache();
    }

    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.tvCategoryDescription.setText(category.getDescription());
        if (category.getImageUrl() != null && !category.getImageUrl().equals("")) {
            imageCache.downloadImageInto(category.getImageUrl(), holder.ivCategoryImage);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCategoryImage;
        final TextView tvCategoryDescription;

        ViewHolder(View itemView) {
            super(itemView);
            ivCategoryImage = (ImageView) itemView.findViewById(R.id.ivCategoryImage);
            tvCategoryDescription = (TextView) itemView.findViewById(R.id.tvCategoryDescription);
        }
    }
}
