/*
 * Shows one product's detail page. It works out a product id from its arguments, fetches the
 * detail over Retrofit, and binds the response into the views; bind() also attaches every click
 * handler. Add-to-cart calls go through DataManager and return later as an EventBus event filtered
 * by this fragment's uuid, so results are only received between onStart and onStop, while the
 * fragment is registered on the bus. Handlers share isAddedToBasket, the model's selected cart id
 * and the picker index into the in-stock size list. Choosing another option re-fetches and rebinds
 * the whole page.
 */
package com.branotra.koton.ui.productlist;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.branotra.koton.R;
import com.branotra.koton.core.SegmentifyHelper;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.customview.SweetSansBoldTextView;
import com.branotra.koton.customview.SweetSansRegularTextView;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.GoToBasketEvent;
import com.branotra.koton.events.OpenSizeReminderPage;
import com.branotra.koton.events.ProductListDataChanged;
import com.branotra.koton.events.RefreshFavouriteProducts;
import com.branotra.koton.events.ReturnToHomeFragmentRootEvent;
import com.branotra.koton.events.SegmentifyProductViewEvent;
import com.branotra.koton.events.UpdateCartItemCount;
import com.branotra.koton.model.HumanModel;
import com.branotra.koton.model.OptionModel;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.ProductModel;
import com.branotra.koton.model.SizeListItemModel;
import com.branotra.koton.model.UserMessageType;
import com.branotra.koton.model.request.AddFavouriteRequest;
import com.branotra.koton.model.request.ProductDetailRequest;
import com.branotra.koton.model.request.RemoveFavouriteRequest;
import com.branotra.koton.model.response.AddFavouriteResponse;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.ProductDetailResponse;
import com.branotra.koton.model.response.RemoveFavouriteResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.FindInStoreActivity;
import com.branotra.koton.ui.home.ProductCarouselAdapter;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.main.TabId;
import com.branotra.koton.ui.productlist.zoom.ZoomActivity;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.PrefUtil;
import com.branotra.koton.utils.event.EventUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleProductDetailFragment extends BaseFragment {

    public static final String TAG = "SingleProductDetailFragment";
    /**
     * Each factory stores exactly one of these three keys. onViewCreated reads all three and uses
     * them in priority order.
     */
    private static final String BUNDLE_KEY_PRODUCTS = "BUNDLE_KEY_PRODUCTS";
    private static final String BUNDLE_KEY_PRODUCT_ID = "BUNDLE_KEY_PRODUCT_ID";
    private static final String BUNDLE_KEY_PRODUCT = "BUNDLE_KEY_PRODUCT";
    /**
     * First element of the list argument. Only its product id is used, and only when no other id
     * was supplied.
     */
    Product productItem;
    /**
     * Either the product argument or an empty placeholder, so the favourite callbacks can always
     * call setFavourite on it. After a successful toggle it receives the same flag as the bound
     * productModel.
     */
    Product product;
    @BindView(R.id.card_image)
    ImageView cardImage;
    @BindView(R.id.card_image_2)
    ImageView cardImage2;
    @BindView(R.id.card_image_3)
    ImageView cardImage3;
    @BindView(R.id.card_image_4)
    ImageView cardImage4;
    @BindView(R.id.card_image_5)
    ImageView cardImage5;
    @BindView(R.id.tv_price)
    SweetSansBoldTextView tvPrice;
    @BindView(R.id.tv_product_name)
    SweetSansRegularTextView tvProductName;
    @BindView(R.id.tv_add_to_cart)
    SweetSansBoldTextView tvAddToCart;
    @BindView(R.id.rl_toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.tv_find_in_store)
    SweetSansRegularTextView tvFindInStore;
    @BindView(R.id.ll_find_in_store)
    LinearLayout llFindInStore;
    @BindView(R.id.tv_product_description)
    SweetSansBoldTextView tvProductDescription;
    @BindView(R.id.tv_product_material)
    SweetSansBoldTextView tvProductMaterial;
    @BindView(R.id.tv_human_model)
    SweetSansRegularTextView tvHumanModel;
    @BindView(R.id.tv_product_color)
    SweetSansRegularTextView tvProductColor;
    @BindView(R.id.tv_old_price)
    SweetSansBoldTextView tvOldPrice;
    @BindView(R.id.iv_back_arrow)
    ImageView iv_back_arrow;
    @BindView(R.id.iv_delivery_detail)
    ImageView ivDeliveryDetail;
    @BindView(R.id.tv_delivery_detail_info)
    SweetSansRegularTextView tvDeliveryDetailInfo;
    @BindView(R.id.ll_delivery_detail)
    LinearLayout llDeliveryDetail;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.iv_fav)
    ImageView iv_fav;

    @BindView(R.id.iv_share)
    ImageView iv_share;

    @BindView(R.id.ll_call_center_order)
    LinearLayout ll_call_center_order;

    @BindView(R.id.ll_size_layout)
    LinearLayout ll_size_layout;

    @BindView(R.id.tv_cant_find_my_size)
    TextView tv_cant_find_my_size;

    @BindView(R.id.np_size)
    NumberPicker npSize;

    @BindView(R.id.buffer)
    View buffer;

    @BindView(R.id.tv_go_to_basket)
    TextView tv_go_to_basket;

    @BindView(R.id.ll_price)
    LinearLayout llPrice;

    @BindView(R.id.ll_container)
    LinearLayout ll_container;

    @BindView(R.id.ll_basket_discount)
    LinearLayout ll_basket_discount;

    @BindView(R.id.tv_basket_discount_price)
    SweetSansBoldTextView tv_basket_discount_price;

    @BindView(R.id.tv_basket_discount_rate)
    SweetSansBoldTextView tv_basket_discount_rate;
    @BindView(R.id.rv_options)
    RecyclerView rv_options;

    @BindView(R.id.tv_size_table)
    TextView tv_size_table;
    @BindView(R.id.tv_model_code)
    SweetSansBoldTextView tvModelCode;

    @BindView(R.id.tv_human_model_label)
    SweetSansBoldTextView tvHumanModelLabel;
    /**
     * True once a JUST_ADD add of the current size has succeeded. Changing the size or the option
     * clears it, so the go-to-basket button adds again.
     */
    private boolean isAddedToBasket;

    /**
     * Builds the list variant; only the first product of the list is loaded.
     */
    public static SingleProductDetailFragment newInstance(ArrayList<Product> products) {
        SingleProductDetailFragment fragment = new SingleProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_PRODUCTS, products);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the id variant; the id is sent as-is to the product detail request.
     */
    public static Fragment newInstance(String productId) {
        SingleProductDetailFragment fragment = new SingleProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_PRODUCT_ID, productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the single-product variant; its id takes precedence, and the object receives
     * favourite-flag updates.
     */
    public static Fragment newInstance(Product product) {
        SingleProductDetailFragment fragment = new SingleProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_PRODUCT, product);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_card_horizontal;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here is what lets onAddToCartResponse and the product-view carousel handler
        // run; events posted while the fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDetach() {
        // When hosted by MainActivity, asks it to show its navigation and fix the pager height on
        // leaving; any other host activity gets nothing.
        super.onDetach();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showNav();
            ((MainActivity) getActivity()).fixViewPagerHeight();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.isSendSegmentifyEvent = true;

        // getArguments() must be non-null, which all three factories guarantee. Keys that were not
        // set read as null.
        final List<Product> products = (List<Product>) getArguments().getSerializable(BUNDLE_KEY_PRODUCTS);
        String productId = getArguments().getString(BUNDLE_KEY_PRODUCT_ID);
        this.product = (Product) getArguments().getSerializable(BUNDLE_KEY_PRODUCT);
        // Priority: the product argument's id, then the id string, then the first list item. For
        // example, newInstance(list) leaves both null, so a placeholder Product is made and
        // list.get(0) supplies the id. With an empty list nothing is fetched and bind never runs.
        if (product != null) {
            productId = product.getProductId();
        } else {
            product = new Product();
        }

        if (productId == null) {
            if (products != null && !products.isEmpty()) {
                productItem = products.get(0);
            }
            if (productItem != null) {
                getProductDetail(productItem.getProductId());
            }
        } else {
            getProductDetail(productId);
        }

        // Set once here because bind never touches paint flags, so the old price stays struck
        // through across rebinds.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        rv_options.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
    }

    /**
     * Shows progress, then binds only when a body with status code 200 arrives. Any other outcome
     * just hides progress and leaves the current page as it was. Option clicks reuse this with a
     * SKU in place of the product id.
     */
    private void getProductDetail(String productId) {
        Call<ProductDetailResponse> productDetailCall = NetworkApi.getInstance(getContext()).productDetail(new ProductDetailRequest(productId), DataManager.getToken());
        showProgressBar();
        productDetailCall.enqueue(new Callback<ProductDetailResponse>() {
            @Override
            public void onResponse(Call<ProductDetailResponse> call, Response<ProductDetailResponse> response) {
                // When a body is present, its status is read without a null check.
                if (response.body() != null && (response.body()).getStatus().getCode() == 200) {

                    bind((response.body()).getProductModel());
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<ProductDetailResponse> call, Throwable t) {
                hideProgressBar();
            }
        });
    }

    @Subscribe
    public void onSegmentifyProductViewEvent(SegmentifyProductViewEvent event) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.recommendation_carousel_layout, null);
        int margin = (int) getResources().getDimension(R.dimen.app_margin_large);
        layout.setPadding(margin, 0, margin, 0);
        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        TextView title = layout.findViewById(R.id.title);
        title.setText(event.getTitle());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets MainActivity's current tab, or TabId.NONE under any other host.
        RecyclerView.Adapter adapter = (getActivity() instanceof MainActivity) ?
                new ProductCarouselAdapter(event.getInstanceId(), event.getProducts(), ((MainActivity) getActivity()).getCurrentTab()) :
                new ProductCarouselAdapter(event.getInstanceId(), event.getProducts(), TabId.NONE);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        ll_container.addView(layout);
    }

    /**
     * Renders productModel and installs every listener. It runs after each successful fetch and
     * after a failed favourite toggle, and each run replaces the previous listeners.
     */
    private void bind(final ProductModel productModel) {
        // Both analytics calls happen before the view check, so they are sent even when the view
        // is already gone.
        SegmentifyHelper.sendProductViewSegmentify(productModel);
        EventUtils.sendViewProductEvent(productModel);
        final Context context = getContext();
        View root = getView();
        // A response can arrive after the view is destroyed; binding then would touch unbound
        // views.
        if (root == null) {
            return;
        }
        iv_fav.setImageResource(productModel.isFavourite() ? R.drawable.fav_detail_selected : R.drawable.fav_detail_normal);

        // Picking an option clears the added flag and fetches the option's SKU, so the whole page,
        // including sizes and images, is rebuilt for that variant.
        ProductOptionsAdapter optionsAdapter = new ProductOptionsAdapter(productModel.getOptions(), new ProductDetailHorizontalListAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(OptionModel optionModel) {
                isAddedToBasket = false;
                getProductDetail(optionModel.getProdSku());
            }
        });
        rv_options.setAdapter(optionsAdapter);

        tvProductDescription.setText(productModel.getProductDescription());
        tvProductMaterial.setText(productModel.getProductMaterial());

        tvHumanModel.setText(prepareHumanModelInfo(productModel.getHumanModel()));

        tvProductColor.setText(getString(R.string.product_detail_color).concat(productModel.getColor()));

        // Blocks the picker's inner edit field from taking focus, so sizes can only be scrolled,
        // not typed.
        npSize.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Only in-stock sizes go into the picker. Picker value i maps directly to
        // existingSizeList.get(i).
        final List<SizeListItemModel> existingSizeList = getExistingSizeList(productModel.getSizes());

        if (!existingSizeList.isEmpty()) {
            // Clearing the displayed values before changing the range keeps a rebind consistent
            // when the new size count differs. For example, with sizes S, M and L the range
            // becomes 0..2 and the displayed array is {S, M, L}.
            npSize.setDisplayedValues(null);
            npSize.setMinValue(0);
            npSize.setMaxValue(existingSizeList.size() - 1);
            npSize.setWrapSelectorWheel(false);

            String[] sizeValueArray = new String[existingSizeList.size()];
            for (int i = 0; i < existingSizeList.size(); i++) {
                sizeValueArray[i] = existingSizeList.get(i).getValue();
            }
            npSize.setDisplayedValues(sizeValueArray);

            // Scrolling the picker updates the cart id to send and clears the added flag, so
            // go-to-basket will add the new size.
            npSize.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    productModel.setSelectedShoppingCartId(existingSizeList.get(newVal).getShoppingCartId());
                    isAddedToBasket = false;
                }
            });
            tvAddToCart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvAddToCart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
            tvAddToCart.setEnabled(true);
            tv_go_to_basket.setVisibility(View.GONE);
        } else {
            // With no size in stock, add-to-cart is greyed out and disabled and go-to-basket stays
            // hidden; the picker keeps its previous contents.
            tvAddToCart.setEnabled(false);
            tvAddToCart.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvAddToCart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.disable_button_gray));
            tv_go_to_basket.setVisibility(View.GONE);
        }

        // The toolbar hides while scrolling down and reappears when scrolling up. Its background
        // turns white once the scroll passes the first image's height. For example, with an 800 px
        // image, scrollY 900 gives white and 500 gives transparent.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                toolbar.setVisibility(scrollY > oldScrollY ? View.GONE : View.VISIBLE);
                toolbar.setBackgroundColor(context.getResources().getColor(scrollY > cardImage.getMeasuredHeight() ? R.color.white : R.color.transparent));
            }
        });
        tvModelCode.setText(productModel.getModelCode());
        // There are five fixed image slots. Each is shown only if the list reaches its index;
        // images past the fifth have no slot but still reach the zoom screen through the full
        // list.
        if (productModel.getImages().size() > 0) {
            Picasso.with(context).load(productModel.getImages().get(0)).into(cardImage);
            cardImage.setVisibility(View.VISIBLE);
        } else cardImage.setVisibility(View.GONE);

        if (productModel.getImages().size() > 1) {
            Picasso.with(context).load(productModel.getImages().get(1)).into(cardImage2);
            cardImage2.setVisibility(View.VISIBLE);
        } else
            cardImage2.setVisibility(View.GONE);

        if (productModel.getImages().size() > 2) {
            Picasso.with(context).load(productModel.getImages().get(2)).into(cardImage3);
            cardImage3.setVisibility(View.VISIBLE);
        } else cardImage3.setVisibility(View.GONE);

        if (productModel.getImages().size() > 3) {
            Picasso.with(context).load(productModel.getImages().get(3)).into(cardImage4);
            cardImage4.setVisibility(View.VISIBLE);
        } else
            cardImage4.setVisibility(View.GONE);

        if (productModel.getImages().size() > 4) {
            Picasso.with(context).load(productModel.getImages().get(4)).into(cardImage5);
            cardImage5.setVisibility(View.VISIBLE);
        } else
            cardImage5.setVisibility(View.GONE);


        tvProductName.setText(productModel.getName());
        // An old price means a reduced price: it is shown struck through, and the current price
        // turns red and large. Otherwise the price is black and small.
        if (productModel.getOldPrice() != null) {
            tvOldPrice.setText(productModel.getOldPrice());
            tvOldPrice.setVisibility(View.VISIBLE);
            tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.price_red));
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.app_text_size_big));
        } else {
            tvOldPrice.setVisibility(View.GONE);
            tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.black));
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.app_text_size_small));
        }
        // The basket-discount panel appears if either value is present. The rate is prefixed with
        // "%", so a rate of "20" is formatted as "%20"; a missing rate sets null text.
        if (productModel.getAppDiscountPrice() == null && productModel.getAppDiscountRate() == null) {
            ll_basket_discount.setVisibility(View.GONE);
        } else {
            ll_basket_discount.setVisibility(View.VISIBLE);
            tv_basket_discount_price.setText(productModel.getAppDiscountPrice());
            tv_basket_discount_rate.setText(productModel.getAppDiscountRate() == null ? null : context.getString(R.string.product_detail_discount_rate, "%" + productModel.getAppDiscountRate()));
        }
        tvPrice.setText(productModel.getPrice());
        // Tapping the container or the buffer only collapses an open size picker and never opens
        // it.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSizeLayoutVisibility();
            }
        });
        buffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSizeLayoutVisibility();
            }
        });
        // Each image opens the zoom screen at its own index, animating from the tapped view.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openZoom(productModel.getImages(), 0, cardImage);
            }
        });
        cardImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openZoom(productModel.getImages(), 1, cardImage2);
            }
        });
        cardImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openZoom(productModel.getImages(), 2, cardImage3);
            }
        });
        cardImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openZoom(productModel.getImages(), 3, cardImage4);
            }
        });
        cardImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openZoom(productModel.getImages(), 4, cardImage5);
            }
        });
        // Shares the product's share URL as plain text through the system chooser.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = productModel.getShareUrl();
                String shareSub = "Koton";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                v.getContext().startActivity(Intent.createChooser(sharingIntent, "Koton"));

            }
        });

        // Adding is two taps. The first opens the picker and selects the size it shows;
        // the second, while the picker is still open, adds one item. The result arrives later as
        // an AddToCartResponse event matched by uuid.
        tvAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (productModel.getSelectedShoppingCartId() != null && ll_size_layout.getVisibility() != View.GONE) {// add to the cart with shoppingcartid
                    final String sku = productModel.getSku();
                    showProgressBar();
                    // Quantity is always 1. getUuid() tags the request so onAddToCartResponse
                    // handles only this fragment's reply.
                    DataManager.addToCart(productModel.getSelectedShoppingCartId(), 1, sku, getUuid(), AfterAddToCartAction.JUST_ADD);
                    EventUtils.sendAddToCartEvent(productModel, 1);
                } else {
                    // First tap: reveals the picker, buffer and go-to-basket button, then
                    // preselects the picker's current size. That makes the cart id non-null for
                    // the second tap.
                    ll_size_layout.setVisibility(View.VISIBLE);
                    buffer.setVisibility(View.VISIBLE);
                    tv_go_to_basket.setVisibility(View.VISIBLE);
                    tvAddToCart.setTextColor(ContextCompat.getColor(context, R.color.black));
                    tvAddToCart.setBackground(ContextCompat.getDrawable(context, R.drawable.button_background));
                    productModel.setSelectedShoppingCartId(existingSizeList.get(npSize.getValue()).getShoppingCartId());
                }

            }
        });

        // Until a JUST_ADD add of the chosen size has succeeded, this adds one item and navigates to the basket when
        // the response arrives. Afterwards it only navigates, without adding again.
        tv_go_to_basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAddedToBasket decides between adding one item with ADD_AND_GO_TO_CART and
                // navigating straight away. Under a host other than MainActivity, the navigate
                // branch does nothing.
                if (!isAddedToBasket) {
                    // add to the cart with shoppingcartid  and go to basket
                    final String sku = productModel.getSku();
                    showProgressBar();
                    // Sends whichever cart id the first tap or a picker change last stored.
                    DataManager.addToCart(productModel.getSelectedShoppingCartId(), 1, sku, getUuid(), AfterAddToCartAction.ADD_AND_GO_TO_CART);
                    EventUtils.sendAddToCartEvent(productModel, 1);
                } else if (getActivity() instanceof MainActivity) {
                    EventBus.getDefault().post(new GoToBasketEvent((Objects.requireNonNull((MainActivity) getActivity())).getCurrentTab()));
                    EventBus.getDefault().post(new ReturnToHomeFragmentRootEvent());
                }


            }
        });
        iv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Branches on the model's current flag. The icon flips before the request so the
                // tap shows at once.
                if (productModel.isFavourite()) {
                    iv_fav.setImageResource(R.drawable.fav_detail_normal);
                    showProgressBar();
                    NetworkApi.getInstance(v.getContext()).removeFavourite(new RemoveFavouriteRequest(productModel.getSku()), PrefUtil.getAuthToken(v.getContext())).enqueue(new Callback<RemoveFavouriteResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<RemoveFavouriteResponse> call, @NonNull Response<RemoveFavouriteResponse> response) {
                            // Removal counts as successful only for a successful HTTP response
                            // whose user message type is SUCCESS. Only this path also posts an
                            // updated cart item count.
                            if (response.isSuccessful() && response.body().getStatus().getUserMessage().getType() == UserMessageType.SUCCESS) {
                                productModel.setFavourite(false);
                                product.setFavourite(false);
                                EventBus.getDefault().post(new ProductListDataChanged());
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                }
                                DataManager.saveToken(response.body().getStatus().getToken());
                                EventBus.getDefault().post(new RefreshFavouriteProducts());
                                EventBus.getDefault().post(new UpdateCartItemCount(response.body().getStatus().getCartItemCount()));
                            } else {
                                if (response.body() != null && response.body().getStatus().getUserMessage() != null) {
                                    AlertUtils.getAlertDialog(v.getContext(), true, response.body().getStatus().getUserMessage().getMessage())
                                            .setPositiveButton(R.string.alert_ok, null).create().show();
                                }
                                // Rebinding redraws the icon from the unchanged flag, so the
                                // earlier optimistic flip is undone.
                                bind(productModel);
                            }
                            hideProgressBar();
                            if (response.body() != null) {
                                DataManager.saveToken(response.body().getStatus().getToken());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<RemoveFavouriteResponse> call, @NonNull Throwable t) {
                            // On network failure the same rebind restores the icon.
                            bind(productModel);
                            hideProgressBar();
                        }
                    });

                } else {
                    iv_fav.setImageResource(R.drawable.fav_detail_selected);
                    showProgressBar();
                    NetworkApi.getInstance(v.getContext()).favouriteProduct(new AddFavouriteRequest(productModel.getSku()), PrefUtil.getAuthToken(v.getContext())).enqueue(new Callback<AddFavouriteResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<AddFavouriteResponse> call, @NonNull Response<AddFavouriteResponse> response) {

                            // Adding counts as successful on status code 200, a different test
                            // from the removal path. The favourite analytics event is sent only
                            // here.
                            if (response.body() != null && (response.body()).getStatus().getCode() == 200) {
                                EventUtils.sendAddToFavoriteEvent(productModel.getSku(), productModel.getName(), productModel.getPrice());
                                productModel.setFavourite(true);
                                product.setFavourite(true);
                                EventBus.getDefault().post(new ProductListDataChanged());
                                if (getActivity() != null && getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                }
                                DataManager.saveToken(response.body().getStatus().getToken());
                                EventBus.getDefault().post(new RefreshFavouriteProducts());
                            } else {
                                if (response.body() != null && response.body().getStatus().getUserMessage() != null) {
                                    AlertUtils.getAlertDialog(v.getContext(), true, response.body().getStatus().getUserMessage().getMessage())
                                            .setPositiveButton(R.string.alert_ok, null).create().show();
                                }
                                // Rebinding from the still-false flag restores the unselected
                                // icon.
                                bind(productModel);
                            }

                            hideProgressBar();
                            if (response.body() != null) {
                                DataManager.saveToken(response.body().getStatus().getToken());
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<AddFavouriteResponse> call, @NonNull Throwable t) {
                            bind(productModel);
                            hideProgressBar();
                        }
                    });
                }

            }
        });
        llFindInStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FindInStoreActivity.class);
                // Hands the whole bound model to the store-search screen under this extra key.
                intent.putExtra("INTENT_KEY_PRODUCT_MODEL", productModel);
                startActivity(intent);
            }
        });

        ll_call_center_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Asks for confirmation before calling; the call itself is placed only through
                    // MainActivity.
                    AlertDialog.Builder builder = AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_call_customer_support_message);
                    builder.setNegativeButton(R.string.alert_cancel, null);
                    builder.setPositiveButton(R.string.alert_call, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // From API 23, CALL_PHONE is a runtime permission. If it is missing,
                            // it is requested with MainActivity's request code and the activity
                            // handles the result; no call is placed from this tap.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MainActivity.REQUEST_PHONE_CALL);
                                } else {
                                    if (getActivity() instanceof MainActivity) {
                                        ((MainActivity) getActivity()).startPhoneCallIntent();
                                    }
                                }
                            } else {
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).startPhoneCallIntent();// calls the method to perform phone call
                                }
                            }
                        }
                    });
                    builder.show();
                }

            }
        });


        // The reminder link appears only if at least one size is out of stock; an empty size list
        // counts as all in stock. Tapping it opens the reminder page with only the missing sizes.
        if (isAllSizesInStock(productModel.getSizes())) {
            tv_cant_find_my_size.setVisibility(View.GONE);
        } else {
            tv_cant_find_my_size.setVisibility(View.VISIBLE);
            tv_cant_find_my_size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof MainActivity) {
                        EventBus.getDefault().post(new OpenSizeReminderPage(getMissingSizes(productModel.getSizes()), ((MainActivity) getActivity()).getCurrentTab()));
                    }
                }
            });
        }
        tv_size_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title, icon and URL all come from the static CustomerUtils.sizeChart.
                startActivity(TitleWebviewActivity.newIntent(getContext(), CustomerUtils.sizeChart.getTitle(), CustomerUtils.sizeChart.getIcon(), CustomerUtils.sizeChart.getUrl()));
            }
        });

        llDeliveryDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon is chosen before visibility flips, so it reads the old state: visible
                // info gets the plus icon and is then hidden.
                ivDeliveryDetail.setImageResource(tvDeliveryDetailInfo.getVisibility() == View.VISIBLE ? R.drawable.ic_plus : R.drawable.ic_minus);
                tvDeliveryDetailInfo.setVisibility(tvDeliveryDetailInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            }
        });

        iv_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The content becomes visible only at the end of a bind, after a fetch has succeeded.
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the out-of-stock sizes in their original order.
     */
    private List<SizeListItemModel> getMissingSizes(List<SizeListItemModel> sizes) {
        List<SizeListItemModel> missingSizesList = new ArrayList<>();
        for (SizeListItemModel sizeItem : sizes) {
            if (!sizeItem.isExist()) {
                missingSizesList.add(sizeItem);
            }
        }
        return missingSizesList;
    }

    /**
     * Stops at the first missing size; returns true for an empty list.
     */
    private boolean isAllSizesInStock(List<SizeListItemModel> sizes) {
        boolean result = true;
        for (SizeListItemModel sizeItem : sizes) {
            if (!sizeItem.isExist()) {
                result = false;
                break;
            }
        }
        return result;
    }


    /**
     * Builds five labelled lines: height, breast, waist, beam and size, with the size trimmed. The
     * label is shown only when a model is present. Without one it returns null, which clears the
     * text view.
     */
    private String prepareHumanModelInfo(HumanModel humanModel) {
        String result = null;
        if (humanModel != null) {
            String beam = humanModel.getBeam();
            String breast = humanModel.getBreast();
            String height = humanModel.getHeight();
            String size = humanModel.getSize();
            String waist = humanModel.getWaist();

            tvHumanModelLabel.setVisibility(View.VISIBLE);
            result = "".concat(getString(R.string.product_detail_model_height))
                    .concat(height)
                    .concat("\n" + getString(R.string.product_detail_model_breast))
                    .concat(breast)
                    .concat("\n" + getString(R.string.product_detail_model_waist))
                    .concat(waist)
                    .concat("\n" + getString(R.string.product_detail_model_beam))
                    .concat(beam)
                    .concat("\n" + getString(R.string.product_detail_model_size))
                    .concat(size.trim());
        } else {
            tvHumanModelLabel.setVisibility(View.GONE);
        }

        return result;
    }

    @Subscribe
    public void onAddToCartResponse(AddToCartResponse addToCartResponse) {
        // Other fragments' responses arrive on the same bus, so the uuid check ignores them; only
        // a matching response hides the progress bar.
        if (addToCartResponse.getUuid().equals(getUuid())) {
            hideProgressBar();
            if (addToCartResponse.getStatus().getCode() == 200) {
                // A 200 status with no user message takes no further step, so the added flag and
                // the layout stay unchanged.
                if (addToCartResponse.getStatus().getUserMessage() != null) {
                    if (getActivity() instanceof MainActivity) {
                        (Objects.requireNonNull((MainActivity) getActivity())).showSnackbar(addToCartResponse.getStatus().getUserMessage().getMessage());
                    }
                    EventBus.getDefault().post(new UpdateCartItemCount(addToCartResponse.getStatus().getCartItemCount()));
                    // JUST_ADD collapses the picker and sets isAddedToBasket, so the next
                    // go-to-basket tap only navigates. Any other action navigates to the basket
                    // and back to the home root.
                    if (addToCartResponse.getAfterAddToCartAction().equals(AfterAddToCartAction.JUST_ADD)) {
                        setSizeLayoutVisibility();
                        isAddedToBasket = true;

                    } else {
                        if (getActivity() instanceof MainActivity) {
                            EventBus.getDefault().post(new GoToBasketEvent(((MainActivity) getActivity()).getCurrentTab()));
                            EventBus.getDefault().post(new ReturnToHomeFragmentRootEvent());
                        }
                    }
                }

            } else if (addToCartResponse.getStatus().getCode() == 2049) {
                if (getActivity() instanceof MainActivity) {
                    (Objects.requireNonNull((MainActivity) getActivity())).showRedSnackbar(addToCartResponse.getStatus().getUserMessage().getMessage());
                }
            }

        }
    }

    public void openZoom(final List<String> images, int startIndex, ImageView cardImage) {

        // Uses the tapped image's transition name so it animates into the zoom screen, which opens
        // at startIndex in the full image list.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), cardImage, ViewCompat.getTransitionName(cardImage));
        startActivity(ZoomActivity.newIntent(getContext(), images, startIndex), options.toBundle());

    }

    /**
     * Keeps in-stock sizes in their original order; this order defines the picker's index mapping.
     */
    private List<SizeListItemModel> getExistingSizeList(List<SizeListItemModel> productModel) {
        final List<SizeListItemModel> sizeListItemModelList = new ArrayList<>();
        for (SizeListItemModel sizeItem : productModel) {
            if (sizeItem.isExist()) sizeListItemModelList.add(sizeItem);
        }
        return sizeListItemModelList;
    }

    /**
     * Only ever hides the picker and buffer. The go-to-basket button stays visible.
     */
    private void setSizeLayoutVisibility() {
        if (ll_size_layout.getVisibility() == View.VISIBLE) {
            ll_size_layout.setVisibility(View.GONE);
            buffer.setVisibility(View.GONE);
        }


    }

}
