package za.co.pelnovio.ecommerceframework.presentation.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.Utils;
import za.co.pelnovio.ecommerceframework.event.ProductSoldRequestEvent;
import za.co.pelnovio.ecommerceframework.event.ProductSoldResponseEvent;
import za.co.pelnovio.ecommerceframework.event.RemoveProductRequestEvent;
import za.co.pelnovio.ecommerceframework.event.RemoveProductResponseEvent;
import za.co.pelnovio.ecommerceframework.event.ResponseEventBase;
import za.co.pelnovio.ecommerceframework.model.Product;
import za.co.pelnovio.ecommerceframework.model.ProductImage;
import za.co.pelnovio.ecommerceframework.presentation.BaseFragment;

/**
 * The common part of an advert's detail: title, price, description, location and the photos, a tap
 * on one opening the full-screen pictures. Opened from your adverts (SHOULDDELETE) it also offers
 * the owner's edit, mark sold and remove; after sold or remove the screen returns RESULT_OK.
 */
public class ProductDetailFragment extends BaseFragment {

    private Product product;
    private ViewGroup rlContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            product = Product.parseProduct(new JSONObject(getArguments().getString(ProductDetailActivity.ARG_PRODUCT)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        EventBus.getDefault().register(this);
        rlContainer = (ViewGroup) view.findViewById(R.id.rlContainer);
        ((TextView) view.findViewById(R.id.tvProductTitle)).setText(product.getItemName());
        ((TextView) view.findViewById(R.id.tvProductPrice)).setText(Utils.getRandString(product.getPrice()));
        ((TextView) view.findViewById(R.id.tvProductDescription)).setText(product.getItemDescription());
        ((TextView) view.findViewById(R.id.tvProductLocation)).setText(product.getLocationDescription());

        List<String> urls = new ArrayList<>();
        if (product.getImages() != null) {
            for (ProductImage image : product.getImages()) {
                urls.add(image.getImageUrl());
            }
        }
        ((ViewPager) view.findViewById(R.id.vpProductImages)).setAdapter(new ImagePagerAdapter(urls));

        if (getArguments().getBoolean("SHOULDDELETE")) {
            view.findViewById(R.id.llOwnerActions).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddProductActivity.class);
                    intent.putExtra(AddProductFragment.EDIT_PRODUCT, getArguments().getString(ProductDetailActivity.ARG_PRODUCT));
                    getActivity().startActivityForResult(intent, ProductDetailActivity.EDIT_PRODUCT_REQUEST);
                }
            });
            view.findViewById(R.id.bSold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoading(true, rlContainer);
                    EventBus.getDefault().post(new ProductSoldRequestEvent(product.getId()));
                }
            });
            view.findViewById(R.id.bRemove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoading(true, rlContainer);
                    EventBus.getDefault().post(new RemoveProductRequestEvent(product.getId()));
                }
            });
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ProductSoldResponseEvent response) {
        closeAmended(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RemoveProductResponseEvent response) {
        closeAmended(response);
    }

    /**
     * After a successful sold or remove the screen closes with RESULT_OK, so your adverts reloads.
     */
    private void closeAmended(ResponseEventBase response) {
        setLoading(false, rlContainer);
        if (!hasErrors(response, R.id.rlContainer)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * One page a photo; a tap opens PictureActivity on that photo.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private final List<String> urls;

        ImagePagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.pager_item_product, container, false);
            DependencyFactory.getInstance(getActivity()).getImageCache().downloadImageInto(urls.get(position),
                    (ImageView) itemView.findViewById(R.id.ivPagerProductImage));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PictureActivity.class);
                    intent.putExtra("imagePath", urls.get(position));
                    intent.putExtra("allImagePaths", new Gson().toJson(urls));
                    startActivity(intent);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
