/*
 * Shows past orders as a scrolling list, one inflated order_history_item row per
 * OrderHistoryModel. The owning fragment replaces the list with setOrderHistoryItems and appends
 * each loaded page with addOrderHistoryItems, and both redraw the whole list. Each bound row loads
 * the product image with Picasso and fills in status, order number, quantity and total. Tapping
 * delivery details opens a web-view screen, and tapping order details posts an
 * OrderHistoryDetailClickEvent on the default bus.
 */
package com.branotra.koton.ui.account.orderhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branotra.koton.R;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.events.OrderHistoryDetailClickEvent;
import com.branotra.koton.model.OrderHistoryModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {
    private List<OrderHistoryModel> orderHistoryItems;

    /**
     * Creates an empty list on first use, so getItemCount and binding work before any data arrives
     * and report 0 rows.
     */
    public List<OrderHistoryModel> getOrderHistoryItems() {
        if (orderHistoryItems == null) {
            orderHistoryItems = new ArrayList<>();
        }
        return orderHistoryItems;
    }

    /**
     * Keeps the given list itself rather than a copy, so later appends go into the caller's list.
     */
    public void setOrderHistoryItems(List<OrderHistoryModel> orderHistoryItems) {
        this.orderHistoryItems = orderHistoryItems;
        notifyDataSetChanged();
    }

    /**
     * Appends straight onto the field rather than through the getter, so a list must already be
     * set. The fragment sets an empty one before its first request.
     */
    public void addOrderHistoryItems(List<OrderHistoryModel> orderHistoryItems) {
        this.orderHistoryItems.addAll(orderHistoryItems);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_history_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Context context = holder.iv_product_image.getContext();
        final OrderHistoryModel orderHistoryModel = getOrderHistoryItems().get(position);
        Picasso.with(context)
                .load(orderHistoryModel.getImage())
                .into(holder.iv_product_image);
        // Rows are recycled, so text color, background, enabled state and listeners are reset on
        // every bind. An order without a shipping description gets the hint color and the second
        // background and is disabled, so its click listener does not fire.
        holder.ll_delivery_detail.setTextColor(ContextCompat.getColor(context, orderHistoryModel.getShippingDescription() == null
                ? R.color.text_color_hint
                : R.color.black));
        holder.ll_delivery_detail.setBackground(ContextCompat.getDrawable(context, orderHistoryModel.getShippingDescription() == null
                ? R.drawable.button_background_2
                : R.drawable.button_background));
        holder.ll_delivery_detail.setEnabled(orderHistoryModel.getShippingDescription() != null);
        holder.ll_delivery_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(TitleWebviewActivity.newIntent(context, "", "", orderHistoryModel.getShippingDescription(), true));
            }
        });
        holder.ll_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever subscribes to OrderHistoryDetailClickEvent decides what happens next.
                // The adapter only reports which order was tapped.
                EventBus.getDefault().post(new OrderHistoryDetailClickEvent(orderHistoryModel));
            }
        });
        // Status and order number read as label, space, value, while quantity reads as number,
        // space, label; for example, 3 followed by the quantity label.
        holder.tv_order_status.setText(context.getString(R.string.order_history_order_status).concat(" ").concat(orderHistoryModel.getStatus()));
        holder.tv_order_increment_id.setText(context.getString(R.string.order_history_increment_id).concat(" ").concat(orderHistoryModel.getIncrementId()));
        holder.tv_order_quantity.setText(String.valueOf(orderHistoryModel.getQuantity()).concat(" ").concat(context.getString(R.string.order_history_quantity)));
        holder.tv_order_grand_total.setText(orderHistoryModel.getGrandTotal());
    }

    @Override
    public int getItemCount() {
        return getOrderHistoryItems().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_product_image)
        ImageView iv_product_image;
        @BindView(R.id.ll_delivery_detail)
        TextView ll_delivery_detail;
        @BindView(R.id.ll_order_detail)
        TextView ll_order_detail;

        @BindView(R.id.tv_order_status)
        TextView tv_order_status;
        @BindView(R.id.tv_order_increment_id)
        TextView tv_order_increment_id;
        @BindView(R.id.tv_order_quantity)
        TextView tv_order_quantity;
        @BindView(R.id.tv_order_grand_total)
        TextView tv_order_grand_total;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
