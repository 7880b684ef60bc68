/*
 * Shows each product in the host fragment's product list as a full detail page inside a horizontal
 * RecyclerView, and handles that page's cart, favourite, share and navigation actions. Binding
 * reads the product at the bound position and fills in text, prices, up to five images,
 * colour-option chips and a size picker built only from in-stock sizes. Adding to the cart takes
 * two steps: the first tap opens the size panel and records the picked size, and a second tap, or
 * the go-to-basket button, sends an AddToCartRequest through NetworkApi with the DataManager
 * token. Each response writes its refreshed token back to DataManager and may post EventBus events
 * for the cart count, favourites or basket navigation. Choosing an option fetches that SKU's
 * detail and swaps the model at the host's current position. Each holder listens on EventBus while
 * attached, so it can rebuild its recommendation carousel.
 */
package com.branotra.koton.ui.productlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.GoToBasketEvent;
import com.branotra.koton.events.RefreshFavouriteProducts;
import com.branotra.koton.events.SegmentifyProductViewEvent;
import com.branotra.koton.events.UpdateCartItemCount;
import com.branotra.koton.model.HumanModel;
import com.branotra.koton.model.OptionModel;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.ProductModel;
import com.branotra.koton.model.SizeListItemModel;
import com.branotra.koton.model.UserMessageType;
import com.branotra.koton.model.request.AddFavouriteRequest;
import com.branotra.koton.model.request.AddToCartRequest;
import com.branotra.koton.model.request.ProductDetailRequest;
import com.branotra.koton.model.request.RemoveFavouriteRequest;
import com.branotra.koton.model.response.AddFavouriteResponse;
import com.branotra.koton.model.response.AddToCartResponse;
import com.branotra.koton.model.response.ProductDetailResponse;
import com.branotra.koton.model.response.RemoveFavouriteResponse;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.event.EventUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter keeps no list of its own: item count, binding and every click handler read through
 * productListHostFragment.getProducts(), so changes to that list must be followed by a notify call
 * on this adapter.
 */
public class ProductDetailHorizontalListAdapter extends RecyclerView.Adapter<ProductDetailHorizontalListAdapter.ViewHolder> {

    /**
     * Supplies the product list, the current page index, the progress bar and snackbar, and the
     * navigation calls such as zoom, size table and find-in-store.
     */
    ProductListHostFragment productListHostFragment;
    private Context context;
    /**
     * Invoked only by the back arrow on each page.
     */
    ProductDetailFragment.OnBackListener onBackListener;

    public ProductDetailHorizontalListAdapter(ProductListHostFragment productListHostFragment, ProductDetailFragment.OnBackListener onBackListener) {
        this.productListHostFragment = productListHostFragment;
        this.onBackListener = onBackListener;
    }

    @NonNull
    @Override
    public ProductDetailHorizontalListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // This is the adapter-wide context used later by ViewHolder.onSegmentifyProductViewEvent.
        // It is set here, before any holder is built.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_card_horizontal, parent, false);
        ProductDetailHorizontalListAdapter.ViewHolder viewHolder = new ProductDetailHorizontalListAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * Rebinding a recycled holder resets every view that depends on the product, so each branch
     * sets both the visible and the hidden state. Closures capture the bound position and read the
     * model again from the host list when they run.
     */
    @Override
    public void onBindViewHolder(@NonNull final ProductDetailHorizontalListAdapter.ViewHolder holder, final int position) {
        // This local context shadows the adapter field and comes from the holder's own view.
        final Context context = holder.itemView.getContext();
        // Used only when the product has no ProductModel yet, to show the list image as the page's
        // single picture.
        final String imageUri = productListHostFragment.getProducts().get(position).getImageUrl();
        final ProductModel productModel = productListHostFragment.getProducts().get(position).getProductModel();

        // The icon follows the flag stored on the list item, so notifyItemChanged after a failed
        // favourite call puts back the icon that the click handler had already flipped.
        holder.iv_fav.setImageResource(productListHostFragment.getProducts().get(position).isFavourite() ? R.drawable.fav_detail_selected : R.drawable.fav_detail_normal);
        // Without a ProductModel only the first image is loaded; none of the detail views or
        // detail listeners are set.
        if (productModel != null) {
            // A fresh options adapter is built on every bind; tapping a chip loads the detail for
            // that option's SKU and replaces the current page's model.
            holder.rv_options.setAdapter(new ProductOptionsAdapter(productModel.getOptions(), new OnOptionClickListener() {
                @Override
                public void onOptionClick(OptionModel optionModel) {
                    getProductDetail(optionModel.getProdSku(), context);
                }
            }));
            holder.tv_product_description.setText(productModel.getProductDescription());
            holder.tv_product_material.setText(productModel.getProductMaterial());
            // With no model measurements the label is hidden.
            if (productModel.getHumanModel() != null) {
                holder.tv_human_model.setText(prepareHumanModelInfo(productModel.getHumanModel()));
                holder.tv_human_model_label.setVisibility(View.VISIBLE);
            } else {
                holder.tv_human_model_label.setVisibility(View.GONE);
            }
            holder.tv_product_color.setText("Renk: ".concat(productModel.getColor()));
            // Only in-stock sizes reach the picker. For example sizes S (in stock), M (out), L (in
            // stock) give [S, L], so picker index 0 is S and 1 is L.
            final List<SizeListItemModel> existingSizeList = getExistingSizeList(productModel.getSizes());
            if (!existingSizeList.isEmpty()) {
                // A recycled holder may still hold another product's labels. Clearing them first
                // lets the range change safely before the new array, which must have max minus min
                // plus one entries, is set.
                holder.np_size.setDisplayedValues(null);
                holder.np_size.setMinValue(0);
                // With two in-stock sizes the range is 0..1.
                holder.np_size.setMaxValue(existingSizeList.size() - 1);
                // Without wrapping, the wheel stops at the first and last size.
                holder.np_size.setWrapSelectorWheel(false);
                String[] values = new String[existingSizeList.size()];
                for (int i = 0; i < existingSizeList.size(); i++) {
                    values[i] = existingSizeList.get(i).getValue();
                }
                holder.np_size.setDisplayedValues(values);
                // Each change stores the picked size's shopping cart id on the model, using the
                // picker index as an index into existingSizeList.
                holder.np_size.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        productListHostFragment.getProducts().get(position).getProductModel().setSelectedShoppingCartId(existingSizeList.get(newVal).getShoppingCartId());
                    }
                });
                // With at least one size in stock the button is active and styled white on black.
                holder.tv_add_to_cart.setEnabled(true);
                holder.tv_add_to_cart.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.tv_add_to_cart.setBackground(ContextCompat.getDrawable(context, R.color.black));

            } else {
                // With no size in stock the button is disabled and greyed, so the cart handler,
                // which indexes existingSizeList, cannot run on an empty list.
                holder.tv_add_to_cart.setEnabled(false);
                holder.tv_add_to_cart.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.tv_add_to_cart.setBackground(ContextCompat.getDrawable(context, R.color.disable_button_gray));
            }
            holder.iv_back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackListener.onBackClicked();
                }
            });
            // Scrolling down hides the toolbar and scrolling up shows it again. Its background
            // turns white once the scroll passes the first image's height and stays transparent
            // while over the image.
            holder.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        holder.toolbar.setVisibility(View.GONE);
                    } else {
                        holder.toolbar.setVisibility(View.VISIBLE);
                    }
                    // For example, with the first image measured at 900 px, scrollY 950 gives
                    // white and scrollY 400 gives transparent.
                    holder.toolbar.setBackgroundColor(context.getResources().getColor(scrollY > holder.card_image.getMeasuredHeight() ?
                            R.color.white :
                            R.color.transparent));
                }
            });
            holder.tv_model_code.setText(productModel.getModelCode());
            // Five fixed image slots are filled in order and unused slots are hidden. With three
            // images, slots one to three are shown and four and five are gone. The zoom handlers
            // below still pass the full list.
            if (productModel.getImages().size() > 0) {
                Picasso.with(context).load(productModel.getImages().get(0)).into(holder.card_image);
                holder.card_image.setVisibility(View.VISIBLE);
            } else {
                holder.card_image.setVisibility(View.GONE);
            }
            if (productModel.getImages().size() > 1) {
                Picasso.with(context).load(productModel.getImages().get(1)).into(holder.card_image_2);
                holder.card_image_2.setVisibility(View.VISIBLE);
            } else {
                holder.card_image_2.setVisibility(View.GONE);
            }
            if (productModel.getImages().size() > 2) {
                Picasso.with(context).load(productModel.getImages().get(2)).into(holder.card_image_3);
                holder.card_image_3.setVisibility(View.VISIBLE);
            } else {
                holder.card_image_3.setVisibility(View.GONE);
            }
            if (productModel.getImages().size() > 3) {
                Picasso.with(context).load(productModel.getImages().get(3)).into(holder.card_image_4);
                holder.card_image_4.setVisibility(View.VISIBLE);
            } else {
                holder.card_image_4.setVisibility(View.GONE);
            }
            if (productModel.getImages().size() > 4) {
                Picasso.with(context).load(productModel.getImages().get(4)).into(holder.card_image_5);
                holder.card_image_5.setVisibility(View.VISIBLE);
            } else {
                holder.card_image_5.setVisibility(View.GONE);
            }
            holder.tv_product_name.setText(productModel.getName());
            // A non-null old price marks a discount: the old price is shown, struck through by the
            // holder constructor, and the current price turns red.
            if (productModel.getOldPrice() != null) {
                holder.tv_old_price.setText(productModel.getOldPrice());
                holder.tv_old_price.setVisibility(View.VISIBLE);
                holder.tv_price.setTextColor(ContextCompat.getColor(context, R.color.price_red));
            } else {
                holder.tv_old_price.setVisibility(View.GONE);
                holder.tv_price.setTextColor(ContextCompat.getColor(context, R.color.text_color_bold_edittext_label));
            }
            holder.tv_price.setText(productModel.getPrice());
            // Tapping the content container or the buffer view closes the size panel if it is
            // open.
            holder.ll_container.setClickable(true);
            holder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.setSizeLayoutVisibility();
                }
            });
            holder.buffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.setSizeLayoutVisibility();
                }
            });
            // Two-step cart flow: the first tap opens the panel and returns, and a tap with a size
            // chosen and the panel open sends the request.
            holder.tv_add_to_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either no size has been recorded yet or the panel is closed, so the panel,
                    // buffer and go-to-basket button are shown and the button is restyled black on
                    // the button background.
                    if (productListHostFragment.getProducts().get(position).getProductModel().getSelectedShoppingCartId() == null ||
                            holder.ll_size_layout.getVisibility() == View.GONE) {
                        holder.ll_size_layout.setVisibility(View.VISIBLE);
                        holder.buffer.setVisibility(View.VISIBLE);
                        holder.tv_go_to_basket.setVisibility(View.VISIBLE);
                        holder.scrollView.setEnabled(false);
                        holder.tv_add_to_cart.setTextColor(ContextCompat.getColor(context, R.color.black));
                        holder.tv_add_to_cart.setBackground(ContextCompat.getDrawable(context, R.drawable.button_background));
                        // The button is enabled only when at least one size is in stock, so the
                        // picker value indexes an existing size. The size the picker shows becomes
                        // the choice.
                        productListHostFragment.getProducts().get(position).getProductModel().setSelectedShoppingCartId(existingSizeList.get(holder.np_size.getValue()).getShoppingCartId());
                        return;
                    }
                    // Always requests quantity 1 of the recorded size's shopping cart id for this
                    // product's SKU.
                    String productSku = productModel.getSku();
                    // Both callbacks hide the progress bar again, whatever the outcome.
                    productListHostFragment.showProgressBar();
                    final AddToCartRequest addToCartRequest = new AddToCartRequest(productListHostFragment.getProducts().get(position).getProductModel().getSelectedShoppingCartId(), 1, productSku);
                    // Retrofit runs the call in the background and delivers the callbacks on
                    // Android's main thread, so they may update views directly.
                    NetworkApi.getInstance(context).addToCart(addToCartRequest, DataManager.getToken()).enqueue(new Callback<AddToCartResponse>() {
                        @Override
                        public void onResponse(Call<AddToCartResponse> call, Response<AddToCartResponse> response) {
                            // The token is refreshed from any body, whether or not the call
                            // succeeded.
                            if (response.body() != null) {
                                DataManager.saveToken(response.body().getStatus().getToken());
                            }
                            // On HTTP success the add-to-cart analytics event is sent before the
                            // status code is checked. Status 200 with a message shows it, closes
                            // the panel and posts the new cart count. Status 2049 shows the server
                            // message in red, and any other code shows nothing.
                            if (response.isSuccessful()) {
                                EventUtils.sendAddToCartEvent(productModel, 1);
                                if (response.body() != null && response.body().getStatus().getCode() == 200 && response.body().getStatus().getUserMessage() != null) {
                                    productListHostFragment.showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                    holder.setSizeLayoutVisibility();
                                    EventBus.getDefault().post(new UpdateCartItemCount(response.body().getStatus().getCartItemCount()));
                                } else if (response.body() != null && response.body().getStatus().getCode() == 2049) {
                                    ((MainActivity) productListHostFragment.getActivity()).showRedSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                }
                            } else {
                                // A non-2xx HTTP response shows the generic error dialog.
                                AlertUtils.getAlertDialog(context, true, R.string.string_extension_error_occured)
                                        .setPositiveButton(R.string.alert_ok, null)
                                        .create()
                                        .show();
                            }
                            // Reached on every response path, so the progress bar never stays up
                            // after a reply.
                            productListHostFragment.hideProgressBar();
                        }

                        @Override
                        public void onFailure(Call<AddToCartResponse> call, Throwable t) {
                            // A network or conversion failure shows the generic error dialog.
                            AlertUtils.getAlertDialog(context, true, R.string.string_extension_error_occured)
                                    .setPositiveButton(R.string.alert_ok, null)
                                    .create()
                                    .show();
                            productListHostFragment.hideProgressBar();
                        }
                    });
                }
            });
            // Skips the two-step flow and sends the request straight away with the size recorded
            // when the panel opened.
            holder.tv_go_to_basket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String productSku = productModel.getSku();
                    productListHostFragment.showProgressBar();
                    // The selected id is read from the model at the bound position when the tap
                    // happens, so a later picker change is included.
                    final AddToCartRequest addToCartRequest = new AddToCartRequest(productListHostFragment.getProducts().get(position).getProductModel().getSelectedShoppingCartId(), 1, productSku);
                    NetworkApi.getInstance(context).addToCart(addToCartRequest, DataManager.getToken()).enqueue(new Callback<AddToCartResponse>() {
                        @Override
                        public void onResponse(Call<AddToCartResponse> call, Response<AddToCartResponse> response) {
                            if (response.body() != null) {
                                DataManager.saveToken(response.body().getStatus().getToken());
                            }
                            // This handler checks only the body's status code, not HTTP success.
                            // 200 adds the cart-count update and basket navigation, 2049 shows a
                            // red snackbar, any other code with a message shows that message in a
                            // dialog, and everything else shows the generic error.
                            if (response.body() != null && response.body().getStatus().getCode() == 200) {
                                EventUtils.sendAddToCartEvent(productModel, 1);
                                if (response.body() != null && response.body().getStatus().getCode() == 200 && response.body().getStatus().getUserMessage() != null) {
                                    productListHostFragment.showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                    EventBus.getDefault().post(new UpdateCartItemCount(response.body().getStatus().getCartItemCount()));
                                    // The event carries MainActivity's current tab, so the basket
                                    // can be opened from the tab the user is on.
                                    EventBus.getDefault().post(new GoToBasketEvent(((MainActivity) productListHostFragment.getActivity()).getCurrentTab()));
                                }
                            } else if (response.body() != null && response.body().getStatus().getCode() == 2049) {
                                ((MainActivity) productListHostFragment.getActivity()).showRedSnackbar(response.body().getStatus().getUserMessage().getMessage());
                            } else if (response.body() != null && response.body().getStatus().getUserMessage() != null) {
                                AlertUtils.getAlertDialog(context, true, response.body().getStatus().getUserMessage().getMessage())
                                        .setPositiveButton(R.string.alert_ok, null)
                                        .create()
                                        .show();
                            } else {
                                AlertUtils.getAlertDialog(context, true, R.string.string_extension_error_occured)
                                        .setPositiveButton(R.string.alert_ok, null)
                                        .create()
                                        .show();
                            }
                            productListHostFragment.hideProgressBar();
                        }

                        @Override
                        public void onFailure(Call<AddToCartResponse> call, Throwable t) {
                            AlertUtils.getAlertDialog(context, true, R.string.string_extension_error_occured)
                                    .setPositiveButton(R.string.alert_ok, null)
                                    .create()
                                    .show();
                            productListHostFragment.hideProgressBar();
                        }
                    });
                }
            });
            // The share URL is taken from the host's current page, not from the bound position,
            // and is sent as plain text through the system chooser.
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String shareUrl = productListHostFragment.getProducts().get(productListHostFragment.getCurrentPosition()).getProductModel().getShareUrl();
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Koton");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    v.getContext().startActivity(Intent.createChooser(sendIntent, "Koton"));
                }
            });
            // Which call is made depends on the current page's favourite flag. The icon flips at
            // once, but the flag changes only on success; on error or failure notifyItemChanged
            // rebinds the item, which restores the icon from the unchanged flag.
            holder.iv_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productListHostFragment.getProducts().get(productListHostFragment.getCurrentPosition()).isFavourite()) {
                        holder.iv_fav.setImageResource(R.drawable.fav_detail_normal);
                        productListHostFragment.showProgressBar();
                        NetworkApi.getInstance(context)
                                .removeFavourite(new RemoveFavouriteRequest(productModel.getSku()), DataManager.getToken())
                                .enqueue(new Callback<RemoveFavouriteResponse>() {
                                    @Override
                                    public void onResponse(Call<RemoveFavouriteResponse> call, Response<RemoveFavouriteResponse> response) {
                                        // Removal counts as done only when HTTP succeeds and the
                                        // user message type is SUCCESS.
                                        if (response.isSuccessful() && response.body().getStatus().getUserMessage().getType() == UserMessageType.SUCCESS) {
                                            productListHostFragment.getProducts().get(productListHostFragment.getCurrentPosition()).setFavourite(false);
                                            ((MainActivity) productListHostFragment.getActivity()).showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                            DataManager.saveToken(response.body().getStatus().getToken());
                                            // Lets other screens that list favourites reload.
                                            EventBus.getDefault().post(new RefreshFavouriteProducts());
                                        } else {
                                            if (response.body() != null && response.body().getStatus().getUserMessage() != null) {
                                                AlertUtils.getAlertDialog(context, true, response.body().getStatus().getUserMessage().getMessage())
                                                        .setPositiveButton(R.string.alert_ok, null)
                                                        .create()
                                                        .show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                        // The token is saved again after hiding the progress bar,
                                        // so a successful reply writes the same token twice.
                                        productListHostFragment.hideProgressBar();
                                        if (response.body() != null) {
                                            DataManager.saveToken(response.body().getStatus().getToken());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<RemoveFavouriteResponse> call, Throwable t) {
                                        notifyItemChanged(position);
                                        productListHostFragment.hideProgressBar();
                                    }
                                });
                    } else {
                        holder.iv_fav.setImageResource(R.drawable.fav_detail_selected);
                        productListHostFragment.showProgressBar();
                        NetworkApi.getInstance(context)
                                .favouriteProduct(new AddFavouriteRequest(productModel.getSku()), DataManager.getToken())
                                .enqueue(new Callback<AddFavouriteResponse>() {
                                    @Override
                                    public void onResponse(Call<AddFavouriteResponse> call, Response<AddFavouriteResponse> response) {
                                        // Adding succeeds on body status 200, which also sends the
                                        // favourite analytics event with SKU, name and price.
                                        if (response.body() != null && response.body().getStatus().getCode() == 200) {
                                            EventUtils.sendAddToFavoriteEvent(productModel.getSku(), productModel.getName(), productModel.getPrice());
                                            productListHostFragment.getProducts().get(productListHostFragment.getCurrentPosition()).setFavourite(true);
                                            ((MainActivity) productListHostFragment.getActivity()).showSnackbar(response.body().getStatus().getUserMessage().getMessage());
                                            DataManager.saveToken(response.body().getStatus().getToken());
                                            EventBus.getDefault().post(new RefreshFavouriteProducts());
                                        } else {
                                            if (response.body() != null && response.body().getStatus().getUserMessage() != null) {
                                                AlertUtils.getAlertDialog(context, true, response.body().getStatus().getUserMessage().getMessage())
                                                        .setPositiveButton(R.string.alert_ok, null)
                                                        .create()
                                                        .show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                        productListHostFragment.hideProgressBar();
                                        if (response.body() != null) {
                                            DataManager.saveToken(response.body().getStatus().getToken());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<AddFavouriteResponse> call, Throwable t) {
                                        notifyItemChanged(position);
                                        productListHostFragment.hideProgressBar();
                                    }
                                });
                    }
                }
            });
            // The icon is chosen from the visibility before the toggle. Visible info gets the plus
            // icon and is hidden, and hidden info gets the minus icon and is shown.
            holder.ll_delivery_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.iv_delivery_detail.setImageResource(holder.tv_delivery_detail_info.getVisibility() == View.VISIBLE ? R.drawable.ic_plus : R.drawable.ic_minus);
                    holder.tv_delivery_detail_info.setVisibility(holder.tv_delivery_detail_info.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            holder.ll_find_in_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productListHostFragment.openFindInStoreActivity(productModel);
                }
            });
            // Only runs when the fragment is attached to an activity.
            holder.ll_call_center_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (productListHostFragment.getActivity() != null) {
                        ((MainActivity) productListHostFragment.getActivity()).startPhoneCallIntent();
                    }
                }
            });
            // An empty size list counts as all in stock, so the link stays hidden. If any size is
            // out of stock the link is shown, and tapping it opens the reminder with only the
            // missing sizes.
            if (isAllSizesInStock(productListHostFragment.getProducts().get(position).getProductModel().getSizes())) {
                holder.tv_cant_find_my_size.setVisibility(View.GONE);
            } else {
                holder.tv_cant_find_my_size.setVisibility(View.VISIBLE);
                holder.tv_cant_find_my_size.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        productListHostFragment.onOpenSizeReminderClick(
                                getMissingSizes(productListHostFragment.getProducts().get(position).getProductModel().getSizes()));
                    }
                });
            }
            holder.tv_size_table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productListHostFragment.onOpenSizeTable();
                }
            });
            // Each slot opens the zoom view on the full image list, starting at that slot's index
            // (0 to 4).
            holder.card_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productListHostFragment.openZoom(productListHostFragment.getProducts().get(position).getProductModel().getImages(), 0);
                }
            });
            holder.card_image_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productListHostFragment.openZoom(productListHostFragment.getProducts().get(position).getProductModel().getImages(), 1);
                }
            });
            holder.card_image_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productListHostFragment.openZoom(productListHostFragment.getProducts().get(position).getProductModel().getImages(), 2);
                }
            });
            holder.card_image_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productListHostFragment.openZoom(productListHostFragment.getProducts().get(position).getProductModel().getImages(), 3);
                }
            });
            holder.card_image_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productListHostFragment.openZoom(productListHostFragment.getProducts().get(position).getProductModel().getImages(), 4);
                }
            });

        } else {
            // The cart listener is removed so a recycled holder cannot act for the product it
            // showed before.
            holder.tv_add_to_cart.setOnClickListener(null);
            Picasso.with(context).load(imageUri).into(holder.card_image);
        }
    }

    /**
     * Keeps the out-of-stock entries in their original order and returns an empty list for an
     * empty input.
     */
    private List<SizeListItemModel> getMissingSizes(List<SizeListItemModel> sizes) {
        List<SizeListItemModel> missingSizes = new ArrayList<>();
        for (SizeListItemModel size : sizes) {
            if (!size.isExist()) missingSizes.add(size);
        }
        return missingSizes;
    }

    /**
     * Returns false at the first out-of-stock entry and true for an empty list. For example, [S in
     * stock, M out] returns false as soon as it reaches M.
     */
    private boolean isAllSizesInStock(List<SizeListItemModel> sizes) {
        for (SizeListItemModel size : sizes) {
            if (!size.isExist()) return false;
        }
        return true;
    }

    /**
     * Order is kept, so picker index i always matches entry i of the returned list.
     */
    private List<SizeListItemModel> getExistingSizeList(List<SizeListItemModel> sizes) {
        List<SizeListItemModel> existingSizes = new ArrayList<>();
        for (SizeListItemModel size : sizes) {
            if (size.isExist()) {
                existingSizes.add(size);
            }
        }
        return existingSizes;
    }

    /**
     * The new model is stored at the host's current position, not at the position of the page
     * whose chip was tapped, and only that item is rebound. A non-200 reply or a failure leaves
     * the page unchanged, and the progress bar is hidden in both callbacks.
     */
    private void getProductDetail(String sku, Context context) {
        final Call<ProductDetailResponse> productDetailResponseCall = NetworkApi.getInstance(context).productDetail(new ProductDetailRequest(sku), DataManager.getToken());
        productListHostFragment.showProgressBar();
        productDetailResponseCall.enqueue(new Callback<ProductDetailResponse>() {
            @Override
            public void onResponse(Call<ProductDetailResponse> call, Response<ProductDetailResponse> response) {
                if (response.body() != null && response.body().getStatus().getCode() == 200) {
                    productListHostFragment.getProducts().get(productListHostFragment.getCurrentPosition()).setProductModel(response.body().getProductModel());
                    notifyItemChanged(productListHostFragment.getCurrentPosition());
                }
                productListHostFragment.hideProgressBar();
            }

            @Override
            public void onFailure(Call<ProductDetailResponse> call, Throwable t) {
                productListHostFragment.hideProgressBar();
            }
        });
    }

    /**
     * Builds five labelled lines in a fixed order (height, breast, waist, beam, size) joined by
     * newlines, with no trailing newline. For example, height "176" and breast "88" start the text
     * as "Boy: 176\nGöğüs: 88\n".
     */
    private String prepareHumanModelInfo(HumanModel humanModel) {
        String model = "";
        String beam = humanModel.getBeam();
        String breast = humanModel.getBreast();
        String height = humanModel.getHeight();
        String size = humanModel.getSize();
        String waist = humanModel.getWaist();
        model = model.concat("Boy: ");
        model = model.concat(height);
        model = model.concat("\n");
        model = model.concat("Göğüs: ");
        model = model.concat(breast);
        model = model.concat("\n");
        model = model.concat("Bel: ");
        model = model.concat(waist);
        model = model.concat("\n");
        model = model.concat("Kale: ");
        model = model.concat(beam);
        model = model.concat("\n");
        model = model.concat("Beden: ");
        model = model.concat(size);
        return model;
    }

    /**
     * Always equals the host list's size at the time of the call.
     */
    @Override
    public int getItemCount() {
        return productListHostFragment.getProducts().size();
    }

    /**
     * Called once for each tap on an option chip, with that chip's option.
     */
    public interface OnOptionClickListener {
        void onOptionClick(OptionModel optionModel);
    }

    /**
     * Caches view lookups for one product page; the same holder is reused for different positions
     * as pages scroll.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_fav, iv_share, iv_back_arrow, card_image, card_image_2, card_image_3, card_image_4, card_image_5;
        TextView tv_model_code, tv_human_model_label, tv_product_name, tv_old_price, tv_price, tv_add_to_cart, tv_go_to_basket, tv_product_description, tv_product_material,
                tv_human_model, tv_product_color, tv_cant_find_my_size, tv_size_table;
        NumberPicker np_size;
        /**
         * ll_segmentify_container holds only the carousel built by onSegmentifyProductViewEvent.
         */
        LinearLayout ll_size_layout, ll_container, ll_segmentify_container;
        RecyclerView rv_options;
        ImageView iv_delivery_detail;
        TextView tv_delivery_detail_info;
        LinearLayout ll_delivery_detail, ll_find_in_store, ll_call_center_order;
        NestedScrollView scrollView;
        RelativeLayout toolbar;
        /**
         * Shown together with the size panel; tapping it closes the panel.
         */
        View buffer;


        /**
         * Registering on attach rather than here means a detached or recycled holder receives no
         * events. Attach and detach alternate, so EventBus never sees a double registration.
         */
        public ViewHolder(View view) {
            super(view);
            // Each holder subscribes to the default EventBus while its view is attached to a
            // window. Every holder that is registered rebuilds its own recommendation carousel
            // when a SegmentifyProductViewEvent is posted.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    EventBus.getDefault().register(ViewHolder.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(ViewHolder.this);
                }
            });
            iv_fav = view.findViewById(R.id.iv_fav);
            iv_share = view.findViewById(R.id.iv_share);
            iv_back_arrow = view.findViewById(R.id.iv_back_arrow);
            card_image = view.findViewById(R.id.card_image);
            card_image_2 = view.findViewById(R.id.card_image_2);
            card_image_3 = view.findViewById(R.id.card_image_3);
            card_image_4 = view.findViewById(R.id.card_image_4);
            card_image_5 = view.findViewById(R.id.card_image_5);
            tv_model_code = view.findViewById(R.id.tv_model_code);
            tv_human_model_label = view.findViewById(R.id.tv_human_model_label);
            tv_product_name = view.findViewById(R.id.tv_product_name);
            tv_old_price = view.findViewById(R.id.tv_old_price);
            // Set once here, since every product's old price is shown struck through.
            tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_price = view.findViewById(R.id.tv_price);
            tv_add_to_cart = view.findViewById(R.id.tv_add_to_cart);
            tv_go_to_basket = view.findViewById(R.id.tv_go_to_basket);

            tv_product_description = view.findViewById(R.id.tv_product_description);
            tv_product_material = view.findViewById(R.id.tv_product_material);
            tv_human_model = view.findViewById(R.id.tv_human_model);
            tv_product_color = view.findViewById(R.id.tv_product_color);
            tv_cant_find_my_size = view.findViewById(R.id.tv_cant_find_my_size);
            tv_size_table = view.findViewById(R.id.tv_size_table);
            np_size = view.findViewById(R.id.np_size);
            // Stops the picker's inner text field from taking focus, so sizes are chosen by
            // scrolling and no keyboard opens.
            np_size.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            ll_size_layout = view.findViewById(R.id.ll_size_layout);
            ll_container = view.findViewById(R.id.ll_container);
            ll_segmentify_container = view.findViewById(R.id.ll_segmentify_container);
            rv_options = view.findViewById(R.id.rv_options);
            // Option chips scroll horizontally inside the page.
            rv_options.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));

            iv_delivery_detail = view.findViewById(R.id.iv_delivery_detail);
            tv_delivery_detail_info = view.findViewById(R.id.tv_delivery_detail_info);
            ll_delivery_detail = view.findViewById(R.id.ll_delivery_detail);
            ll_find_in_store = view.findViewById(R.id.ll_find_in_store);
            ll_call_center_order = view.findViewById(R.id.ll_call_center_order);
            scrollView = view.findViewById(R.id.scroll_view);
            toolbar = view.findViewById(R.id.rl_toolbar);
            buffer = view.findViewById(R.id.buffer);
        }

        /**
         * Only closes the panel: it hides the go-to-basket button, buffer and panel and restores
         * the white-on-black button. It does nothing if the panel is already hidden.
         */
        private void setSizeLayoutVisibility() {
            if (ll_size_layout.getVisibility() == View.VISIBLE) {
                tv_go_to_basket.setVisibility(View.GONE);
                tv_add_to_cart.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                tv_add_to_cart.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                ll_size_layout.setVisibility(View.GONE);
                buffer.setVisibility(View.GONE);
            }
        }

        /**
         * With EventBus's default thread mode this runs on the thread that posted, so the event
         * must be posted on the main thread because views are changed here. It uses the adapter
         * field context, which onCreateViewHolder sets before any holder exists.
         */
        @Subscribe
        public void onSegmentifyProductViewEvent(final SegmentifyProductViewEvent segmentifyProductViewEvent) {
            // Clearing first makes a repeated event replace the carousel instead of adding a
            // second one.
            ll_segmentify_container.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated without a parent, so any layout params on the layout's root are ignored and
            // the container's defaults apply.
            LinearLayout productCarousel = (LinearLayout) layoutInflater.inflate(R.layout.recommendation_scroll_carousel, null);
            // getDimension returns pixels as a float, and the cast drops the fraction, so 24.5
            // becomes 24.
            int dimensionPixelSize = (int) context.getResources().getDimension(R.dimen.app_margin_large);
            productCarousel.setPadding(dimensionPixelSize, 0, dimensionPixelSize, 0);
            final LinearLayout productContainer = productCarousel.findViewById(R.id.ll_product_container);
            TextView title = productCarousel.findViewById(R.id.title);
            title.setText(segmentifyProductViewEvent.getTitle());
            for (final Product product : segmentifyProductViewEvent.getProducts()) {
                RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.product_carousel_item, null);
                final ImageView productImage = layout.findViewById(R.id.product_image);
                final TextView productName = layout.findViewById(R.id.product_name);
                final TextView productPrice = layout.findViewById(R.id.product_price);
                final TextView productOldPrice = layout.findViewById(R.id.product_old_price);
                productName.setText(product.getName());
                // The struck-through old price appears only when it is non-empty; otherwise that
                // view is hidden.
                if (!TextUtils.isEmpty(product.getOldPrice())) {
                    productOldPrice.setPaintFlags(productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    productOldPrice.setText(product.getOldPrice());
                } else {
                    productOldPrice.setVisibility(View.GONE);
                }
                productPrice.setText(product.getPrice());
                Picasso.with(productImage.getContext()).load(product.getImageUrl()).into(productImage);

                // A tap only reports a click-view analytics event with the instance and product
                // ids, and only when the event carries an instance id. It does not navigate
                // anywhere.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (segmentifyProductViewEvent.getInstanceId() != null) {
                            EventUtils.sendClickView(segmentifyProductViewEvent.getInstanceId(), product.getProductId());
                        }
                    }
                });

                productContainer.addView(layout);
            }
            // Each event adds exactly one carousel, with one item per product in the event.
            ll_segmentify_container.addView(productCarousel);
        }
    }
}
