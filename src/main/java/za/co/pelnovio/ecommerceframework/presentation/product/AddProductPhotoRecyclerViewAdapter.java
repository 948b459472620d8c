/*
 * Feeds the horizontal photo strip in one of two modes chosen by whether urls is null. URL mode
 * loads remote images through Picasso with one cell per URL; file mode decodes the local files
 * into small bitmaps and adds a final camera cell. The file list is kept by reference, so changes
 * made by its owner show up here once the adapter is notified. Position selections are tracked in
 * a SparseBooleanArray apart from the images.
 */
package za.co.pelnovio.ecommerceframework.presentation.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import za.co.pelnovio.ecommerceframework.ImageUtil;
import za.co.pelnovio.ecommerceframework.R;

public class AddProductPhotoRecyclerViewAdapter extends RecyclerView.Adapter<AddProductPhotoRecyclerViewAdapter.ListItemViewHolder> {
    private List<File> items;
    private SparseBooleanArray selectedItems;
    private final Context context;
    private final List<String> urls;

    public List<File> getItems() {
        return items;
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPhoto;
        public FrameLayout flProductPhotoItem;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            this.ivPhoto = (ImageView) itemView.findViewById(R.id.ivAddProductPhoto);
            flProductPhotoItem = (FrameLayout) itemView.findViewById(R.id.flProductPhotoItem);
        }
    }

    /**
     * Either list may be null, but file mode (null urls) needs modelData to be non-null for
     * counting and binding.
     */
    AddProductPhotoRecyclerViewAdapter(List<File> modelData, Context context, List<String> urls ) {
        this.items = modelData;
        selectedItems = new SparseBooleanArray();
        this.context = context;
        this.urls = urls;
    }

    /**
     * Changes the shared file list and notifies the view. Positions up to items.size() keep the
     * camera cell last.
     */
    public void addData(File newModelData, int position) {
        items.add(position, newModelData);
        notifyItemInserted(position);

    }

    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public File getItem(int position) {
        return items.get(position);
    }

    /**
     * Valid only in URL mode; with null urls it throws.
     */
    public String getItemUrl(int position) {
        return urls.get(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_add_product_photo, viewGroup, false);
        return new ListItemViewHolder(itemView);
    }

    public List<String> getUrls() {
        return urls;
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int position) {
        if(urls != null) {
            Picasso.with(context).load(urls.get(position)).fit().centerCrop().into(viewHolder.ivPhoto);
        } else {
            // the extra last position holds the camera button
            if (items != null && position == items.size()) {
                viewHolder.ivPhoto.setImageResource(R.drawable.btn_camera);
                viewHolder.ivPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                File file = items.get(position);
                // Decodes at about 100x100 so strip thumbnails stay small in memory; rotation is
                // fixed to match the upload path.
                Bitmap bitmap = ImageUtil.decodeSampledBitmapFile(file, 100, 100);
                Bitmap newBitmap = ImageUtil.correctRotation(file.getPath(), bitmap);
                viewHolder.ivPhoto.setImageBitmap(newBitmap);
                viewHolder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    @Override
    public int getItemCount() {
        // URL mode has exactly urls.size() cells. File mode adds one for the camera, so 2 files
        // give 3.
        return (urls != null) ? urls.size() : (items.size() + 1);
    }

    public void toggleSelection(int pos) {
        // Flips one position: a selected position is removed rather than stored as false, so
        // size() counts only the selected ones.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        }
        else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Returns the selected positions in ascending order, because SparseBooleanArray keeps its keys
     * sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
