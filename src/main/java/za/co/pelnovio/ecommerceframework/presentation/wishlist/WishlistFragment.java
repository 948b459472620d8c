/*
 * Builds the add-wishlist form, whose type-specific part comes from a WishlistViewModel inflated
 * into flAddWishlistContainer. It starts as a standard wishlist, and picking a category swaps both
 * the view model and the Wishlist model through WishlistTypeFactory, then re-inflates the form.
 * The category and location pickers run in the host activity, which returns results through
 * newCategorySelected and newLocationSelected. On submit the form is validated, price range,
 * location, category and coordinates are copied into currentWishlist, and an
 * AddWishlistRequestEvent is posted on EventBus. The matching AddWishlistResponse returns the
 * saved wishlist as JSON in the activity result and finishes the screen.
 */
package za.co.pelnovio.ecommerceframework.presentation.wishlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.location.places.Place;
import com.google.gson.Gson;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import io.apptik.widget.MultiSlider;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.Utils;
import za.co.pelnovio.ecommerceframework.event.AddWishlistRequestEvent;
import za.co.pelnovio.ecommerceframework.model.AddWishlistResponse;
import za.co.pelnovio.ecommerceframework.model.Category;
import za.co.pelnovio.ecommerceframework.model.Wishlist;
import za.co.pelnovio.ecommerceframework.model.wishlistType.StandardWishlist;
import za.co.pelnovio.ecommerceframework.presentation.BaseFragment;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.StandardWishlistViewModel;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.WishlistTypeFactory;
import za.co.pelnovio.ecommerceframework.presentation.wishlist.wishlistType.WishlistViewModel;

/**
 * A simple {@link Fragment} subclass.
 */
public class WishlistFragment extends BaseFragment {


  private FrameLayout flAddWishlistContainer;
  private ImageView ivDeleteWishlist;

  private EditText etWishlistLocationDescription;

  private EditText etWishlistCategory;

  private EditText etWishlistItemDescription;

  private FloatingActionButton fabAddWishlist;

  private RelativeLayout rlContainer;
  private TextView tvMinPrice;
  private TextView tvMaxPrice;
  private List<String> operators = Arrays.asList("greater","less");
  /**
   * Default view model and model used until a category is picked; refreshWishlist replaces both
   * together so they always match the same category.
   */
  private WishlistViewModel currentWishlistViewModel = new StandardWishlistViewModel();
  private Wishlist currentWishlist = new StandardWishlist();
  /**
   * Both stay null until a picker returns a non-null result; a later cancel never clears them.
   */
  private Category currentCategory;
  private Place currentPlace;

  public static final String WISHLIST = "wishlist";

  private TextView tvMaxHours;
  private TextView tvMinHours;
  private MultiSlider msPrice;
  private MultiSlider msHours;

  public static final int HOURSMIN = 0;
  public static final int HOURSMAX = 10000;
  public static final int HOURSSTEPVALUE = 100;

  /**
   * Required empty public constructor
   */
  public WishlistFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register call in onCreateView, so the fragment receives responses only while
    // its view exists.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View itemView = inflater.inflate(R.layout.fragment_add_wishlist, container, false);

    rlContainer = itemView.findViewById(R.id.rlContainer);

    flAddWishlistContainer = itemView.findViewById(R.id.flAddWishlistContainer);
    // Inflated without a parent and added to flAddWishlistContainer at the end of this method,
    // after the shared fields are bound.
    View view = LayoutInflater.from(getActivity())
            .inflate(currentWishlistViewModel.getViewToInflate(), null);
    EventBus.getDefault().register(this);
    setupGeneralWishlistProperties(view);

    fabAddWishlist = itemView.findViewById(R.id.fabAddWishlist);

    fabAddWishlist.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isPageValid()) {
          setLoading(true, rlContainer);

          Integer currentCategoryId = currentCategory == null ? null : currentCategory.getId();
          String categoryDescription =  currentCategory == null ? null : currentCategory.getDescription();

          // Thumb 0 holds the minimum and thumb 1 the maximum, matching how
          // setupGeneralWishlistProperties seeds them.
          currentWishlist.setPriceMin((double) msPrice.getThumb(0).getValue());
          currentWishlist.setPriceMax((double) msPrice.getThumb(1).getValue());

          currentWishlist.setLocationDescription(etWishlistLocationDescription.getText().toString());
          currentWishlist.setCategoryId(currentCategoryId);
          currentWishlist.setCategoryDescription(categoryDescription);
          // A location is optional, so coordinates are only set once a place was picked
          if (currentPlace != null) {
            currentWishlist.setLat(currentPlace.getLatLng().latitude);
            currentWishlist.setLon(currentPlace.getLatLng().longitude);
          }

          // Runs after the general fields are set, so the view model adds its type-specific values
          // to the same object before it is posted.
          currentWishlistViewModel.populateModelProperties(currentWishlist);
          // The loading state set above stays on until onMessage receives the AddWishlistResponse.
          EventBus.getDefault().post(new AddWishlistRequestEvent(currentWishlist));
        }
      }
    });

    flAddWishlistContainer.addView(view);
    return itemView;
  }

  /**
   * Rebinds every shared field to the given view, so after each re-inflation the fields point at
   * the views currently on screen; the price slider takes its range and step from the current view
   * model, e.g. min 0, max 1000 puts the thumbs at 0 and 1000.
   */
  private void setupGeneralWishlistProperties(View view) {
    tvMaxHours = view.findViewById(R.id.tvMaxHours);
    tvMinHours = view.findViewById(R.id.tvMinHours);

    tvMaxPrice = view.findViewById(R.id.tvMaxPrice);
    tvMinPrice = view.findViewById(R.id.tvMinPrice);

    msPrice = view.findViewById(R.id.msPrice);

    int stepValue = currentWishlistViewModel.getPriceStep();

    int minValue = currentWishlistViewModel.getPriceMin();
    int maxValue = currentWishlistViewModel.getPriceMax();

    msPrice.setStep(stepValue);

    msPrice.setMax(maxValue);
    msPrice.setMin(minValue);

    msPrice.getThumb(0).setValue(minValue);
    msPrice.getThumb(1).setValue(maxValue);

    msPrice.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
      @Override
      public void onValueChanged(MultiSlider multiSlider,
                                 MultiSlider.Thumb thumb,
                                 int thumbIndex,
                                 int value) {
        // Index 0 updates the min label; any other index updates the max label.
        if (thumbIndex == 0) {
          setMinPrice(value);
        } else {
          setMaxPrice(value);
        }
      }
    });
    // The thumb values were set before the listener existed, so the labels are filled in directly
    // here.
    setMinPrice(minValue);
    setMaxPrice(maxValue);

    etWishlistCategory = view.findViewById(R.id.etWishlistCategory);
    // Opens the category picker on focus; newCategorySelected clears focus afterwards so the field
    // can gain it again and reopen the picker.
    etWishlistCategory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          ((WishlistFragmentEventListener) getActivity()).selectCategory();
        }
      }
    });
    etWishlistLocationDescription = view.findViewById(R.id.etWishlistLocationDescription);
    etWishlistLocationDescription.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((WishlistFragmentEventListener) getActivity()).showPlacePicker();
      }
    });

    etWishlistItemDescription = view.findViewById(R.id.etWishlistItemDescription);
    ivDeleteWishlist = view.findViewById(R.id.ivDeleteWishlist);
    // The delete icon in the shared layout has no use when adding a new wishlist.
    ivDeleteWishlist.setVisibility(View.GONE);

  }

  private void setMaxPrice(int value) {
    tvMaxPrice.setText("Max : " + Utils.getRandString(value));
  }

  private void setMinPrice(int value) {
    tvMinPrice.setText("Min : " + Utils.getRandString(value));
  }



  /**
   * Requires at least one non-blank description field (location or item) and a picked category,
   * checked in that order; e.g. both fields empty with no category shows only the first alert.
   */
  private boolean isPageValid() {
    boolean retVal = false;
    if (etWishlistLocationDescription.getText().toString().equals("")
        && etWishlistItemDescription.getText().toString().equals("")) {
      Crouton.showText(getActivity(), getString(R.string.wishlist_detail_required),
          Style.ALERT, R.id.contentFrame
      );
    } else if (currentCategory == null) {
      Crouton.showText(getActivity(), getString(R.string.wishlist_category_detail_required),
          Style.ALERT, R.id.contentFrame
      );
    } else {
      retVal = true;
    }
    return retVal;
  }

  private void setUIElements() {

  }


  /**
   * Delivered on the main thread because the handler changes views and finishes the activity.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(AddWishlistResponse addWishlistResponse) {
    setLoading(false, rlContainer);
    // When hasErrors reports a problem the form stays open so the user can submit again.
    if (!hasErrors(addWishlistResponse, R.id.rlContainer)) {
      Intent intent = new Intent();
      // The saved wishlist goes back as JSON under WISHLIST, the key WishlistListActivity reads.
      intent.putExtra(WishlistFragment.WISHLIST, new Gson().toJson(addWishlistResponse.getWishlist()));
      getActivity().setResult(Activity.RESULT_OK,intent);
      getActivity().finish();
    }
  }

  @Override
  protected void setLoading(boolean isLoading, ViewGroup view) {
    super.setLoading(isLoading, view);
  }


  interface WishlistFragmentEventListener {
    void showPlacePicker();

    void selectCategory();
  }

  /**
   * A null place, from a cancelled picker, leaves the earlier place and text as they were.
   */
  public void newLocationSelected(Place place) {
    etWishlistLocationDescription.clearFocus();
    if (place != null) {
      currentPlace = place;
      etWishlistLocationDescription.setText(place.getAddress());
    }
  }

  public void newCategorySelected(Category category) {
    etWishlistCategory.clearFocus();
    if (category != null) {
      this.currentCategory = category;
      // refreshWishlist re-inflates the form and rebinds etWishlistCategory, so the text is set
      // afterwards to land on the new field.
      refreshWishlist();
      etWishlistCategory.setText(category.getDescription());
    }
  }

  /**
   * Swaps in the view model and a fresh Wishlist for the chosen category, discarding values typed
   * into the old view; currentPlace is kept, but the new location field starts with the layout's
   * text.
   */
  private void refreshWishlist() {
    flAddWishlistContainer.removeAllViews();
    this.currentWishlistViewModel = WishlistTypeFactory.getInstance().getViewModel(
            currentCategory.getCategoryName());

    currentWishlist = WishlistTypeFactory.getInstance().instantiateWishlistModel(currentCategory);

    View view = LayoutInflater.from(getActivity())
            .inflate(currentWishlistViewModel.getViewToInflate(), null);

    // Fills the type-specific views before setupGeneralWishlistProperties binds the shared fields
    // in the same view.
    currentWishlistViewModel.populateViewElements(view, true,
            currentWishlist, getActivity());
    setupGeneralWishlistProperties(view);

    flAddWishlistContainer.addView(view);
  }

  /**
   * Builds a new TextView on every call instead of reusing convertView; drop-down rows add only a
   * 10dp padding, converted to pixels.
   */
  private class SpinnerArrayAdapter extends ArrayAdapter<String> {
    List<String> values = null;
    private final Context context;

    public SpinnerArrayAdapter(Context context, int textViewResourceId,
                               List<String> objects) {
      super(context, textViewResourceId, objects);
      this.context = context;
      this.values = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView label = new TextView(context);
      label.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
      label.setText(values.get(position));
      label.setTextSize(20);

      // And finally return your dynamic (or custom) view for each spinner item
      return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      TextView label = new TextView(context);
      label.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColor));
      label.setText(values.get(position));
      label.setTextSize(20);
      int px = Utils.getPixelsForDP(getActivity(), 10f);
      label.setPadding(px, px, px, px);
      // And finally return your dynamic (or custom) view for each spinner item
      return label;
    }
  }
}
