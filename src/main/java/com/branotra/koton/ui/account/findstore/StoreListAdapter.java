/*
 * Lists stores as item_store rows showing name, address and phone. A row tap does not call a
 * listener. It posts a sticky StoreClickedEvent on the default EventBus, so a subscriber gets the
 * latest tapped store even if it registers after the tap.
 */
package com.branotra.koton.ui.account.findstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branotra.koton.R;
import com.branotra.koton.events.StoreClickedEvent;
import com.branotra.koton.model.Store;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; the caller must notify the adapter after changing it.
     */
    private List<Store> stores;
    private LayoutInflater inflater;

    public StoreListAdapter(Context context, List<Store> stores) {
        this.stores = stores;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_store, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Store store = stores.get(position);

        holder.txtStoreAddress.setText(store.getAddress());
        holder.txtStorePhone.setText(store.getStorePhone());
        holder.txtStoreName.setText(store.getStoreName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sticky events stay in the bus after delivery, and a new tap replaces the one
                // before it.
                EventBus.getDefault().postSticky(new StoreClickedEvent(store));
            }
        });
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_store_name)
        TextView txtStoreName;

        @BindView(R.id.txt_store_address)
        TextView txtStoreAddress;

        @BindView(R.id.txt_store_phone)
        TextView txtStorePhone;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
