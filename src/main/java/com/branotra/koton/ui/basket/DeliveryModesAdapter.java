/*
 * Shows the delivery modes as checkable rows and tracks the one mode and the one time option the
 * user has picked. Each bind ticks the row whose code matches the selected mode. Only that row,
 * and only if it has at least one option, gets its options built as header and radio-button pairs.
 * A row tap replaces the selected mode, clears the chosen option and rebinds every row. Row taps
 * and option taps then post events on the default EventBus so listeners can remeasure the list and
 * revalidate the delivery form.
 */
package com.branotra.koton.ui.basket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.events.MeasureRecyclerViewEvent;
import com.branotra.koton.events.ValidateDeliveryFormEvent;
import com.branotra.koton.model.DeliveryModeItem;
import com.branotra.koton.model.DeliveryOptionItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class DeliveryModesAdapter extends RecyclerView.Adapter<DeliveryModesAdapter.ViewHolder> {
    /**
     * Stays null until it is set or first read, when getDeliveryModeItemList puts an empty list in
     * its place so the item count is zero.
     */
    List<DeliveryModeItem> deliveryModeItemList;
    /**
     * Rows are matched to this by code, not by reference, so an equal mode from a newly set list
     * still shows as checked.
     */
    DeliveryModeItem selectedDeliveryMode;
    DeliveryOptionItem selectedDeliveryOptionItem;
    /**
     * Both counts are set to the selected mode's option count on a row tap. Since populateOptions
     * adds one header and one radio button per option, each count equals the number of headers and
     * of buttons.
     */
    int optionHeaderCount;
    int optionCount;


    @NonNull
    @Override
    public DeliveryModesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.delivery_mode_list_item, parent, false);
        return new DeliveryModesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryModesAdapter.ViewHolder holder, int position) {
        DeliveryModeItem deliveryMode = getDeliveryModeItemList().get(position);
        holder.cbDeliveryMode.setText(deliveryMode.getName());
        holder.tvDescriptionText.setText(deliveryMode.getDescriptionText());
        holder.tvDeliveryModeCost.setText(deliveryMode.getCost());

        // Options are rebuilt on every bind of the selected row. populateOptions clears the
        // container first, so rebinding never stacks duplicate children.
        if(isDeliveryWithOptionsSelected(deliveryMode)) {
            populateOptions(deliveryMode.getOptions(), holder.itemView.getContext(), holder);
            holder.options.setVisibility(View.VISIBLE);
        } else {
            holder.options.setVisibility(View.GONE);
        }

        // The listener captures this position's mode, and each bind replaces the previous listener
        // on the recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedDeliveryMode(deliveryMode);
                // A chosen option belongs to the old mode, so it is dropped and the user must pick
                // a time again for the new mode.
                setSelectedDeliveryOptionItem(null);

                // A full rebind is needed because two rows change: the old row unticks and
                // collapses its options, and the new one ticks and may expand.
                notifyDataSetChanged();

                // Counts change only when the new mode has options; otherwise they keep their
                // earlier values.
                if (isDeliveryWithOptionsSelected()) {
                    setOptionCount(getSelectedDeliveryMode().getOptions().size());
                    setOptionHeaderCount(getSelectedDeliveryMode().getOptions().size());
                }

                // Post an event to measure current recyclerview size to be able to resize it
                EventBus.getDefault().post(new MeasureRecyclerViewEvent());
                // Post an event to validate delivery form
                EventBus.getDefault().post(new ValidateDeliveryFormEvent());
            }
        });

        // Checked state is set both ways on every bind because a recycled holder keeps whatever
        // state its last row had.
        if (selectedDeliveryMode != null &&
                selectedDeliveryMode.getCode().equals(getDeliveryModeItemList().get(position).getCode())) {
            holder.cbDeliveryMode.setChecked(true);
        } else {
            holder.cbDeliveryMode.setChecked(false);
        }
    }

    /**
     * True only for the row whose code matches the selected mode and which has at least one
     * option; this decides whether the row shows its options.
     */
    public boolean isDeliveryWithOptionsSelected(DeliveryModeItem deliveryMode) {
        return getSelectedDeliveryMode() != null
                && getSelectedDeliveryMode().getCode().equals(deliveryMode.getCode())
                && deliveryMode.getOptions() != null
                && !deliveryMode.getOptions().isEmpty();
    }

    /**
     * Same test made on the selected mode itself, for use when no row is at hand.
     */
    public boolean isDeliveryWithOptionsSelected() {
        return getSelectedDeliveryMode() != null
                && getSelectedDeliveryMode().getOptions() != null
                && !getSelectedDeliveryMode().getOptions().isEmpty();
    }

    /**
     * For each option this adds a days-from-now header and then a radio button labelled with the
     * part of day, a space and the time label. For example, two options give four children:
     * header, button, header, button.
     */
    private void populateOptions(List<DeliveryOptionItem> options, Context context, ViewHolder viewHolder) {
        viewHolder.options.removeAllViews();

        for (int i = 0; i < options.size(); i++) {
            RadioButton deliveryOption = (RadioButton) LayoutInflater.from(context)
                    .inflate(R.layout.delivery_option_item, viewHolder.options, false);
            deliveryOption.setText(options.get(i).getPartOfTheDayLabel().concat(" ").concat(options.get(i).getPartOfTheDayTimeLabel()));
            // The tag carries the option so the shared click logic can recover which one was
            // tapped.
            deliveryOption.setTag(options.get(i));

            deliveryOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedDeliveryOptionItem((DeliveryOptionItem) view.getTag());
                    // The buttons sit in a LinearLayout, not a RadioGroup, so exclusivity is kept
                    // by hand: every radio child is unchecked, skipping the header TextViews,
                    // before the tapped one is checked.
                    for (int i = 0; i < viewHolder.options.getChildCount(); i++) {
                        if (viewHolder.options.getChildAt(i) instanceof RadioButton) {
                            ((RadioButton) viewHolder.options.getChildAt(i)).setChecked(false);
                        }
                    }
                    ((RadioButton) view).setChecked(true);
                    EventBus.getDefault().post(new MeasureRecyclerViewEvent());
                    EventBus.getDefault().post(new ValidateDeliveryFormEvent());
                }
            });

            // With a single option there is nothing to choose, so it is selected and checked at
            // bind time, and validation is posted so the form sees the choice.
            if (options.size() == 1) {
                setSelectedDeliveryOptionItem(options.get(0));
                deliveryOption.setChecked(true);
                EventBus.getDefault().post(new ValidateDeliveryFormEvent());
            }

            TextView headeView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.delivery_option_item_header, viewHolder.options, false);
            headeView.setText(options.get(i).getDaysFromNowLabel());

            viewHolder.options.addView(headeView);
            viewHolder.options.addView(deliveryOption);
        }
    }

    public int getOptionHeaderCount() {
        return optionHeaderCount;
    }

    public void setOptionHeaderCount(int optionHeaderCount) {
        this.optionHeaderCount = optionHeaderCount;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    /**
     * Offers the same labels as a modal list dialog. Because it cannot be cancelled, it closes
     * only when an item is chosen, and that item's index picks the option to store.
     */
    private void showOptionDialog(List<DeliveryOptionItem> options, Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        String[] choiceList = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            choiceList[i] = options.get(i).getPartOfTheDayLabel().concat(" ").concat(options.get(i).getPartOfTheDayTimeLabel());
        }

        alertDialog.setCancelable(false);
        alertDialog.setItems(choiceList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setSelectedDeliveryOptionItem(options.get(which));
            }
        });
        alertDialog.show();
    }


    @Override
    public int getItemCount() {
        return getDeliveryModeItemList().size();
    }

    /**
     * Lazy creation means callers never get null, and a null list counts as empty.
     */
    public List<DeliveryModeItem> getDeliveryModeItemList() {
        if (deliveryModeItemList == null) {
            deliveryModeItemList = new ArrayList<>();
        }
        return deliveryModeItemList;
    }

    /**
     * The selection fields are left as they are, so a mode selected earlier stays checked if the
     * new list holds a mode with the same code.
     */
    public void setDeliveryModeItemList(List<DeliveryModeItem> deliveryModeItemList) {
        this.deliveryModeItemList = deliveryModeItemList;

        // Post an event to measure current recyclerview size to be able to resize it
        EventBus.getDefault().post(new MeasureRecyclerViewEvent());

        notifyDataSetChanged();
    }

    public DeliveryModeItem getSelectedDeliveryMode() {
        return selectedDeliveryMode;
    }

    public void setSelectedDeliveryMode(DeliveryModeItem selectedDeliveryMode) {
        this.selectedDeliveryMode = selectedDeliveryMode;
    }

    public DeliveryOptionItem getSelectedDeliveryOptionItem() {
        return selectedDeliveryOptionItem;
    }

    public void setSelectedDeliveryOptionItem(DeliveryOptionItem selectedDeliveryOptionItem) {
        this.selectedDeliveryOptionItem = selectedDeliveryOptionItem;
    }

    /**
     * Looks up the row's views once per inflated row so binds can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbDeliveryMode;
        TextView tvDescriptionText;
        TextView tvDeliveryModeCost;
        /**
         * Container that populateOptions fills with header and radio-button pairs.
         */
        LinearLayout options;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cbDeliveryMode = itemView.findViewById(R.id.cb_delivery_mode);
            tvDescriptionText = itemView.findViewById(R.id.tv_description_text);
            tvDeliveryModeCost = itemView.findViewById(R.id.tv_delivery_mode_cost);
            options = itemView.findViewById(R.id.options);
        }
    }
}
