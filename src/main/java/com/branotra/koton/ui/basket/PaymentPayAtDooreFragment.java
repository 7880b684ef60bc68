/*
 * Shows three HTML messages for the pay-at-door method and refreshes them when an event brings new
 * method data. The method item arrives in the fragment arguments under the pager's payment-method
 * key. Its code is kept and compared with each item of an UpdatePayAtDoorMessages event. The event
 * bus subscription lasts from view creation until view destruction.
 */
package com.branotra.koton.ui.basket;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.branotra.koton.R;
import com.branotra.koton.events.UpdatePayAtDoorMessages;
import com.branotra.koton.model.PaymentMethodItem;
import com.branotra.koton.ui.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

public class PaymentPayAtDooreFragment extends BaseFragment {

    String paymentCode;

    @BindView(R.id.tv_message1)
    TextView tv_message1;

    @BindView(R.id.tv_message2)
    TextView tv_message2;

    @BindView(R.id.tv_message3)
    TextView tv_message3;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_pay_at_doore;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // Arguments must hold a PaymentMethodItem under this key, or the cast or getCode call
        // fails.
        PaymentMethodItem paymentMethodItem = (PaymentMethodItem) getArguments().getSerializable(PaymentInfoAdapter.BUNDLE_KEY_PAYMENT_METHOD);
        paymentCode = paymentMethodItem.getCode();
        populateMessages(paymentMethodItem);

        // Registered only after paymentCode and the views are ready, so an incoming event can
        // match and render.
        registerEventBus();
    }

    private void populateMessages(PaymentMethodItem paymentMethodItem) {
        tv_message1.setText(Html.fromHtml(paymentMethodItem.getAboveMaxErrorMessage()));
        tv_message2.setText(Html.fromHtml(paymentMethodItem.getCorrectMessage()));
        tv_message3.setText(Html.fromHtml(paymentMethodItem.getUnderMinErrorMessage()));

    }

    @Subscribe
    public void onUpdatePayAtDoorMessages(UpdatePayAtDoorMessages updatePayAtDoorMessages) {
        for (PaymentMethodItem paymentMethodItem :
                updatePayAtDoorMessages.getPaymentMethods()) {
            // Each matching item re-renders all three messages, so with duplicate codes the last
            // match wins.
            if (paymentMethodItem.getCode().equals(paymentCode)){
                populateMessages(paymentMethodItem);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated so events stop once the views are gone.
        unregisterEventBus();
    }
}
