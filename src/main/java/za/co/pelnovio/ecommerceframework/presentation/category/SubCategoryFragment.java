/*
 * Shows one level of the category tree, with each row either leading further down or ending the
 * flow. onCreate reads the arguments. onCreateView registers with the default EventBus and posts a
 * subcategory request for currentCategory's id, or a root category request when there is none. The
 * matching main-thread handler clears the loading state and, on success, unregisters and fills the
 * list through CategoriesAdapter, which may put an AnyCategory "all" row first. The "all" row and
 * leaf rows end the flow with a result or the product list, while rows with children open another
 * SubCategoryActivity carrying the same flags.
 */
package za.co.pelnovio.ecommerceframework.presentation.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.event.GetCategoryRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetCategoryResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetSubCategoryRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetSubCategoryResponseEvent;
import za.co.pelnovio.ecommerceframework.model.AnyCategory;
import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.presentation.BaseFragment;
import za.co.pelnovio.ecommerceframework.presentation.product.ProductListActivity;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.WishlistActivity;

/**
 * Lists the children of currentCategory, or the root categories when none was passed. With
 * requestCode CATEGORY_PICKER_REQUEST it acts as a picker and hands the chosen category back
 * through setResult instead of opening the product list.
 */
public class SubCategoryFragment extends BaseFragment {

    private ListView lvSubCategory;
    private CategoriesAdapter adapter;
    /**
     * Null means the root list is shown; when set, it is also what the "all" row stands for.
     */
    private Category currentCategory;
    /**
     * True only in picker mode; every click branch checks it to choose between returning a result
     * and navigating.
     */
    private boolean shouldReturnResults;
    private RelativeLayout rlContainer;
    /**
     * Has an effect only together with a non-null currentCategory, where it adds the "all" row.
     */
    private boolean shouldShowAll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentCategory = null;
        shouldReturnResults = false;
        if (getArguments() != null) {
            if (getArguments().get("currentCategory") != null) {
                // The category arrives as a Gson JSON string under the same key the click handler
                // writes when drilling down, so each level can rebuild the next.
                currentCategory = new Gson().fromJson(getArguments().getString("currentCategory"), Category.class);
            }
            // getBoolean yields false when the key is missing, so the "all" row is opt-in.
            shouldShowAll = getArguments().getBoolean("shouldShowAll");
            // getInt alone returns 0 for a missing key, so presence is checked first to keep an
            // absent request code from being compared.
            if(getArguments().get("requestCode") != null && getArguments().getInt("requestCode") == WishlistActivity.CATEGORY_PICKER_REQUEST){
                    shouldReturnResults = true;
            }
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a view torn down before any response
        // stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subcategory, container, false);
        // Registration comes before the request is posted below, so a response sent back straight
        // away still finds this subscriber.
        EventBus.getDefault().register(this);
        lvSubCategory = (ListView) view.findViewById(R.id.lvSubCategory);
        lvSubCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is only set after a successful response, and until then the list has
                // no rows to click.
                Category category = adapter.getItem(position);
                // The "all" row is a placeholder, so it hands on currentCategory rather than the
                // placeholder itself.
                if(category instanceof AnyCategory){
                    if(shouldReturnResults){
                        Intent intent = new Intent();
                        // The result extra uses the key "category", while the product list below
                        // reads "CATEGORY"; they are separate keys.
                        intent.putExtra("category", new Gson().toJson(currentCategory));
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent(getActivity(), ProductListActivity.class);
                        intent.putExtra("CATEGORY", new Gson().toJson(currentCategory));
                        getActivity().startActivity(intent);
                    }
                } else if(category.hasSubCategories()){
                    if(shouldReturnResults){
                        Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                        intent.putExtra("currentCategory", new Gson().toJson(category));
                        // Passing the request code on keeps the next level in picker mode, and it
                        // is started for a result so the chosen category can travel back up.
                        intent.putExtra("requestCode", WishlistActivity.CATEGORY_PICKER_REQUEST);
                        intent.putExtra("shouldShowAll", shouldShowAll);
                        getActivity().startActivityForResult(intent, WishlistActivity.CATEGORY_PICKER_REQUEST);
                    } else {
                        Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                        intent.putExtra("currentCategory", new Gson().toJson(category));
                        intent.putExtra("shouldShowAll", shouldShowAll);
                        getActivity().startActivity(intent);
                    }
                } else {
                    // A leaf category ends the flow just like the "all" row, but with the clicked
                    // category itself.
                    if(shouldReturnResults){
                        Intent intent = new Intent();
                        intent.putExtra("category", new Gson().toJson(category));
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent(getActivity(), ProductListActivity.class);
                        intent.putExtra("CATEGORY", new Gson().toJson(category));
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        rlContainer = (RelativeLayout) view.findViewById(R.id.rlContainer);
        // The loading state stays until one of the two response handlers clears it.
        setLoading(true, rlContainer);
        if (currentCategory != null) {
            EventBus.getDefault().post(new GetSubCategoryRequestEvent(currentCategory.getId()));
        } else {
            // Two nulls ask for the root categories.
            EventBus.getDefault().post(new GetCategoryRequestEvent(null, null));
        }

        return view;
    }

    @Override
    protected void setLoading(boolean isLoading, ViewGroup view) {
        super.setLoading(isLoading, view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GetSubCategoryResponseEvent getSubCategoryResponseEvent) {
        setLoading(false, rlContainer);
        // On error the fragment stays registered, so a later response can still fill the list.
        if(!hasErrors(getSubCategoryResponseEvent, R.id.rlContainer)) {
            // Unregistering after the first successful response stops later responses of the same
            // type from replacing this list.
            EventBus.getDefault().unregister(this);
            adapter = new CategoriesAdapter(getActivity(), android.R.layout.simple_list_item_1,
                    getSubCategoryResponseEvent.getCategories());
            lvSubCategory.setAdapter(adapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(GetCategoryResponseEvent getCategoryResponseEvent) {
        setLoading(false, rlContainer);
        if(!hasErrors(getCategoryResponseEvent, R.id.rlContainer)) {
            // Only a response without a single category is taken as the root list; any other
            // leaves the fragment registered and the list untouched.
            if (getCategoryResponseEvent.getCategory() == null) {
                EventBus.getDefault().unregister(this);
                adapter = new CategoriesAdapter(getActivity(), android.R.layout.simple_list_item_1,
                        getCategoryResponseEvent.getCategories());
                lvSubCategory.setAdapter(adapter);
            }
        }
    }

    private class CategoriesAdapter extends ArrayAdapter<Category> {
        private Context mContext;

        public List<Category> getCategories() {
            return categories;
        }

        /**
         * The same list instance passed to super, so the insertion in the constructor shows in
         * both ArrayAdapter and getCount.
         */
        private List<Category> categories;

        public CategoriesAdapter(Context context, int resource, List<Category> objects) {
            super(context, resource, objects);
            mContext = context;
            categories = objects;
            // The insertion edits the response's list in place, so that list must support add. For
            // example, three children with shouldShowAll give four rows, and position 0 is the
            // AnyCategory.
            if(currentCategory != null && shouldShowAll){
                Category category = new AnyCategory();
                categories.add(0, category);
            }
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so each branch below has to set both the text and the
            // style.
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.item_sub_category, null);
                // configure view holder
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvSubCategoryName = (TextView) rowView.findViewById(R.id.tvSubCategoryTitle);
                rowView.setTag(viewHolder);
            }

            ViewHolder holder = (ViewHolder) rowView.getTag();
            Category category = categories.get(position);
            if(category instanceof AnyCategory){
                holder.tvSubCategoryName.setText(getString(R.string.all));
                // Bold italic marks the "all" row apart from real categories.
                holder.tvSubCategoryName.setTypeface(holder.tvSubCategoryName.getTypeface(), Typeface.BOLD_ITALIC);
            } else {
                holder.tvSubCategoryName.setText(category.getDescription());
                // Typeface.create with NORMAL derives a plain face, since a recycled row may still
                // carry the bold italic set for the "all" row.
                holder.tvSubCategoryName.setTypeface(Typeface.create(holder.tvSubCategoryName.getTypeface(), Typeface.NORMAL));
            }
            return rowView;
        }

        /**
         * Holds the row's TextView in the tag, so getView finds it without calling findViewById
         * again for reused rows.
         */
        class ViewHolder {
            public TextView tvSubCategoryName;
        }

        private void refreshList() {
            notifyDataSetChanged();
        }
    }
}
