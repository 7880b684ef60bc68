/*
 * Lets the user edit the cart items passed in its arguments, then sends all edits in a single bulk
 * update. On view creation it saves a separate copy of each item's key fields before handing the
 * live list to an EditableCartItemsAdapter. Done either leaves at once when the adapter reports no
 * changes, or starts the bulk update and compares each change with its saved copy to send add and
 * remove cart events. The screen closes only when a ShoppingCartResponse carrying this fragment's
 * uuid arrives on the EventBus. The bus is registered in onViewCreated and unregistered in
 * onDestroy.
 */
package com.branotra.koton.ui.basket;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.RefreshFavouriteProducts;
import com.branotra.koton.model.ActionType;
import com.branotra.koton.model.BulkUpdateCartItem;
import com.branotra.koton.model.ShoppingCartItem;
import com.branotra.koton.model.response.ShoppingCartResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.event.EventUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditBasketFragment extends BaseFragment {

    /**
     * The arguments must hold a serializable ArrayList of ShoppingCartItem under this key.
     */
    public static final String BUNDLE_KEY_CART_ITEMS = "BUNDLE_KEY_CART_ITEMS";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    EditableCartItemsAdapter cartItemsAdapter;
    ArrayList<ShoppingCartItem> shoppingCartItems ;
    /**
     * Holds separate objects, so edits made through the adapter leave these pre-edit values
     * unchanged.
     */
    List<ShoppingCartItem> shoppingCartItemsPreEdit = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_basket;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shoppingCartItems = (ArrayList<ShoppingCartItem>) getArguments()
                .getSerializable(BUNDLE_KEY_CART_ITEMS);
        // Copies field by field into new objects, so the snapshot keeps each item's quantity and
        // product as they were before editing.
        for(ShoppingCartItem shoppingCartItem : shoppingCartItems) {
            ShoppingCartItem shoppingCartItemPreEdit = new ShoppingCartItem();
            shoppingCartItemPreEdit.setEntryNumber(shoppingCartItem.getEntryNumber());
            shoppingCartItemPreEdit.setPrice(shoppingCartItem.getPrice());
            shoppingCartItemPreEdit.setQuantity(shoppingCartItem.getQuantity());
            shoppingCartItemPreEdit.setBrand(shoppingCartItem.getBrand());
            shoppingCartItemPreEdit.setName(shoppingCartItem.getName());
            shoppingCartItemPreEdit.setProductId(shoppingCartItem.getProductId());
            shoppingCartItemPreEdit.setParentSku(shoppingCartItem.getParentSku());
            shoppingCartItemsPreEdit.add(shoppingCartItemPreEdit);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registration comes before the adapter is attached, so the response subscriber is active
        // before any Done tap can start an update.
        registerEventBus();
        cartItemsAdapter = new EditableCartItemsAdapter();
        recyclerView.setAdapter(cartItemsAdapter);
        cartItemsAdapter.setCartItems(shoppingCartItems);
    }

    @OnClick(R.id.tv_done_btn)
    public void onDoneButton() {
        if (!cartItemsAdapter.getChanges().isEmpty()) {
            showProgressBar();
            DataManager.bulkUpdateShoppingCart(cartItemsAdapter.getChanges(),
                    getUuid());

            // Each change is turned into tracking events by comparing it with its snapshot. For
            // the same product with a saved quantity of 3, a change to 1 sends a remove event for
            // 2 and a change to 5 sends an add event for 2; an equal quantity sends nothing.
            for (int i = 0; i < cartItemsAdapter.getChanges().size(); i++){
                BulkUpdateCartItem bulkUpdateCartItem = cartItemsAdapter.getChanges().get(i);
                if (bulkUpdateCartItem.getActionType() == ActionType.CHANGE) {
                    ShoppingCartItem previousVersion = getPreviousVersion(bulkUpdateCartItem.getEntryNumber());
                    if(previousVersion.getProductId().equals(bulkUpdateCartItem.getProductId())) {
                        if (previousVersion.getQuantity() > bulkUpdateCartItem.getQuantity()) {
                            EventUtils.sendRemoveFormCartEvent(previousVersion,
                                    previousVersion.getQuantity() - bulkUpdateCartItem.getQuantity());
                        } else if (previousVersion.getQuantity() != bulkUpdateCartItem.getQuantity()){
                            EventUtils.sendAddToCartEvent(previousVersion.getParentSku(), previousVersion.getName(),
                                    previousVersion.getPrice(), previousVersion.getBrand(),
                                    bulkUpdateCartItem.getQuantity() - previousVersion.getQuantity());
                        }

                    }else {
                        EventUtils.sendRemoveFormCartEvent(previousVersion);
                        EventUtils.sendAddToCartEvent(previousVersion.getParentSku(), previousVersion.getName(),
                                previousVersion.getPrice(), previousVersion.getBrand(),
                                bulkUpdateCartItem.getQuantity());
                    }
                }else if(bulkUpdateCartItem.getActionType() == ActionType.DELETE || bulkUpdateCartItem.getActionType() == ActionType.FAVORITE){
                    EventUtils.sendRemoveFormCartEvent(getPreviousVersion(bulkUpdateCartItem.getEntryNumber()));
                }
            }

        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Linear search by entry number that returns null when no saved item has that number.
     */
    private ShoppingCartItem getPreviousVersion(int entryNumber){
        for(ShoppingCartItem shoppingCartItem : shoppingCartItemsPreEdit) {
            if (shoppingCartItem.getEntryNumber() == entryNumber) {
                return shoppingCartItem;
            }
        }
        return null;
    }

    @Subscribe
    public void onBulkUpdateCartSuccess(ShoppingCartResponse shoppingCartResponse) {
        // The uuid check means only the response to this fragment's own request hides the progress
        // bar and closes the screen; other responses on the bus are ignored.
        if (shoppingCartResponse.getUuid().equals(getUuid())) {
            hideProgressBar();
            // Send favorite products refresh event to be able to reflect changes
            EventBus.getDefault().post(new RefreshFavouriteProducts());
            getActivity().onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBack() {
        // The fragment may already be detached, in which case there is no activity to go back on.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
