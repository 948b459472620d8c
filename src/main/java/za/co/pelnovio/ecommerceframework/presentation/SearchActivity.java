/*
 * Abstract base for screens that have a product search field and a filter panel. The panel holds a
 * two-thumb price slider, a sort-order spinner and an apply button. A subclass calls
 * setupFilterView once its layout is set. It reads the chosen filters through getSortOrder,
 * getMinPrice and getMaxPrice when applySearch is invoked. onOptionsItemSelected switches
 * isSearchMode so the options menu can be rebuilt. A subclass must assign the search field before
 * the search or close menu actions are used.
 */
package za.co.pelnovio.ecommerceframework.presentation;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import io.apptik.widget.MultiSlider;

import java.util.List;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.Utils;
import za.co.pelnovio.ecommerceframework.model.SortOrder;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.WishlistViewModel;

public abstract class SearchActivity extends BaseActivity {


    private Spinner spSorting;

    private LinearLayout flSearch;
    private Button bApplyFilter;
    private MultiSlider msPrice;
    private TextView tMinPrice;
    private TextView tMaxPrice;


    /**
     * Protected so that subclasses can show, hide or restyle the filter toggle button.
     */
    protected Button bFilter;

    protected boolean isSearchMode = false;
    /**
     * Not assigned in this class; requestFocus, setText and the keyboard calls below dereference
     * it, so a subclass must set it first.
     */
    protected EditText search;


    /**
     * Called right after the apply button has toggled the filter panel, so the subclass reads the
     * current slider and spinner values.
     */
    protected abstract void applySearch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }








    /**
     * Looks up every filter view and wires its listeners, so it must run after the content view
     * with these ids is set and before any getter or toggleSearch call. The slider range and
     * initial labels come from the view model, and the sort options come from the product logic.
     */
    protected void setupFilterView(WishlistViewModel viewModel) {
        List<SortOrder> sortOrders = DependencyFactory.getInstance(this).getProductLogic().getAllSortOrderTypes(this);
        flSearch = (LinearLayout) findViewById(R.id.flSearch);
        tMinPrice = (TextView) findViewById(R.id.tvMinPrice);
        tMaxPrice = (TextView) findViewById(R.id.tvMaxPrice);
        bFilter = (Button) findViewById(R.id.bFilter);
        bFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch();
            }
        });

        msPrice = (MultiSlider) findViewById(R.id.msPrice);
        // Step, max and min are set before the thumbs are positioned, so the thumb values fall
        // inside the new range.
        msPrice.setStep(viewModel.getPriceStep());
        msPrice.setMax(viewModel.getPriceMax());
        msPrice.setMin(viewModel.getPriceMin());
        msPrice.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // Thumb 0 is the lower bound and thumb 1 the upper one; each drag rewrites only
                // the label that belongs to the moved thumb.
                if (thumbIndex == 0) {
                    tMinPrice.setText("Min : " + Utils.getRandString(value));
                } else {
                    tMaxPrice.setText("Max : " + Utils.getRandString(value));
                }
            }
        });

        // The labels are filled here because the listener fires only on value changes; without
        // this they would stay empty until the first drag.
        tMaxPrice.setText("Max : " + Utils.getRandString(viewModel.getPriceMax()));
        tMinPrice.setText("Min : " + Utils.getRandString(viewModel.getPriceMin()));
        msPrice.getThumb(0).setValue(viewModel.getPriceMin());
        msPrice.getThumb(1).setValue(viewModel.getPriceMax());

        spSorting = (Spinner) findViewById(R.id.spSortOrder);
        bApplyFilter = (Button) findViewById(R.id.bApplyFilter);
        bApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearch();
                applySearch();
            }
        });
        spSorting.setAdapter(new SortSpinnerArrayAdapter(this, android.R.layout.simple_spinner_item, sortOrders));
    }

    /**
     * Returns whichever SortOrder the spinner currently shows, taken from the list passed to the
     * adapter.
     */
    protected SortOrder getSortOrder() {
        return (SortOrder) spSorting.getSelectedItem();
    }

    /**
     * The value is read live from thumb 0, so it reflects the last drag and not the view model's
     * minimum.
     */
    protected Integer getMinPrice() {
        return msPrice.getThumb(0).getValue();
    }

    protected Integer getMaxPrice() {
        return msPrice.getThumb(1).getValue();
    }

    /**
     * INVISIBLE rather than GONE keeps the panel's space in the layout, so the views around it do
     * not shift when it opens or closes.
     */
    protected void toggleSearch() {
        if (flSearch.getVisibility() == View.VISIBLE) {
            flSearch.setVisibility(View.INVISIBLE);

        } else {
            flSearch.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Home closes this screen. The search action enters search mode, and the close action
        // leaves it and clears the query.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else if (item.getItemId() == R.id.action_search) {
            isSearchMode = true;
            // Requests a rebuild of the options menu so it can reflect the new isSearchMode value.
            invalidateOptionsMenu();

            // A single 100 ms tick delays focusing the search field and opening the keyboard until
            // after the menu has been rebuilt. onTick is intentionally empty.
            CountDownTimer countdown = new CountDownTimer(100, 100) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    search.requestFocus();
                    showSoftKeyboard(search);
                }
            };

            countdown.start();
            // Entering search mode hides the filter panel, so the panel and the search field are
            // not open together.
            closeSearch();
            result = true;
        } else if (item.getItemId() == R.id.action_close) {
            isSearchMode = false;
            invalidateOptionsMenu();
            closeSoftKeyboard(search);
            // Clearing the text means the next search starts from an empty query.
            search.setText("");
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    private void closeSearch() {
        flSearch.setVisibility(View.INVISIBLE);
    }


    /**
     * Renders each SortOrder by its description rather than by toString. A new TextView is built
     * for every call and convertView is not reused.
     */
    protected class SortSpinnerArrayAdapter extends ArrayAdapter<SortOrder> {
        List<SortOrder> values = null;
        private final Context context;
        private int textSize = 20;

        public SortSpinnerArrayAdapter(Context context, int textViewResourceId,
                                       List<SortOrder> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.values = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A plain TextView showing the sort order's description
            TextView label = new TextView(context);

            label.setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.textColor));
            label.setText(values.get(position).getDescription());
            label.setTextSize(textSize);
            return label;
        }

        // Same as getView, with padding for the drop-down list
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            TextView label = new TextView(context);
            label.setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.textColor));
            label.setText(values.get(position).getDescription());
            label.setTextSize(textSize);

            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 10 dp to pixels and rounds to the nearest pixel. At density 3 this gives
            // 10*3+0.5 = 30.5, which becomes 30 px. At density 1.5 it gives 15.5, which becomes 15
            // px.
            int dpAsPixels = (int) (10 * scale + 0.5f);


            label.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
            return label;
        }
    }
}
