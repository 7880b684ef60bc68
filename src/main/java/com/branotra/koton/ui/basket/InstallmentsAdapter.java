/*
 * Lists the installment options for a card payment, checks the selected one and reports selections
 * over EventBus. The selection lives in selectedInstallment and is compared by option number, so a
 * new list with the same option number keeps that row checked. Choosing a different row posts an
 * InstallmentClickedEvent carrying the card number given at construction.
 */
package com.branotra.koton.ui.basket;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branotra.koton.R;
import com.branotra.koton.events.InstallmentClickedEvent;
import com.branotra.koton.events.ValidateDeliveryFormEvent;
import com.branotra.koton.model.InstallmentModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class InstallmentsAdapter extends RecyclerView.Adapter<InstallmentsAdapter.ViewHolder>{
    private List<InstallmentModel> installments;
    /**
     * Card number, passed unchanged into every InstallmentClickedEvent.
     */
    private String ccNumber;

    public InstallmentModel getSelectedInstallment() {
        return selectedInstallment;
    }

    public void setSelectedInstallment(InstallmentModel selectedInstallment) {
        this.selectedInstallment = selectedInstallment;
        notifyDataSetChanged();
    }

    InstallmentModel selectedInstallment;

    public List<InstallmentModel> getInstallments() {
        if(installments == null)
            installments = new ArrayList<>();
        return installments;
    }

    public void setInstallments(List<InstallmentModel> installments) {
        this.installments = installments;
        notifyDataSetChanged();
    }

    public InstallmentsAdapter(List<InstallmentModel> installments, String ccNumber) {
        this.installments = installments;
        this.ccNumber = ccNumber;
        // The first option is selected by default and announced at once, together with a
        // delivery-form validation request, so listeners see a selection without a click. A null
        // or empty list posts nothing.
        if(installments != null && !installments.isEmpty()) {
            setSelectedInstallment(installments.get(0));
            EventBus.getDefault().post(new InstallmentClickedEvent(installments.get(0), ccNumber));
            EventBus.getDefault().post(new ValidateDeliveryFormEvent());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.installments_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final InstallmentModel installmentItem = getInstallments().get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the option that is already selected does nothing; only a different
                // option number updates the selection and posts an event.
                if(getSelectedInstallment() == null || getSelectedInstallment().getOption() != installmentItem.getOption()) {
                    setSelectedInstallment(installmentItem);
                    EventBus.getDefault().post(new InstallmentClickedEvent(installmentItem, ccNumber));
                }
            }
        });

        // Set in both branches because a recycled row may still be checked.
        if(getSelectedInstallment() != null)
            holder.cb_option.setChecked(getSelectedInstallment().getOption() == installmentItem.getOption());
        else
            holder.cb_option.setChecked(false);

        // Rows alternate colors, starting with position 0: even positions get the divider color
        // and odd positions white.
        if(position % 2 == 1)
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
        else
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.account_divider_color));

        // The option number both picks the plural form and fills the format argument.
        holder.cb_option.setText(holder.cb_option.getContext().getResources().getQuantityString(R.plurals.numberOfInstallments, installmentItem.getOption(), installmentItem.getOption()));
        holder.tv_payment_amount.setText(installmentItem.getPaymentAmount());
        holder.tv_total_amount.setText(installmentItem.getTotalAmount());
    }

    @Override
    public int getItemCount() {
        return getInstallments().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_payment_amount;
        TextView tv_total_amount;
        CheckBox cb_option;

        public ViewHolder(View itemView) {
            super(itemView);
            cb_option = itemView.findViewById(R.id.cb_option);
            tv_payment_amount = itemView.findViewById(R.id.tv_payment_amount);
            tv_total_amount = itemView.findViewById(R.id.tv_total_amount);
        }
    }

    /**
     * Empties the list and clears the selection without posting any event.
     */
    public void reset() {
        setInstallments(new ArrayList<InstallmentModel>());
        selectedInstallment = null;
        notifyDataSetChanged();
    }
}
