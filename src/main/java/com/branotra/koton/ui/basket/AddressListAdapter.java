/*
 * RecyclerView adapter that shows customer addresses in one of two layouts, chosen by the type
 * field. In the vertical layout, row 0 is an empty header and row n shows address n-1; each
 * address row posts an AddOrEditAddressEvent when clicked. In the other layout, row n shows
 * address n as a checkable card, and the row after the last address is an add-address card. The
 * selected card is kept as an index in selectedAddressPosition, changed by tapping a card and read
 * through getSelectedAddress. Clicks that leave the list are sent over EventBus.
 */
package com.branotra.koton.ui.basket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branotra.koton.R;
import com.branotra.koton.events.AddAddressClickEvent;
import com.branotra.koton.events.AddOrEditAddressEvent;
import com.branotra.koton.events.EditAddressClickEvent;
import com.branotra.koton.model.CustomerAddressListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {

    private List<CustomerAddressListItem> customerAddresses;
    /**
     * View type values are layout resource ids, which onCreateViewHolder inflates directly.
     */
    private static final int TYPE_EMPTY_HEADER = R.layout.item_empty;
    private static final int TYPE_RECTANGLE = R.layout.item_address_layout;
    private static final int TYPE_SQUARE = R.layout.default_address_list_item_layout;
    /**
     * Only TYPE_VERTICAL switches to rectangle rows with a header; 0 or any other value uses the
     * square cards. It changes only through the setCustomerAddresses overload that takes a type.
     */
    private int type = 0;
    public static final int TYPE_VERTICAL = 1;

    /**
     * Passed along in the add and edit click events.
     */
    private boolean isGuest;

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        abstract void populateItem(int position);
    }


    /**
     * Index into the address list, -1 until something is chosen. getSelectedAddress bounds-checks
     * it, so an index past the list returns null.
     */
    int selectedAddressPosition = -1;

    public AddressListAdapter(boolean isGuest) {
        this.isGuest = isGuest;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    public List<CustomerAddressListItem> getCustomerAddresses() {
        // Creates an empty list lazily, so counts and lookups work before any data is set.
        if (customerAddresses == null) {
            customerAddresses = new ArrayList<>();
        }
        return customerAddresses;
    }


    /**
     * Picks the address whose id matches the given default, or index 0 if none does. An empty list
     * leaves the previous selection as it was.
     */
    public void setCustomerAddresses(List<CustomerAddressListItem> customerAddresses, CustomerAddressListItem customerAddressListItem) {
        // The list must not be null, since isEmpty is called on it. Example: ids [A, B, C] with
        // default B selects 1; a null default or no matching id leaves 0.
        this.customerAddresses = customerAddresses;

        if(!customerAddresses.isEmpty()) {
            selectedAddressPosition = 0;

            for (int i = 0; i < getCustomerAddresses().size(); i++) {
                if (customerAddressListItem != null && getCustomerAddresses().get(i).getCustomerAddressId().equals(customerAddressListItem.getCustomerAddressId())) {
                    selectedAddressPosition = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Replaces the list and the layout mode but leaves selectedAddressPosition as it was.
     */
    public void setCustomerAddresses(List<CustomerAddressListItem> customerAddresses, int type) {
        this.customerAddresses = customerAddresses;
        this.type = type;
        notifyDataSetChanged();
    }

    public CustomerAddressListItem getSelectedAddress() {
        if (selectedAddressPosition >= 0 && selectedAddressPosition < getCustomerAddresses().size()) {
            return getCustomerAddresses().get(selectedAddressPosition);
        }
        return null;
    }

    @NonNull
    @Override
    public AddressListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType, which is a layout id. In vertical mode the
        // header id marks the holder as empty, so it skips view binding.
        if (type == TYPE_VERTICAL) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
            return new RectangleViewHolder(view, i == TYPE_EMPTY_HEADER);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, false);
            return new SquareViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull AddressListAdapter.ViewHolder holder, int i) {
        holder.populateItem(i);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && type == TYPE_VERTICAL) {
            return TYPE_EMPTY_HEADER;
        }
        if (type == TYPE_VERTICAL) {
            return TYPE_RECTANGLE;
        } else {
            return TYPE_SQUARE;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row in either mode: the header in vertical mode, the add-address card
        // otherwise. Three addresses give four rows.
        return getCustomerAddresses().size() + 1;
    }

    /**
     * Finds its views by id directly; one layout holds both the address card and the add card, and
     * populateItem shows one of them.
     */
    public class SquareViewHolder extends ViewHolder {
        RelativeLayout rl_add_address;
        RelativeLayout rl_address;
        CheckBox cb_address;
        TextView tv_address;
        TextView tv_address_city_county;
        LinearLayout ll_edit_address;

        public SquareViewHolder(View itemView) {
            super(itemView);
            rl_add_address = itemView.findViewById(R.id.rl_add_address);
            rl_address = itemView.findViewById(R.id.rl_address);
            cb_address = itemView.findViewById(R.id.cb_address);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_address_city_county = itemView.findViewById(R.id.tv_address_city_county);
            ll_edit_address = itemView.findViewById(R.id.ll_edit_address);
        }

        @Override
        public void populateItem(final int position) {
            // The trailing row hides the address card and clears its listeners, because a recycled
            // holder may still carry listeners from an address row.
            if (position == getCustomerAddresses().size()) {
                rl_address.setVisibility(View.GONE);
                rl_add_address.setVisibility(View.VISIBLE);
                rl_address.setOnClickListener(null);
                ll_edit_address.setOnClickListener(null);
                rl_add_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new AddAddressClickEvent(null, isGuest()));
                    }
                });
            } else {
                final CustomerAddressListItem customerAddressListItem = getCustomerAddresses().get(position);
                rl_add_address.setVisibility(View.GONE);
                rl_address.setVisibility(View.VISIBLE);
                // The Turkish locale changes case mapping, e.g. i upper-cases to İ rather than I.
                cb_address.setText(customerAddressListItem.getName().toUpperCase(new Locale("tr")));

                if (selectedAddressPosition == position) {
                    cb_address.setChecked(true);
                } else {
                    cb_address.setChecked(false);
                }

                rl_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the one captured at bind time. The full refresh redraws
                        // every checkbox, so only the newly chosen card stays checked.
                        selectedAddressPosition = position;

                        // Notify everybody that data has changed
                        notifyDataSetChanged();
                    }
                });
                tv_address.setText(customerAddressListItem.getAddress());
                // Shown as county, then city, joined by " / ".
                tv_address_city_county.setText(customerAddressListItem.getCountyName().concat(" / ").concat(customerAddressListItem.getCityName()));
                ll_edit_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new EditAddressClickEvent(customerAddressListItem, isGuest()));
                    }
                });
                // Cleared because a recycled holder may still hold the add-card listener.
                rl_add_address.setOnClickListener(null);
            }
        }
    }

    /**
     * Rows are shifted by one to make room for the header at position 0.
     */
    public class RectangleViewHolder extends ViewHolder {
        @BindView(R.id.tv_address_name)
        TextView tv_address_name;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.tv_address_city_county)
        TextView tv_address_city_county;

        View itemView;

        public RectangleViewHolder(View itemView, boolean isEmptyItem) {
            super(itemView);
            this.itemView = itemView;
            // The header layout has none of the bound ids, so binding is skipped and the TextView
            // fields stay null for it.
            if (!isEmptyItem) {
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public void populateItem(int position) {
            // The header row gets no text and no listener.
            if (position == 0) {
                return;
            }
            // Position 1 maps to the first address.
            final CustomerAddressListItem customerAddressListItem = getCustomerAddresses().get(position - 1);
            tv_address_name.setText(customerAddressListItem.getName());
            tv_address.setText(customerAddressListItem.getAddress());
            tv_address_city_county.setText(customerAddressListItem.getCountyName() + "/" + customerAddressListItem.getCityName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new AddOrEditAddressEvent(customerAddressListItem, AddOrEditAddressEvent.ClickSource.FROM_ACCOUNT_ADDRESS_LIST));
                }
            });
        }
    }
}
