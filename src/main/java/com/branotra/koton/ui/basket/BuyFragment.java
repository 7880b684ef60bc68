/*
 * Drives a three-step checkout screen: choose delivery and billing addresses, choose a delivery
 * mode, then pay by card, MasterPass card or pay-at-door and place the order. Each step's server
 * reply unlocks the next one. An accepted address loads delivery modes, an accepted mode builds
 * the payment tabs, and each selected tab switches the payment mode and reloads price rows and
 * agreements. Retrofit callbacks and EventBus subscribers share state through fields such as the
 * cart, the last accepted payment code, the MasterPass token and refNo. Placing an order may pass
 * through verification or 3-D Secure activities, whose results come back in onActivityResult.
 */
package com.branotra.koton.ui.basket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cardtek.masterpass.MasterPassServices;
import cardtek.masterpass.data.Card;
import cardtek.masterpass.data.MasterPassCard;
import cardtek.masterpass.interfaces.DirectPurchaseListener;
import cardtek.masterpass.interfaces.PurchaseListener;
import cardtek.masterpass.interfaces.RegisterAndPurchaseListener;
import cardtek.masterpass.response.InternalError;
import cardtek.masterpass.response.ServiceError;
import cardtek.masterpass.response.ServiceResult;
import cardtek.masterpass.results.DirectPurchaseResult;
import cardtek.masterpass.results.PurchaseResult;
import cardtek.masterpass.results.RegisterAndPurchaseResult;
import cardtek.masterpass.util.MasterPassInfo;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.core.MasterpassOTPActivity;
import com.branotra.koton.core.MasterpassWebViewActivity;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.core.WebViewActivity;
import com.branotra.koton.customview.SweetSansBoldTextView;
import com.branotra.koton.customview.SweetSansRegularTextInputEditText;
import com.branotra.koton.customview.SweetSansRegularTextView;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.AddressRefreshEvent;
import com.branotra.koton.events.GoToCheckoutSuccessEvent;
import com.branotra.koton.events.InstallmentClickedEvent;
import com.branotra.koton.events.MeasureRecyclerViewEvent;
import com.branotra.koton.events.RefreshCartEvent;
import com.branotra.koton.events.UpdateCartItemCount;
import com.branotra.koton.events.UpdatePayAtDoorMessages;
import com.branotra.koton.events.ValidateDeliveryFormEvent;
import com.branotra.koton.events.VerifyMasterpassNewCardPurchaseOTP;
import com.branotra.koton.events.VerifyMasterpassNewCardPurchaseWebview;
import com.branotra.koton.events.VerifyMasterpassSavedCardPurchaseOTP;
import com.branotra.koton.events.VerifyMasterpassSavedCardPurchaseWebview;
import com.branotra.koton.model.AgreementItem;
import com.branotra.koton.model.CompleteRegisterModel;
import com.branotra.koton.model.CreditCartInfoRequestModel;
import com.branotra.koton.model.CustomerAddressListItem;
import com.branotra.koton.model.DeliveryModeItem;
import com.branotra.koton.model.MasterPassTokenModel;
import com.branotra.koton.model.OrderModel;
import com.branotra.koton.model.OrderSummary;
import com.branotra.koton.model.PaymentMethodItem;
import com.branotra.koton.model.PriceItem;
import com.branotra.koton.model.ShoppingCart;
import com.branotra.koton.model.request.DeliveryModesRequest;
import com.branotra.koton.model.request.OrderDetailRequest;
import com.branotra.koton.model.request.PlaceOrderRequest;
import com.branotra.koton.model.request.SwitchDeliveryModeRequest;
import com.branotra.koton.model.request.SwitchPaymentModeRequest;
import com.branotra.koton.model.response.AggreementsResponse;
import com.branotra.koton.model.response.CustomerAddressResponse;
import com.branotra.koton.model.response.DeliveryModesResponse;
import com.branotra.koton.model.response.MasterPassPurchaseTokenResponse;
import com.branotra.koton.model.response.OrderDetailResponse;
import com.branotra.koton.model.response.OrderSummarResponse;
import com.branotra.koton.model.response.PlaceOrderResponse;
import com.branotra.koton.model.response.ShoppingCartResponse;
import com.branotra.koton.model.response.SwitchDeliveryModeResponse;
import com.branotra.koton.model.response.SwitchPaymentModeResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.DeviceUtils;
import com.branotra.koton.utils.LocaleUtils;
import com.branotra.koton.utils.PrefUtil;
import com.branotra.koton.utils.event.EventUtils;
import com.branotra.koton.utils.event.trackers.FacebookContentHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    public static final String BUNDLE_KEY_SHOPPING_CART = "BUNDLE_KEY_SHOPPING_CART";
    public static final String BUNDLE_KEY_IS_GUEST = "BUNDLE_KEY_IS_GUEST";
    public static final String BUNDLE_KEY_IS_MASTERPASS_ENABLED = "BUNDLE_KEY_IS_MASTERPASS_ENABLED";
    @BindView(R.id.scrollView)
    LinearLayout scrollView;
    @BindView(R.id.iv_back_arrow)
    ImageView iv_back_arrow;
    /**
     * Holds the typed identity or tax number. validateInvoiceForm checks only its length, and the
     * order builders copy its text into the request as a national id or a tax number.
     */
    @BindView(R.id.et_e_invoice_input)
    SweetSansRegularTextInputEditText et_e_invoice_input;
    @BindView(R.id.til_e_invoice_input)
    TextInputLayout til_e_invoice_input;
    @BindView(R.id.til_e_invoice)
    TextInputLayout til_e_invoice;
    /**
     * Works as a read-only picker. onViewCreated removes its key listener, so a tap opens
     * showEInvoiceDialog and no keyboard appears.
     */
    @BindView(R.id.et_e_invoice)
    EditText et_e_invoice;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_payment_info)
    ViewPager vpPaymentInfo;
    @BindView(R.id.tv_step_address_header)
    TextView tvStepAddressHeader;
    @BindView(R.id.tv_step_number_address)
    TextView tvStepNumberAddress;
    @BindView(R.id.iv_step_done_address)
    ImageView ivStepDoneAddress;
    @BindView(R.id.ll_address_form)
    LinearLayout llAddressForm;
    @BindView(R.id.ll_edit_address_form)
    LinearLayout llEditAddressForm;
    @BindView(R.id.tv_delivery_address_label)
    SweetSansRegularTextView tvDeliveryAddressLabel;
    @BindView(R.id.ll_selected_addresses)
    LinearLayout llSelectedAddresses;
    @BindView(R.id.tv_billing_address_label)
    SweetSansRegularTextView tvBillingAddressLabel;
    @BindView(R.id.ll_billing_address)
    LinearLayout llBillingAddress;
    @BindView(R.id.rv_default_address)
    RecyclerView rvDefaultAddress;
    @BindView(R.id.rv_billing_address)
    RecyclerView rvBillingAddress;
    /**
     * When checked, the billing list is hidden. Every order builder then sends an empty billing
     * address id together with the same-as-delivery flag.
     */
    @BindView(R.id.cb_same_as_delivery_address)
    CheckBox cbSameAsDeliveryAddress;
    @BindView(R.id.cb_want_electronic_bill)
    CheckBox cbWantElectronicBill;
    @BindView(R.id.tv_delivery_address_address_name)
    SweetSansBoldTextView tvDeliveryAddressAddressName;
    @BindView(R.id.tv_delivery_address_address_description)
    SweetSansRegularTextView tvDeliveryAddressAddressDescription;
    @BindView(R.id.tv_billing_address_address_name)
    SweetSansBoldTextView tvBillingAddressAddressName;
    @BindView(R.id.tv_billing_address_address_description)
    SweetSansRegularTextView tvBillingAddressAddressDescription;
    /**
     * Any change of this box reruns validateFormInformation. The edit handlers uncheck it in code,
     * which disables the complete-order button until the user accepts again.
     */
    @BindView(R.id.cb_accept_terms)
    CheckBox cbAcceptTerms;
    @BindView(R.id.tv_kvkk)
    TextView tv_kvkk;
    @BindView(R.id.tv_address_continue)
    TextView tv_address_continue;
    /**
     * Enabled only while isFormValid holds; the passive state also greys it out.
     */
    @BindView(R.id.tv_complete_payment)
    TextView tvCompletePayment;
    @BindView(R.id.tv_step_number_delivery)
    TextView tvStepNumberDelivery;
    @BindView(R.id.iv_step_done_delivery)
    ImageView ivStepDoneDelivery;
    @BindView(R.id.tv_step_delivery_header)
    TextView tvStepDeliveryHeader;
    @BindView(R.id.ll_delivery_form)
    LinearLayout llDeliveryForm;
    @BindView(R.id.ll_edit_delivery_form)
    LinearLayout llEditDeliveryForm;
    /**
     * Its height is set by hand in onMeasureRecyclerViewEvent and not by the list's own measuring.
     */
    @BindView(R.id.rv_deliver_modes_list)
    RecyclerView rvDeliverModesListRoot;
    @BindView(R.id.tv_delivery_continue)
    TextView tv_delivery_continue;
    @BindView(R.id.tv_delivery_mode)
    TextView tvDeliveryMode;
    @BindView(R.id.tv_delivery_mode_cost)
    TextView tvDeliveryModeCost;
    @BindView(R.id.tv_delivery_mode_description_text)
    TextView tvDeliveryModeDescriptionText;
    @BindView(R.id.ll_selected_delivery)
    LinearLayout llSelectedDelivery;
    @BindView(R.id.tv_step_number_payment)
    TextView tvStepNumberPayment;
    @BindView(R.id.iv_step_done_payment)
    ImageView ivStepDonePayment;
    @BindView(R.id.tv_step_payment_header)
    TextView tvStepPaymentHeader;
    @BindView(R.id.ll_payment_form)
    LinearLayout llPaymentForm;
    @BindView(R.id.ll_edit_payment_form)
    LinearLayout llEditPaymentForm;
    @BindView(R.id.ll_price_items)
    LinearLayout ll_price_items;
    @BindView(R.id.ll_agreements)
    LinearLayout llAgreements;
    @BindView(R.id.ll_want_electronic_bill_form)
    LinearLayout llWantElectronicBillForm;
    LinearLayout llDeliveryAddress;
    /**
     * The cart passed in the arguments, replaced whenever onShoppingCartResponseEvent accepts a
     * reply. Its grand total, id, coupon code and items feed the MasterPass amount and the
     * purchase analytics.
     */
    ShoppingCart shoppingCartResponse;
    /**
     * Chooses locally stored addresses over a network fetch and sends full address objects in
     * placeOrderCustomer. It also keeps card payments on the non-MasterPass path in
     * onCompletePaymentClick.
     */
    boolean isGuest;
    /**
     * Passed to PaymentInfoAdapter when the payment tabs are built.
     */
    boolean isMasterpassEnabled;
    /**
     * The two address adapters are filled from the same address list, each with its own default
     * address and its own selection.
     */
    AddressListAdapter deliveryAddressListAdapter;
    AddressListAdapter billingAddressListAdapter;
    /**
     * Holds the selected delivery mode and option. It is created in onViewCreated but attached to
     * its list only in populateDeliveryModes.
     */
    DeliveryModesAdapter deliveryModesAdapter;
    /**
     * Null until the first successful delivery-mode switch. isFormValid treats null as invalid,
     * and the payment and MasterPass handlers expect it to be built.
     */
    PaymentInfoAdapter paymentInfoAdapter;
    /**
     * Copied from the current card page when the order button is pressed. The token's msisdn goes
     * to the verification screens, and its token string goes into the register model in
     * gotoCheckoutSuccess.
     */
    MasterPassServices masterPassServices;
    MasterPassTokenModel masterPassToken;
    /**
     * Reference number carried through the MasterPass calls. It starts as the card page's value
     * and is overwritten by verification and direct-purchase results, so the OTP screen and the
     * register model get the latest one.
     */
    String refNo;
    /**
     * Code of the payment method the server last accepted in switchPaymentMode. Every order
     * request sends it as the payment method, and a rejected switch leaves the earlier code in
     * place.
     */
    String lastPaymentCode;
    List<AgreementItem> agreementsList;
    /**
     * Selects the required length in validateInvoiceForm: TCKN needs 11 characters and VERGI needs
     * 10. Only showEInvoiceDialog changes it.
     */
    private InvoiceType eInvoiceType = InvoiceType.TCKN;
    /**
     * Index picked in the invoice dialog. Index 0 puts the typed number into nationalId and any
     * other index puts it into taxNumber. It is kept in step with eInvoiceType.
     */
    int selectedInvoiceType = 0;

    /**
     * Stores the cart as a Serializable and the two flags in the fragment arguments, so they
     * survive fragment recreation and are read back in onViewCreated.
     */
    public static BuyFragment newInstance(ShoppingCart shoppingCart, boolean isGuest, boolean isMasterpassEnabled) {

        BuyFragment fragment = new BuyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_SHOPPING_CART, shoppingCart);
        bundle.putBoolean(BUNDLE_KEY_IS_GUEST, isGuest);
        bundle.putBoolean(BUNDLE_KEY_IS_MASTERPASS_ENABLED, isMasterpassEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onDestroyView unregisters, so events posted while the view is gone are not delivered
        // here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tapping empty space in the form hides the keyboard.
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCreditCardKeyboard();
            }
        });
        // With the key listener removed, the field cannot be typed into but still takes clicks, so
        // the invoice type can change only through the dialog.
        et_e_invoice.setKeyListener(null);
        et_e_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEInvoiceDialog();
            }
        });
        // Validates after every edit, so the length error appears or clears while the user types.
        // The returned boolean is ignored here.
        et_e_invoice_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInvoiceForm(s.length());
            }
        });
        // When the field gains focus in identity mode, any shown error is replaced with an empty
        // message. Tax mode keeps its error.
        et_e_invoice_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && eInvoiceType == InvoiceType.TCKN) {
                    til_e_invoice_input.setError("");
                }
            }
        });
        // The invoice sub-form is visible only while e-invoice is requested. The order builders
        // add the number only when this box is checked.
        cbWantElectronicBill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    llWantElectronicBillForm.setVisibility(View.VISIBLE);
                } else {
                    llWantElectronicBillForm.setVisibility(View.GONE);
                }
            }
        });
        // getArguments() must not be null here, so the fragment has to be created with these
        // arguments, as newInstance does.
        shoppingCartResponse = (ShoppingCart) getArguments().getSerializable(BUNDLE_KEY_SHOPPING_CART);
        isGuest = getArguments().getBoolean(BUNDLE_KEY_IS_GUEST, false);
        isMasterpassEnabled = getArguments().getBoolean(BUNDLE_KEY_IS_MASTERPASS_ENABLED, false);
        // The first price rows come from the passed cart. A null cart leaves the summary empty
        // until a server reply redraws it.
        if (shoppingCartResponse != null) {
            updateShoppingCartSummary(shoppingCartResponse.getOrderSummary());
        }
        // Two-column grid. The row count in populateAddressLists assumes two addresses per row.
        rvDefaultAddress.setLayoutManager(new GridLayoutManager(getContext(), 2));
        deliveryAddressListAdapter = new AddressListAdapter(isGuest);
        rvDefaultAddress.setAdapter(deliveryAddressListAdapter);

        rvBillingAddress.setLayoutManager(new GridLayoutManager(getContext(), 2));
        billingAddressListAdapter = new AddressListAdapter(isGuest);
        rvBillingAddress.setAdapter(billingAddressListAdapter);

        // Created here but attached to its RecyclerView only when delivery modes arrive.
        // isFormValid queries it from the first terms-box change onward.
        deliveryModesAdapter = new DeliveryModesAdapter();

        // Nested scrolling is off and populateAddressLists sets both heights by hand, so the grids
        // take their full height inside the outer layout.
        rvBillingAddress.setNestedScrollingEnabled(false);
        rvDefaultAddress.setNestedScrollingEnabled(false);
        // Hides the billing grid when billing matches delivery. The grid's adapter is not touched,
        // so its selection is still there if the box is unchecked.
        cbSameAsDeliveryAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rvBillingAddress.setVisibility(View.GONE);
                } else {
                    rvBillingAddress.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each change of the terms box reruns the full form check, so the complete-order button
        // follows it.
        cbAcceptTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                validateFormInformation();
            }
        });
        // The characters from index 108 up to 115 (exclusive) of this resource become a link. The
        // string must be at least 115 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        String kvkkText = getString(R.string.checkout_kvkk);
        SpannableStringBuilder ssb = new SpannableStringBuilder(kvkkText);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Opens the personal-data page with the icon and URL held in CustomerUtils. The
                // title argument is null.
                startActivity(TitleWebviewActivity.newIntent(getContext(), null, CustomerUtils.personalDataProtection.getIcon(), CustomerUtils.personalDataProtection.getUrl()));
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Paints the link text black instead of the theme's link color.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        }, 108, 115, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_kvkk.setText(ssb);
        // A ClickableSpan receives taps only when the TextView uses a LinkMovementMethod.
        tv_kvkk.setMovementMethod(new LinkMovementMethod());
        // Guests read addresses stored on the device, and logged-in users fetch them from the
        // server. Both paths end in populateAddressLists.
        if (isGuest) {
            populateAddressLists(DataManager.getCustomerAddressesLocal());
        } else {
            getCustomerAddresses();
        }
    }

    /**
     * Sets or clears the input's error and returns whether the length fits the chosen type.
     * Example: in TCKN mode 10 characters shows the eleven-character error and returns false, and
     * 11 clears it and returns true. In VERGI mode exactly 10 is valid. Length 0 shows the
     * enter-number error for the current type. Only the length is checked, never the characters.
     */
    private boolean validateInvoiceForm(int length) {
        if (length > 0) {
            if (eInvoiceType == InvoiceType.TCKN) {
                if (length == 11) {
                    til_e_invoice_input.setError(null);
                    return true;
                } else {
                    til_e_invoice_input.setError(getString(R.string.string_extension_enter_identity_number_with_eleven_characters));
                    return false;
                }
            } else if (eInvoiceType == InvoiceType.VERGI) {
                if (length == 10) {
                    til_e_invoice_input.setError(null);
                    return true;
                } else {
                    til_e_invoice_input.setError(getString(R.string.string_extension_enter_tax_number_with_ten_characters));
                    return false;
                }
            }
        } else {
            if (eInvoiceType == InvoiceType.TCKN) {
                til_e_invoice_input.setError(getString(R.string.string_extension_enter_identity_number));
                return false;
            } else {
                til_e_invoice_input.setError(getString(R.string.string_extension_enter_tax_number));
                return false;
            }
        }
        return false;
    }

    /**
     * Offers the two invoice types in list order: index 0 is the identity number and 1 is the tax
     * number. Picking one writes its label into the picker, clears the typed number, and sets the
     * hint, eInvoiceType and selectedInvoiceType together, so validation and the request field
     * stay in step.
     */
    public void showEInvoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final String[] items = {getString(R.string.checkout_e_invoice_identity_number), getString(R.string.checkout_e_invoice_tax_number)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                et_e_invoice.setText(items[which]);
                // setText fires the text watcher, which validates the now empty input and sets an
                // error. The next line removes that error. eInvoiceType still holds the old type
                // at this point.
                et_e_invoice_input.setText("");
                til_e_invoice_input.setError(null);
                selectedInvoiceType = which;
                if (which == 0) {
                    til_e_invoice_input.setHint(getString(R.string.checkout_e_invoice_identity_number_placeholder));
                    eInvoiceType = InvoiceType.TCKN;
                } else {
                    til_e_invoice_input.setHint(getString(R.string.checkout_e_invoice_tax_number_placeholder));
                    eInvoiceType = InvoiceType.VERGI;
                }

            }
        });
        builder.show();

    }

    /**
     * Enables or disables the complete-order button from isFormValid. It is called from the terms
     * box and from ValidateDeliveryFormEvent.
     */
    private void validateFormInformation() {
        if (isFormValid()) {
            makeCompleteOrderButtonActive();
        } else {
            makeCompleteOrderButtonPassive();
        }
    }

    /**
     * Checks in this order: terms accepted, a delivery address selected, a delivery mode (and an
     * option if the mode has options) chosen, and payment tabs built. Only the current tab is
     * checked. A card page must report valid payment info, and any other page type, such as
     * pay-at-door, counts as valid.
     */
    private boolean isFormValid() {
        if (!cbAcceptTerms.isChecked()) {
            return false;
        }
        if (deliveryAddressListAdapter.getSelectedAddress() == null) {
            return false;
        }
        if (!isValidDeliveryForm()) {
            return false;
        }
        if (deliveryModesAdapter.getSelectedDeliveryMode() == null) {
            return false;
        }

        if (paymentInfoAdapter == null) {
            return false;
        } else {
            if (paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem()) instanceof PaymentCreditCardFragment) {
                PaymentCreditCardFragment f = (PaymentCreditCardFragment) paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem());
                return f.isPaymentInfoValid();
            } else {
                return true;
            }
        }
    }

    /**
     * The passive state keeps white text on a grey background and disables the view, so the click
     * handler for tv_complete_payment cannot run.
     */
    private void makeCompleteOrderButtonPassive() {
        tvCompletePayment.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tvCompletePayment.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.disable_button_gray));
        tvCompletePayment.setEnabled(false);
    }

    private void makeCompleteOrderButtonActive() {
        tvCompletePayment.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tvCompletePayment.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        tvCompletePayment.setEnabled(true);
    }

    /**
     * Fetches saved addresses with the preference auth token. Only status 200 fills the lists. A
     * user message is shown whenever present, whatever the status, and the returned token is saved
     * for any HTTP success. On Android, Retrofit delivers these callbacks on the main thread, so
     * views are touched directly.
     */
    private void getCustomerAddresses() {
        Call<CustomerAddressResponse> call = NetworkApi.getInstance(getContext()).customerAddresses(PrefUtil.getAuthToken(getContext()));
        showProgressBar();
        call.enqueue(new Callback<CustomerAddressResponse>() {
            @Override
            public void onResponse(Call<CustomerAddressResponse> call, Response<CustomerAddressResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().getCode() == 200) {
                        populateAddressLists(response.body());
                    }
                    if (response.body().getStatus().getUserMessage() != null) {
                        AlertUtils.getAlertDialog(getContext(), true, response.body().getStatus().getUserMessage().getMessage()).setPositiveButton(R.string.alert_ok, null).create().show();
                    }
                    DataManager.saveToken(response.body().getStatus().getToken());
                } else {
                    AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_error_occured).setPositiveButton(R.string.alert_ok, null).create().show();
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<CustomerAddressResponse> call, Throwable t) {
                AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_error_occured).setPositiveButton(R.string.alert_ok, null).create().show();
                hideProgressBar();
            }
        });
    }

    /**
     * A null response, or a null address list, becomes an empty list with no defaults. Both
     * adapters are therefore always given a non-null list.
     */
    private void populateAddressLists(CustomerAddressResponse res) {
        if (res == null) {
            res = new CustomerAddressResponse();
            res.setCustomerAddresses(new ArrayList<>());
            res.setCustomerDefaultBillingAddress(null);
            res.setCustomerDefaultShippingAddress(null);
        }
        List<CustomerAddressListItem> customerAddresses = res.getCustomerAddresses();
        CustomerAddressListItem defaultBillingAddress = res.getCustomerDefaultBillingAddress();
        CustomerAddressListItem defaultShippingAddress = res.getCustomerDefaultShippingAddress();
        if (customerAddresses == null) {
            customerAddresses = new ArrayList<>();
        }
        deliveryAddressListAdapter.setCustomerAddresses(customerAddresses, defaultShippingAddress);
        billingAddressListAdapter.setCustomerAddresses(customerAddresses, defaultBillingAddress);

        // Each grid row is a card height plus the largest margin. lineCount is size/2+1, so 0
        // addresses give 1 row, 3 give 2 rows and 4 give 3 rows. rvDefaultAddress is handed the
        // same LayoutParams object, so both grids get this height.
        ViewGroup.LayoutParams params = rvBillingAddress.getLayoutParams();
        int height = getResources().getDimensionPixelSize(R.dimen.card_image_height_2) + getResources().getDimensionPixelSize(R.dimen.app_margin_largest);
        int lineCount = customerAddresses.size() == 0 ? 1 : customerAddresses.size() / 2 + 1;
        params.height = lineCount * height;
        rvBillingAddress.setLayoutParams(params);
        rvDefaultAddress.setLayoutParams(params);
    }

    /**
     * Accepts only refreshes tagged with the host activity's uuid and ignores refreshes meant for
     * other screens. The host must be a BaseActivity, or the cast throws ClassCastException. No
     * thread mode is given, so it runs on the posting thread.
     */
    @Subscribe
    public void onAddressRefreshEvent(AddressRefreshEvent event) {
        if (((BaseActivity) getActivity()).getUuid().equals(event.getUuid())) {
            populateAddressLists(event.getCustomerAddressResponse());
        }
    }

    /**
     * Continues only when a delivery address is selected and, if e-invoice is checked, the number
     * has a valid length. && binds tighter than ||, so an unchecked box skips validation. The
     * analytics event goes out right after the request is queued, before the server answers.
     */
    @OnClick(R.id.tv_address_continue)
    public void onAddressContinueClick() {
        if (deliveryAddressListAdapter.getSelectedAddress() != null && (!cbWantElectronicBill.isChecked() || (cbWantElectronicBill.isChecked()) && validateInvoiceForm(et_e_invoice_input.length()))) {
            getDeliveryModes();
            EventUtils.sendCustomerInformationEvent(shoppingCartResponse);
        }
    }

    /**
     * Folds the address step into its summary and opens the delivery step with no selected-mode
     * summary. Both adapters need a selection, because the billing name and description are read
     * even when billing equals delivery. The combined label is used when the box is checked or
     * both selections share an address id. The id comparison is skipped when the box is checked.
     */
    public void collapseAddressForm() {
        llAddressForm.setVisibility(View.GONE);
        llEditAddressForm.setVisibility(View.VISIBLE);
        tvStepNumberAddress.setVisibility(View.GONE);
        ivStepDoneAddress.setVisibility(View.VISIBLE);
        tvStepAddressHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_bold_edittext_label));

        llSelectedAddresses.setVisibility(View.VISIBLE);
        if (cbSameAsDeliveryAddress.isChecked() ||
                (billingAddressListAdapter.getSelectedAddress().getCustomerAddressId().equals(deliveryAddressListAdapter.getSelectedAddress().getCustomerAddressId()))) {
            tvDeliveryAddressLabel.setText(R.string.checkout_delivery_and_billing_address);
            llBillingAddress.setVisibility(View.GONE);
        } else {
            tvDeliveryAddressLabel.setText(R.string.checkout_delivery_address);
            llBillingAddress.setVisibility(View.VISIBLE);
        }
        // Uppercasing with the Turkish locale maps i to İ, so "izmir" is shown as "İZMİR".
        tvBillingAddressAddressName.setText(billingAddressListAdapter.getSelectedAddress().getName().toUpperCase(new Locale("tr")));
        tvDeliveryAddressAddressName.setText(deliveryAddressListAdapter.getSelectedAddress().getName().toUpperCase(new Locale("tr")));
        // The description has the street address on the first line and "county / city" on the
        // second.
        tvBillingAddressAddressDescription.setText(billingAddressListAdapter.getSelectedAddress().getAddress()
                .concat("\n").concat(billingAddressListAdapter.getSelectedAddress().getCountyName()).concat(" / ").concat(billingAddressListAdapter.getSelectedAddress().getCityName()));
        tvDeliveryAddressAddressDescription.setText(deliveryAddressListAdapter.getSelectedAddress().getAddress()
                .concat("\n").concat(deliveryAddressListAdapter.getSelectedAddress().getCountyName()).concat(" / ").concat(deliveryAddressListAdapter.getSelectedAddress().getCityName()));

        llDeliveryForm.setVisibility(View.VISIBLE);
        llEditDeliveryForm.setVisibility(View.GONE);
        llSelectedDelivery.setVisibility(View.GONE);
        tvStepDeliveryHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        tvStepNumberDelivery.setVisibility(View.VISIBLE);
        ivStepDoneDelivery.setVisibility(View.GONE);
    }

    /**
     * Asks for the modes available at the selected delivery address's city and county. Only status
     * 200 moves the screen forward. Otherwise the server's user message or a generic error is
     * shown and the address step stays open.
     */
    private void getDeliveryModes() {
        Call<DeliveryModesResponse> call = NetworkApi.getInstance(getContext()).deliveryModes(new DeliveryModesRequest(deliveryAddressListAdapter.getSelectedAddress().getCityId(), deliveryAddressListAdapter.getSelectedAddress().getCountyId()), PrefUtil.getAuthToken(getContext()));
        showProgressBar();
        call.enqueue(new Callback<DeliveryModesResponse>() {
            @Override
            public void onResponse(Call<DeliveryModesResponse> call, Response<DeliveryModesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().getCode() == 200) {
                        collapseAddressForm();
                        populateDeliveryModes(response.body().getDeliveryModes());
                    } else if (response.body().getStatus().getUserMessage() != null) {
                        AlertUtils.getAlertDialog(getContext(), true, response.body().getStatus().getUserMessage().getMessage()).setPositiveButton(R.string.alert_ok, null).create().show();
                    } else {
                        AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_error_occured).setPositiveButton(R.string.alert_ok, null).create().show();
                    }
                    DataManager.saveToken(response.body().getStatus().getToken());
                } else {
                    AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_error_occured).setPositiveButton(R.string.alert_ok, null).create().show();
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<DeliveryModesResponse> call, Throwable t) {
                AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_error_occured).setPositiveButton(R.string.alert_ok, null).create().show();
                hideProgressBar();
            }
        });
    }

    /**
     * Hides the agreement block while a new set is requested for the guest flag and the delivery
     * address. onGetAgreementsSuccess takes AggreementsResponse events that carry this fragment's
     * uuid and rebuilds the block.
     */
    private void getAgreements() {

        llAgreements.setVisibility(View.GONE);
        DataManager.getAgreements(isGuest, deliveryAddressListAdapter.getSelectedAddress(), getUuid());
    }

    @Subscribe
    public void onGetAgreementsSuccess(AggreementsResponse response) {
        // Replies tagged with another uuid belong to other requesters and are ignored.
        if (response.getUuid().equals(getUuid())) {
            agreementsList = response.getAgreements();
            populateAgreements(agreementsList);
        }
    }

    /**
     * Inflates one row per agreement and loads its HTML into a WebView with a null base URL. A
     * null or empty list hides the block and returns before the old rows are removed.
     */
    private void populateAgreements(List<AgreementItem> list) {
        if (list == null || list.isEmpty()) {
            llAgreements.setVisibility(View.GONE);
            return;
        }
        llAgreements.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.agreement_layout, llAgreements, false);
            WebView content = rootView.findViewById(R.id.tv_agreement_content);
            content.setBackgroundColor(Color.parseColor("#F7F7F7"));
            content.loadDataWithBaseURL(null, list.get(i).getContent(), "text/html", "UTF-8", null);
            LocaleUtils.updateConfig(getContext(), PrefUtil.getAppLanguage(getContext()));
            llAgreements.addView(rootView);
        }
        if (llAgreements.getChildCount() > 0) {
            llAgreements.setVisibility(View.VISIBLE);
        } else {
            llAgreements.setVisibility(View.GONE);
        }
    }

    /**
     * Preselects the mode the server marks as selected. If several are marked, the last one wins.
     * If none is marked, the adapter keeps its earlier selection. The list is handed over after
     * the adapter is attached.
     */
    private void populateDeliveryModes(List<DeliveryModeItem> deliveryModeItemList) {
        rvDeliverModesListRoot.setLayoutManager(new LinearLayoutManager(getContext()));
        for (DeliveryModeItem m : deliveryModeItemList) {
            if (m.isSelected()) {
                deliveryModesAdapter.setSelectedDeliveryMode(m);
            }
        }
        rvDeliverModesListRoot.setAdapter(deliveryModesAdapter);
        rvDeliverModesListRoot.setNestedScrollingEnabled(false);
        deliveryModesAdapter.setDeliveryModeItemList(deliveryModeItemList);
    }

    /**
     * Any ValidateDeliveryFormEvent reruns the full form check, so the complete-order button
     * follows delivery choices.
     */
    @Subscribe
    public void onValidateDeliveryForm(ValidateDeliveryFormEvent event) {
        validateFormInformation();
    }

    /**
     * Sizes the delivery list by hand from row counts. Without options it is rows times the row
     * height. With an options mode selected it adds headers times header height and options times
     * option height. Example: 3 rows of 60, 1 header of 40 and 4 options of 50 give 40 + 200 + 180
     * = 420 px.
     */
    @Subscribe
    public void onMeasureRecyclerViewEvent(MeasureRecyclerViewEvent event) {
        int itemCount = deliveryModesAdapter.getItemCount();
        ViewGroup.LayoutParams layoutParams = rvDeliverModesListRoot.getLayoutParams();
        if (deliveryModesAdapter.isDeliveryWithOptionsSelected()) {
            int optionHeaderHeight = getResources().getDimensionPixelSize(R.dimen.option_header_height);
            int optionHeight = getResources().getDimensionPixelSize(R.dimen.option_height);
            layoutParams.height = deliveryModesAdapter.getOptionHeaderCount() * optionHeaderHeight
                    + deliveryModesAdapter.getOptionCount() * optionHeight
                    + getResources().getDimensionPixelSize(R.dimen.delivery_mode_item_height) * itemCount;
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.delivery_mode_item_height) * itemCount;
        }
        rvDeliverModesListRoot.setLayoutParams(layoutParams);
        Log.e("SDFAF", layoutParams.height + " " + itemCount);
    }

    /**
     * Valid when a mode is selected and, if that mode has a non-empty option list, an option is
     * also selected. A mode with a null or empty option list needs no option.
     */
    public boolean isValidDeliveryForm() {
        if (deliveryModesAdapter.getSelectedDeliveryMode() != null) {
            if (deliveryModesAdapter.getSelectedDeliveryMode().getOptions() != null && !deliveryModesAdapter.getSelectedDeliveryMode().getOptions().isEmpty()) {
                return deliveryModesAdapter.getSelectedDeliveryOptionItem() != null;
            }
            return true;
        }
        return false;
    }

    /**
     * Sends the chosen mode to the server. The step collapses only when that call succeeds.
     */
    @OnClick(R.id.tv_delivery_continue)
    public void onDeliveryContinueClick() {
        switchDeliveryMode();
        hideCreditCardKeyboard();
    }

    /**
     * Shows the delivery step as done and displays the selected-mode summary.
     */
    public void collapseDeliveryForm() {
        llDeliveryForm.setVisibility(View.GONE);
        llEditDeliveryForm.setVisibility(View.VISIBLE);
        tvStepNumberDelivery.setVisibility(View.GONE);
        ivStepDoneDelivery.setVisibility(View.VISIBLE);
        tvStepDeliveryHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_bold_edittext_label));
        llSelectedDelivery.setVisibility(View.VISIBLE);
    }

    /**
     * With no selected mode, nothing is sent and no progress is shown. On status 200 the delivery
     * step collapses and the payment tabs are rebuilt from the returned methods, which triggers
     * the first payment-mode switch. The price rows and the cart badge count are also refreshed
     * from the returned cart.
     */
    public void switchDeliveryMode() {
        if (deliveryModesAdapter.getSelectedDeliveryMode() == null) {
            return;
        }
        Call<SwitchDeliveryModeResponse> call = NetworkApi.getInstance(getContext()).switchDeliveryMode(new SwitchDeliveryModeRequest(deliveryModesAdapter.getSelectedDeliveryMode().getCode()), PrefUtil.getAuthToken(getContext()));
        showProgressBar();
        call.enqueue(new Callback<SwitchDeliveryModeResponse>() {
            @Override
            public void onResponse(Call<SwitchDeliveryModeResponse> call, Response<SwitchDeliveryModeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().getCode() == 200) {
                        collapseDeliveryForm();
                        populateSelectedDeliveryMode();
                        populatePaymentMethods(response.body().getPaymentMethods());
                        updateShoppingCartSummary(response.body().getShoppingCart().getOrderSummary());
                        EventBus.getDefault().post(new UpdateCartItemCount(response.body().getShoppingCart().getShoppingCartItemCount()));
                    } else if (response.body().getStatus().getUserMessage() != null) {
                        AlertUtils.getAlertDialog(getContext(), true, response.body().getStatus().getUserMessage().getMessage()).setPositiveButton(R.string.alert_ok, null).create().show();
                    } else {
                        AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_error_occured).setPositiveButton(R.string.alert_ok, null).create().show();
                    }
                    DataManager.saveToken(response.body().getStatus().getToken());
                } else {
                    AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_error_occured).setPositiveButton(R.string.alert_ok, null).create().show();
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<SwitchDeliveryModeResponse> call, Throwable t) {
                AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_error_occured).setPositiveButton(R.string.alert_ok, null).create().show();
                hideProgressBar();
            }
        });
    }

    /**
     * Rebuilds the price rows from scratch on every call, one title and value row per item in
     * server order. An empty list leaves the block empty, and orderSummary must not be null.
     */
    private void updateShoppingCartSummary(OrderSummary orderSummary) {
        ll_price_items.removeAllViews();
        for (PriceItem item : orderSummary.getPriceItems()) {
            RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.price_item_layout, ll_price_items, false);
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            TextView tvValue = rootView.findViewById(R.id.tv_value);
            tvTitle.setText(item.getTitle());
            tvValue.setText(item.getValue());
            ll_price_items.addView(rootView);
        }
    }

    /**
     * Makes a new adapter on every call, using the child fragment manager. Old tab and page
     * listeners are cleared first. Otherwise each delivery switch would add another page listener,
     * and every page change would call switchPaymentMode once for each one. The payment step is
     * shown as open again.
     */
    private void populatePaymentMethods(List<PaymentMethodItem> paymentMethods) {
        paymentInfoAdapter = new PaymentInfoAdapter(paymentMethods, getChildFragmentManager(), isMasterpassEnabled);
        tabLayout.clearOnTabSelectedListeners();
        vpPaymentInfo.clearOnPageChangeListeners();
        vpPaymentInfo.setAdapter(paymentInfoAdapter);
        tabLayout.setupWithViewPager(vpPaymentInfo, true);
        prepareTabs();
        llPaymentForm.setVisibility(View.VISIBLE);
        llEditPaymentForm.setVisibility(View.GONE);
        tvStepNumberPayment.setVisibility(View.VISIBLE);
        ivStepDonePayment.setVisibility(View.GONE);
        tvStepPaymentHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    /**
     * setupWithViewPager has made one tab per page, so getTabAt returns a tab for each index.
     * Every tab gets the custom layout and its title, and only the first starts black. The method
     * ends by switching to the current page's payment mode, because onPageSelected does not fire
     * for the page shown at start.
     */
    private void prepareTabs() {
        for (int i = 0; i < paymentInfoAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.custom_tab_layout);
            TextView tvTitle = tab.getCustomView().findViewById(R.id.text);
            tvTitle.setText(paymentInfoAdapter.getTitles().get(i));
            if (i == 0) {
                tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tvTitle = tab.getCustomView().findViewById(R.id.text);
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
                vpPaymentInfo.requestLayout();
                hideCreditCardKeyboard();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView tvTitle = tab.getCustomView().findViewById(R.id.text);
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_hint));
                }
                hideCreditCardKeyboard();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                hideCreditCardKeyboard();
            }
        });
        vpPaymentInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change tells the server about the newly shown payment method.
                switchPaymentMode();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.text_color_hint), ContextCompat.getColor(getContext(), R.color.black));
        switchPaymentMode();
    }

    /**
     * Reads the current page's method code before the call. The success branch stores the code
     * that was sent, even if the page changes in the meantime. On success that code becomes
     * lastPaymentCode, the price rows and badge are refreshed, agreements reload, and the methods
     * are posted for the pay-at-door messages.
     */
    private void switchPaymentMode() {

        String code = paymentInfoAdapter.getPaymentMethods().get(vpPaymentInfo.getCurrentItem()).getCode();
        Call<SwitchPaymentModeResponse> call = NetworkApi.getInstance(getContext()).switchPaymentMode(new SwitchPaymentModeRequest(code), PrefUtil.getAuthToken(getContext()));
        showProgressBar();
        call.enqueue(new Callback<SwitchPaymentModeResponse>() {
            @Override
            public void onResponse(Call<SwitchPaymentModeResponse> call, Response<SwitchPaymentModeResponse> response) {
                if (response.isSuccessful() && response.body().getStatus().getCode() == 200) {
                    lastPaymentCode = code;
                    updateShoppingCartSummary(response.body().getShoppingCart().getOrderSummary());
                    EventBus.getDefault().post(new UpdateCartItemCount(response.body().getShoppingCart().getShoppingCartItemCount()));
                    getAgreements();
                    EventBus.getDefault().post(new UpdatePayAtDoorMessages(response.body().getPaymentMethods()));
                } else {
                    // On an HTTP error or a missing status, reading the message throws
                    // NullPointerException, and the generic message is shown instead.
                    // lastPaymentCode keeps its earlier value.
                    try {
                        AlertUtils.getAlertDialog(getContext(), true, response.body().getStatus().getMessage()).setPositiveButton(R.string.alert_ok, null).create().show();
                    } catch (NullPointerException e) {
                        AlertUtils.getAlertDialog(getContext(), true, getString(R.string.string_extension_error_occured)).setPositiveButton(R.string.alert_ok, null).create().show();
                    }
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<SwitchPaymentModeResponse> call, Throwable t) {
                AlertUtils.getAlertDialog(getContext(), true, getString(R.string.string_extension_error_occured)).setPositiveButton(R.string.alert_ok, null).create().show();
                hideProgressBar();
            }
        });
    }

    /**
     * Fills the delivery summary with the mode's name and cost and with the description text
     * shared through CustomerUtils.
     */
    private void populateSelectedDeliveryMode() {
        tvDeliveryMode.setText(deliveryModesAdapter.getSelectedDeliveryMode().getName());
        tvDeliveryModeCost.setText(deliveryModesAdapter.getSelectedDeliveryMode().getCost());
        tvDeliveryModeDescriptionText.setText(CustomerUtils.deliveryText);
    }

    /**
     * Reopens the delivery step. Unchecking terms fires its listener, so the complete-order button
     * stays disabled until the user accepts again. The payment step is left as it is.
     */
    @OnClick(R.id.tv_edit_delivery_form)
    public void onEditDeliveryFormClick() {
        llEditDeliveryForm.setVisibility(View.GONE);
        llDeliveryForm.setVisibility(View.VISIBLE);
        tvStepNumberDelivery.setVisibility(View.VISIBLE);
        ivStepDoneDelivery.setVisibility(View.GONE);
        tvStepDeliveryHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        llSelectedDelivery.setVisibility(View.GONE);
        cbAcceptTerms.setChecked(false);
        hideCreditCardKeyboard();
    }

    /**
     * Reopens the address step and hides the delivery form, so the flow has to run again from
     * address continue. Terms are unchecked, which disables the order button through the box's
     * listener.
     */
    @OnClick(R.id.tv_edit_address_form)
    public void onEditAddressFormClick() {
        llEditAddressForm.setVisibility(View.GONE);
        llAddressForm.setVisibility(View.VISIBLE);
        tvStepNumberAddress.setVisibility(View.VISIBLE);
        ivStepDoneAddress.setVisibility(View.GONE);
        tvStepAddressHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        llSelectedAddresses.setVisibility(View.GONE);
        llDeliveryForm.setVisibility(View.GONE);
        tvStepDeliveryHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_bold_edittext_label));
        cbAcceptTerms.setChecked(false);
        hideCreditCardKeyboard();
    }

    /**
     * Sends the payment analytics event first, then branches on the user type and on the type of
     * the current page.
     */
    @OnClick(R.id.tv_complete_payment)
    public void onCompletePaymentClick() {
        EventUtils.sendPaymentInformationEvent(shoppingCartResponse);
        // Guest orders take their shipment type from the selected delivery mode, and their credit
        // cards never take the MasterPass path.
        if (isGuest) {
            if (paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem()) instanceof PaymentCreditCardFragment) {
                placeOrderCustomer(PaymentType.CREDIT_CARD, UserStatus.GUEST, getShipmentType());
            } else if (paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem()) instanceof PaymentPayAtDooreFragment) {
                placeOrderCustomer(PaymentType.PAY_AT_DOOR, UserStatus.GUEST, getShipmentType());
            } else {
                // Only a log line is written; no order is placed.
                Log.e(TAG, "selected payment method is not credit card or pay at door");
            }
        } else {
            if (paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem()) instanceof PaymentCreditCardFragment) {
                // For a logged-in card page, the MasterPass services, token and refNo are copied
                // before any branch, so later SDK callbacks and verification screens use them.
                PaymentCreditCardFragment f = (PaymentCreditCardFragment) paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem());
                masterPassServices = f.getMasterPassServices();
                masterPassToken = f.getMasterPassToken();
                refNo = f.getRefNo();
                if (f.getPaymentType() == PaymentFormType.MASTERPASS_SAVED_CARD) {
                    // Both MasterPass types first fetch a purchase token. The progress stays on
                    // screen until onMasterpassPurchaseToken hides it.
                    showProgressBar();
                    DataManager.getMasterpassPurchaseToken(getUuid(), f.isTDSChecked());
                } else if (f.getPaymentType() == PaymentFormType.MASTERPASS_NEW_CARD) {
                    showProgressBar();
                    DataManager.getMasterpassPurchaseToken(getUuid(), f.isTDSChecked());

                } else {
                    // A plain logged-in credit card payment picks FAST_DELIVERY only when the
                    // mode code is "fast-delivery". That shipment type then requires a
                    // selected delivery option.
                    placeOrderCustomer(PaymentType.CREDIT_CARD, UserStatus.LOGGED_IN, getShipmentType());
                }
            } else {
                // For a logged-in user, any page that is not a card page is treated as
                // pay-at-door.
                placeOrderCustomer(PaymentType.PAY_AT_DOOR, UserStatus.LOGGED_IN, getShipmentType());
            }
        }
        hideCreditCardKeyboard();
    }

    /**
     * Takes the purchase token requested in onCompletePaymentClick and starts the SDK purchase for
     * the current page. That page must be a card page, or the cast throws. No thread mode is
     * given, so this runs on whichever thread posts the event.
     */
    @Subscribe
    public void onMasterpassPurchaseToken(MasterPassPurchaseTokenResponse response) {
        hideProgressBar();
        PaymentCreditCardFragment f = (PaymentCreditCardFragment) paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem());
        CreditCartInfoRequestModel creditCartInfo = f.getCreditCartInfo();
        masterPassServices = f.getMasterPassServices();
        masterPassServices.setLastToken(response.getMasterPassToken());
        refNo = f.getRefNo();
        if (f.getPaymentType() == PaymentFormType.MASTERPASS_SAVED_CARD) {
            MasterPassCard selectedCard = f.getMasterPassSavedCard();
            showProgressBar();
            // Saved-card purchase with the card's name, the amount from getAmountBy100, the cart
            // id and the current refNo.
            masterPassServices.purchase(response.getMasterPassToken(), selectedCard.getName(),
                    getAmountBy100(), shoppingCartResponse.getShoppingCartId(),
                    refNo, new PurchaseListener() {
                        @Override
                        public void onSuccess(PurchaseResult result) {
                            // SDK callbacks move to the UI thread before touching views. Success
                            // places the order with the token from the result.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressBar();
                                    preparePlaceOrderRequestMasterpassSavedCard(result.getToken());
                                }
                            });
                        }

                        @Override
                        public void onVerifyUser(ServiceResult serviceResult) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressBar();
                                }
                            });

                            // refNo is replaced before posting, so the OTP screen started by the
                            // subscriber gets this verification's reference. Response code "5010"
                            // selects the web screen (request 9990), and any other code selects
                            // OTP (request 1001). Both subscribers run on the main thread,
                            // whatever thread posts.
                            refNo = serviceResult.getRefNo();
                            if (serviceResult.getResponseCode().equals("5010")) {
                                EventBus.getDefault().post(new VerifyMasterpassSavedCardPurchaseWebview());
                            } else {
                                EventBus.getDefault().post(new VerifyMasterpassSavedCardPurchaseOTP());
                            }
                        }

                        // A service or internal error hides the progress and shows a message. No
                        // order is placed.
                        @Override
                        public void onServiceError(ServiceError serviceError) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressBar();
                                    AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_error_occured).setPositiveButton(R.string.alert_ok, null).create().show();
                                }
                            });

                        }

                        @Override
                        public void onInternalError(InternalError internalError) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressBar();
                                    AlertUtils.getAlertDialog(getContext(), true, R.string.string_extension_error_occured).setPositiveButton(R.string.alert_ok, null).create().show();
                                }
                            });

                        }
                    });
        } else if (f.getPaymentType() == PaymentFormType.MASTERPASS_NEW_CARD) {
            // Sets the SDK's global system key and ID from the token's client id before the
            // new-card call. An id that matches neither constant leaves the earlier values in
            // place.
            if (masterPassToken.getClientId().equals("YOUR_MASTERPASS_CLIENT_ID_1")) {
                MasterPassInfo.setSystemKey("YOUR_MASTERPASS_SYSTEM_KEY_1");
                MasterPassInfo.setSystemID("YOUR_MASTERPASS_SYSTEM_ID_1");
            } else if (masterPassToken.getClientId().equals("YOUR_MASTERPASS_CLIENT_ID_2")) {
                MasterPassInfo.setSystemKey("YOUR_MASTERPASS_SYSTEM_KEY_2");
                MasterPassInfo.setSystemID("YOUR_MASTERPASS_SYSTEM_ID_2");
            }
            // With the register box checked, the SDK's directPurchase runs. Otherwise
            // registerAndPurchase runs and also passes the name typed for the new card. Expiry
            // month, year and installment count go through Integer.valueOf, so they must be
            // numeric strings or NumberFormatException is thrown.
            if (f.getCb_register_master_pass().isChecked()) {
                showProgressBar();
                masterPassServices.directPurchase(response.getMasterPassToken(), f.getEtCcNumberMasterpass(),
                        Integer.valueOf(creditCartInfo.getExpirationMonth()),
                        Integer.valueOf(creditCartInfo.getExpirationYear()),
                        getAmountBy100(),
                        shoppingCartResponse.getShoppingCartId(), refNo,
                        Integer.valueOf(f.getInstallmentNumber()), "", "",
                        f.getCreditCartInfo().getCustomerCartName(),
                        f.getEt_cvv_masterpass(), f.getCb_register_master_pass(),
                        new DirectPurchaseListener() {
                            @Override
                            public void onSuccess(DirectPurchaseResult directPurchaseResult) {
                                // On success refNo takes the result's reference, and the order is
                                // placed with the result's token.
                                runOnUiThreadIfAttached(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressBar();
                                        refNo = directPurchaseResult.getRefNo();
                                        preparePlaceOrderRequestMasterpassNewCard(directPurchaseResult.getToken());
                                    }
                                });
                            }

                            @Override
                            public void onVerifyUser(ServiceResult serviceResult) {
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressBar();
                                    }
                                });
                                // "5010" opens the web verification (request 9009), and any other
                                // code opens OTP (request 9090). Both return through
                                // onActivityResult to preparePlaceOrderRequestMasterpassNewCard.
                                refNo = serviceResult.getRefNo();
                                if (serviceResult.getResponseCode().equals("5010")) {
                                    EventBus.getDefault().post(new VerifyMasterpassNewCardPurchaseWebview());
                                } else {
                                    EventBus.getDefault().post(new VerifyMasterpassNewCardPurchaseOTP());
                                }
                            }

                            // Hides the progress and logs the SDK's description. No order is
                            // placed.
                            @Override
                            public void onServiceError(ServiceError serviceError) {
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressBar();
                                    }
                                });
                                Log.e("MP_DIRECT_PURCHASE", serviceError.getResponseDesc());
                            }

                            @Override
                            public void onInternalError(InternalError internalError) {
                                runOnUiThreadIfAttached(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressBar();
                                        Log.e("MP_DIRECT_PURCHASE", internalError.getErrorDesc());
                                    }
                                });

                            }
                        });
            } else {
                showProgressBar();
                masterPassServices.registerAndPurchase(response.getMasterPassToken(), f.getEtCcNumberMasterpass(),
                        Integer.valueOf(creditCartInfo.getExpirationMonth()),
                        Integer.valueOf(creditCartInfo.getExpirationYear()),
                        getAmountBy100(),
                        shoppingCartResponse.getShoppingCartId(), f.getMasterpassNewCardName(), refNo,
                        Integer.valueOf(f.getInstallmentNumber()), "", "",
                        f.getCreditCartInfo().getCustomerCartName(),
                        f.getEt_cvv_masterpass(), f.getCb_register_master_pass(),
                        new RegisterAndPurchaseListener() {
                            @Override
                            public void onSuccess(RegisterAndPurchaseResult registerPurchaseResult) {
                                runOnUiThreadIfAttached(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressBar();
                                        // The order is placed only when the result carries a card.
                                        // Otherwise only the progress is hidden.
                                        if (registerPurchaseResult.getCard() != null) {
                                            preparePlaceOrderRequest(registerPurchaseResult.getCard());
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onVerifyUser(ServiceResult serviceResult) {
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressBar();
                                    }
                                });
                                // Same verification routing as in the direct purchase above, with
                                // the same request codes.
                                refNo = serviceResult.getRefNo();
                                if (serviceResult.getResponseCode().equals("5010")) {
                                    EventBus.getDefault().post(new VerifyMasterpassNewCardPurchaseWebview());
                                } else {
                                    EventBus.getDefault().post(new VerifyMasterpassNewCardPurchaseOTP());
                                }
                            }

                            // Service and internal errors here only hide the progress.
                            @Override
                            public void onServiceError(ServiceError serviceError) {
                                runOnUiThreadIfAttached(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressBar();
                                    }
                                });
                            }

                            @Override
                            public void onInternalError(InternalError internalError) {
                                runOnUiThreadIfAttached(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressBar();
                                    }
                                });
                            }
                        });
            }
        }
    }

    private int getAmountBy100() {
        // The total is sent to the MasterPass SDK in hundredths, rounded to the nearest one, so a
        // grand total of 2.35 becomes 235. The total is read from shoppingCartResponse, which
        // onShoppingCartResponseEvent can replace after a failed order.
        return (int) Math.round(shoppingCartResponse.getGrandTotal() * 100);
    }

    /**
     * Runs on the main thread because it starts an activity. masterPassToken must already be set
     * by onCompletePaymentClick. The result comes back with request code 9009.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyMasterpassNewCardPurchaseWebview(VerifyMasterpassNewCardPurchaseWebview event) {
        Intent intent = new Intent(getContext(), MasterpassWebViewActivity.class);
        intent.putExtra("INTENT_KEY_MSISDN", masterPassToken.getMsisdn());
        startActivityForResult(intent, 9009);
    }

    /**
     * Passes the refNo assigned just before the event was posted. The result comes back with
     * request code 9090.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyMasterpassNewCardPurchaseOTP(VerifyMasterpassNewCardPurchaseOTP event) {
        Intent intent = new Intent(getContext(), MasterpassOTPActivity.class);
        intent.putExtra("INTENT_KEY_REF_NO", refNo);
        intent.putExtra("INTENT_KEY_MSISDN", masterPassToken.getMsisdn());
        startActivityForResult(intent, 9090);
    }

    /**
     * Builds the order for a card returned by registerAndPurchase. Number and expiry come from the
     * SDK card, and holder name and installments from the page. The CVV comes from the card when
     * present and from the form otherwise. Only address ids are sent. The fast-delivery branch
     * reads the selected option, so one must be chosen.
     */
    private void preparePlaceOrderRequest(Card card) {
        PaymentCreditCardFragment f = (PaymentCreditCardFragment) this.paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem());
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setDeliveryMethod(deliveryModesAdapter.getSelectedDeliveryMode().getCode());
        if (deliveryModesAdapter.getSelectedDeliveryMode().getCode().equals("fast-delivery")) {
            placeOrderRequest.setFastDeliveryMethodOption(deliveryModesAdapter.getSelectedDeliveryOptionItem().getCode());
        } else {
            placeOrderRequest.setFastDeliveryMethodOption("");
        }
        placeOrderRequest.setPaymentMethod(lastPaymentCode);
        placeOrderRequest.setUseDeliveryAddressForBillingAddress(cbSameAsDeliveryAddress.isChecked());
        CreditCartInfoRequestModel creditCartInfoRequestModel = new CreditCartInfoRequestModel();
        creditCartInfoRequestModel.setCreditCartNumber(card.getCardNumber());
        creditCartInfoRequestModel.setCustomerCartName(f.getCreditCartInfo().getCustomerCartName());
        creditCartInfoRequestModel.setNumberOfInstallments(f.getInstallmentNumber());
        if (card.getCvv() != null) {
            creditCartInfoRequestModel.setCvcNumber(card.getCvv());
        } else {
            creditCartInfoRequestModel.setCvcNumber(f.getCreditCartInfo().getCvcNumber());
        }
        creditCartInfoRequestModel.setExpirationMonth(String.valueOf(card.getExpiryMonth()));
        creditCartInfoRequestModel.setExpirationYear(String.valueOf(card.getExpiryYear()));
        creditCartInfoRequestModel.setThreedsCheck(f.isTDSChecked());
        placeOrderRequest.setCreditCartInfoRequestModel(creditCartInfoRequestModel);
        CustomerAddressListItem billingAddress = new CustomerAddressListItem();
        if (cbSameAsDeliveryAddress.isChecked()) {
            billingAddress.setCustomerAddressId("");
        } else {
            billingAddress.setCustomerAddressId(billingAddressListAdapter.getSelectedAddress().getCustomerAddressId());
        }
        placeOrderRequest.setBillingAddress(billingAddress);
        CustomerAddressListItem deliveryAddress = new CustomerAddressListItem();
        deliveryAddress.setCustomerAddressId(deliveryAddressListAdapter.getSelectedAddress().getCustomerAddressId());
        placeOrderRequest.setDeliveryAddress(deliveryAddress);
        // With e-invoice requested, index 0 sends the number as the national id and any other
        // index sends it as the tax number, and useERecipe is set. Without it, none of these
        // fields is set.
        if (cbWantElectronicBill.isChecked()) {
            if (selectedInvoiceType == 0) {
                placeOrderRequest.setNationalId(et_e_invoice_input.getText().toString());
            } else {
                placeOrderRequest.setTaxNumber(et_e_invoice_input.getText().toString());
            }
            placeOrderRequest.setUseERecipe(true);
        }
        placeOrder(placeOrderRequest);
    }

    /**
     * Builds the order after a saved-card purchase or its verification. The card is given by the
     * MasterPass masked PAN and card name with an empty CVC. useMasterPass and the SDK or
     * verification token are added before sending.
     */
    private void preparePlaceOrderRequestMasterpassSavedCard(String token) {
        PaymentCreditCardFragment f = (PaymentCreditCardFragment) this.paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem());
        MasterPassCard selectedCard = f.getMasterPassSavedCard();
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setDeliveryMethod(deliveryModesAdapter.getSelectedDeliveryMode().getCode());
        if (deliveryModesAdapter.getSelectedDeliveryMode().getCode().equals("fast-delivery")) {
            placeOrderRequest.setFastDeliveryMethodOption(deliveryModesAdapter.getSelectedDeliveryOptionItem().getCode());
        } else {
            placeOrderRequest.setFastDeliveryMethodOption("");
        }
        placeOrderRequest.setPaymentMethod(lastPaymentCode);
        placeOrderRequest.setUseDeliveryAddressForBillingAddress(cbSameAsDeliveryAddress.isChecked());
        CreditCartInfoRequestModel creditCartInfoRequestModel = new CreditCartInfoRequestModel();
        creditCartInfoRequestModel.setCreditCartNumber(selectedCard.getMaskedPan());
        creditCartInfoRequestModel.setCustomerCartName(selectedCard.getName());
        creditCartInfoRequestModel.setNumberOfInstallments(f.getInstallmentNumber());
        creditCartInfoRequestModel.setCvcNumber("");
        creditCartInfoRequestModel.setExpirationMonth("01");
        creditCartInfoRequestModel.setExpirationYear("2019");
        placeOrderRequest.setCreditCartInfoRequestModel(creditCartInfoRequestModel);
        CustomerAddressListItem billingAddress = new CustomerAddressListItem();
        if (cbSameAsDeliveryAddress.isChecked()) {
            billingAddress.setCustomerAddressId("");
        } else {
            billingAddress.setCustomerAddressId(billingAddressListAdapter.getSelectedAddress().getCustomerAddressId());
        }
        placeOrderRequest.setBillingAddress(billingAddress);
        CustomerAddressListItem deliveryAddress = new CustomerAddressListItem();
        deliveryAddress.setCustomerAddressId(deliveryAddressListAdapter.getSelectedAddress().getCustomerAddressId());
        placeOrderRequest.setDeliveryAddress(deliveryAddress);
        // Same e-invoice rule as in preparePlaceOrderRequest.
        if (cbWantElectronicBill.isChecked()) {
            if (selectedInvoiceType == 0) {
                placeOrderRequest.setNationalId(et_e_invoice_input.getText().toString());
            } else {
                placeOrderRequest.setTaxNumber(et_e_invoice_input.getText().toString());
            }
            placeOrderRequest.setUseERecipe(true);
        }
        placeOrderRequest.setUseMasterPass(true);
        placeOrderRequest.setResponseToken(token);
        placeOrder(placeOrderRequest);
    }

    /**
     * Saved-card web verification; the result comes back with request code 9990.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyMasterpassSavedCardPurchaseWebview(VerifyMasterpassSavedCardPurchaseWebview event) {
        Intent intent = new Intent(getContext(), MasterpassWebViewActivity.class);
        intent.putExtra("INTENT_KEY_MSISDN", masterPassToken.getMsisdn());
        startActivityForResult(intent, 9990);
    }

    /**
     * Saved-card OTP verification, using the refNo set by onVerifyUser. The result comes back with
     * request code 1001.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyMasterpassSavedCardPurchase(VerifyMasterpassSavedCardPurchaseOTP event) {
        Intent intent = new Intent(getContext(), MasterpassOTPActivity.class);
        intent.putExtra("INTENT_KEY_REF_NO", refNo);
        intent.putExtra("INTENT_KEY_MSISDN", masterPassToken.getMsisdn());
        startActivityForResult(intent, 1001);
    }

    /**
     * Builds the order when MasterPass is not used. Card details are taken straight from the
     * current page and are attached only for CREDIT_CARD. Guests send the selected address objects
     * themselves, and logged-in users send only address ids.
     */
    private void placeOrderCustomer(PaymentType paymentType, UserStatus userStatus, ShipmentType shipmentType) {
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setDeliveryMethod(deliveryModesAdapter.getSelectedDeliveryMode().getCode());
        switch (shipmentType) {
            case FAST_DELIVERY:
                // FAST_DELIVERY reads the selected option's code, so an option must be chosen.
                placeOrderRequest.setFastDeliveryMethodOption(deliveryModesAdapter.getSelectedDeliveryOptionItem().getCode());
                break;
            case FREE_STANDARD:
                placeOrderRequest.setFastDeliveryMethodOption("");
                break;
        }
        placeOrderRequest.setPaymentMethod(lastPaymentCode);
        placeOrderRequest.setUseDeliveryAddressForBillingAddress(cbSameAsDeliveryAddress.isChecked());
        if (paymentType == PaymentType.CREDIT_CARD) {
            placeOrderRequest.setCreditCartInfoRequestModel(((PaymentCreditCardFragment) paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem())).getCreditCartInfo());
        }
        switch (userStatus) {
            case GUEST: {
                // A guest with same-as-delivery checked sends a fresh object with an empty id.
                // Otherwise the full selected billing address is sent.
                if (cbSameAsDeliveryAddress.isChecked()) {
                    CustomerAddressListItem billingAddress = new CustomerAddressListItem();
                    billingAddress.setCustomerAddressId("");
                    placeOrderRequest.setBillingAddress(billingAddress);
                } else {
                    CustomerAddressListItem billingAddress = billingAddressListAdapter.getSelectedAddress();
                    // A phone starting with 5 gets a leading 0, so "5..." becomes "05...". The
                    // selected address object is changed in place. Because it then starts with 0,
                    // a later retry does not add a second 0.
                    if (billingAddress.getPhone().startsWith("5")) {
                        billingAddress.setPhone("0".concat(billingAddress.getPhone()));
                    }
                    placeOrderRequest.setBillingAddress(billingAddress);
                }
                CustomerAddressListItem deliveryAddress = deliveryAddressListAdapter.getSelectedAddress();
                if (deliveryAddress.getPhone().startsWith("5")) {
                    deliveryAddress.setPhone("0".concat(deliveryAddress.getPhone()));
                }
                placeOrderRequest.setDeliveryAddress(deliveryAddress);
            }
            break;
            // Logged-in users send new objects that carry only the address ids.
            case LOGGED_IN: {
                CustomerAddressListItem billingAddress = new CustomerAddressListItem();
                if (cbSameAsDeliveryAddress.isChecked()) {
                    billingAddress.setCustomerAddressId("");
                } else {
                    billingAddress.setCustomerAddressId(billingAddressListAdapter.getSelectedAddress().getCustomerAddressId());
                }
                placeOrderRequest.setBillingAddress(billingAddress);
                CustomerAddressListItem deliveryAddress = new CustomerAddressListItem();
                deliveryAddress.setCustomerAddressId(deliveryAddressListAdapter.getSelectedAddress().getCustomerAddressId());
                placeOrderRequest.setDeliveryAddress(deliveryAddress);
            }
            break;
        }
        if (cbWantElectronicBill.isChecked()) {
            if (selectedInvoiceType == 0) {
                placeOrderRequest.setNationalId(et_e_invoice_input.getText().toString());
            } else {
                placeOrderRequest.setTaxNumber(et_e_invoice_input.getText().toString());
            }
            placeOrderRequest.setUseERecipe(true);
        }
        placeOrder(placeOrderRequest);
    }


    /**
     * Sends the request with the token from DataManager, not the preference auth token used by the
     * other calls. A non-200 reply or a network failure shows a dialog whose OK button refetches
     * the cart through onPlaceOrderError. On success, either the 3-D Secure form opens (request
     * 2002), or the cart is refreshed and the success screen follows. The progress is hidden in
     * every branch.
     */
    private void placeOrder(PlaceOrderRequest placeOrderRequest) {

        Call<PlaceOrderResponse> call = NetworkApi.getInstance(getContext()).placeOrder(placeOrderRequest, DataManager.getToken());
        showProgressBar();
        call.enqueue(new Callback<PlaceOrderResponse>() {
            @Override
            public void onResponse(Call<PlaceOrderResponse> call, Response<PlaceOrderResponse> response) {
                // An unsuccessful Retrofit response has no body, so reading the message throws
                // NullPointerException and the catch shows the generic text.
                if (!response.isSuccessful() || response.body().getStatus().getCode() != 200) {
                    try {
                        AlertUtils.getAlertDialog(getContext(), true, response.body().getStatus().getMessage()).setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onPlaceOrderError();
                            }
                        }).create().show();
                    } catch (NullPointerException e) {
                        AlertUtils.getAlertDialog(getContext(), true, getString(R.string.string_extension_error_occured)).setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onPlaceOrderError();
                            }
                        }).create().show();
                    }
                } else {
                    if (response.body().getThreedsForm() != null) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("INTENT_KEY_3D_FORM", response.body().getThreedsForm());
                        startActivityForResult(intent, 2002);
                    } else {
                        EventBus.getDefault().post(new RefreshCartEvent());
                        gotoCheckoutSuccess(response.body().getOrder());
                    }
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<PlaceOrderResponse> call, Throwable t) {
                AlertUtils.getAlertDialog(getContext(), true, getString(R.string.string_extension_error_occured)).setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPlaceOrderError();
                    }
                }).create().show();
                hideProgressBar();
            }
        });
    }

    /**
     * Shows the progress and requests the cart for this fragment's uuid.
     * onShoppingCartResponseEvent hides the progress when the matching reply arrives.
     */
    private void onPlaceOrderError() {
        showProgressBar();
        DataManager.getShoppingCart(getUuid());
    }

    /**
     * Only the field is replaced, and the price rows are not redrawn here. gotoCheckoutSuccess
     * also reads its coupon code and items.
     */
    @Subscribe
    public void onShoppingCartResponseEvent(ShoppingCartResponse event) {
        if (event.getUuid().equals(getUuid())) {
            hideProgressBar();
            shoppingCartResponse = event.getShoppingCart();
        }
    }

    /**
     * Sends purchase analytics with the mode name, the delivery city id, the coupon and the item
     * content, then posts the success event with the guest flag. If the current card page has the
     * register box checked, a CompleteRegisterModel with the MasterPass token, refNo, msisdn and
     * new card name is attached, so masterPassToken must be set in that case.
     */
    private void gotoCheckoutSuccess(OrderModel order) {
        EventUtils.sendPurchaseEvent(order,
                deliveryModesAdapter.getSelectedDeliveryMode().getName(),
                deliveryAddressListAdapter.getSelectedAddress().getCityId(),
                shoppingCartResponse.getCouponCode(),
                FacebookContentHelper.getContentString(shoppingCartResponse.getShoppingCartItemList()));
        GoToCheckoutSuccessEvent event = new GoToCheckoutSuccessEvent(order, isGuest);
        if (paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem()) instanceof PaymentCreditCardFragment) {
            PaymentCreditCardFragment f = (PaymentCreditCardFragment) paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem());
            if (f.getCb_register_master_pass().isChecked()) {
                event.setCompleteRegisterModel(new CompleteRegisterModel(masterPassToken.getToken(), refNo, masterPassToken.getMsisdn(), f.getMasterpassNewCardName()));
            }
        }
        EventBus.getDefault().post(event);
    }


    /**
     * Routes results from the 3-D Secure screen (2002) and the four MasterPass verification
     * screens. For 2002, result 1002 loads the order by the returned id and 1003 is only logged.
     * Codes 9990 and 1001 (saved card) and 9009 and 9090 (new card) place the order with the
     * returned token, but only on RESULT_OK. Any other result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2002) {
            if (resultCode == 1002) {
                String orderId = data.getStringExtra("INTENT_KEY_ORDER_ID");
                getOrderSummary(orderId);
            } else if (resultCode == 1003) {
                Log.d(TAG, "onActivityResult: 3DS FAILED");
            }
        } else if (requestCode == 9990) {
            if (resultCode == Activity.RESULT_OK) {
                String purchaseToken = data.getStringExtra("INTENT_DATA_TOKEN");
                preparePlaceOrderRequestMasterpassSavedCard(purchaseToken);
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                String purchaseToken = data.getStringExtra("INTENT_DATA_TOKEN");
                preparePlaceOrderRequestMasterpassSavedCard(purchaseToken);
            }
        } else if (requestCode == 9009) {
            if (resultCode == Activity.RESULT_OK) {
                String purchaseToken = data.getStringExtra("INTENT_DATA_TOKEN");
                preparePlaceOrderRequestMasterpassNewCard(purchaseToken);
            }
        } else if (requestCode == 9090) {
            if (resultCode == Activity.RESULT_OK) {
                String purchaseToken = data.getStringExtra("INTENT_DATA_TOKEN");
                preparePlaceOrderRequestMasterpassNewCard(purchaseToken);
            }
        }
    }

    /**
     * Builds the order after a new-card MasterPass purchase or its verification. It uses the
     * page's masked number and the form's name, CVC, expiry and installments, then adds
     * useMasterPass and the token. Addresses and e-invoice follow the same rules as
     * preparePlaceOrderRequest.
     */
    private void preparePlaceOrderRequestMasterpassNewCard(String token) {
        PaymentCreditCardFragment f = (PaymentCreditCardFragment) this.paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem());
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setDeliveryMethod(deliveryModesAdapter.getSelectedDeliveryMode().getCode());
        if (deliveryModesAdapter.getSelectedDeliveryMode().getCode().equals("fast-delivery")) {
            placeOrderRequest.setFastDeliveryMethodOption(deliveryModesAdapter.getSelectedDeliveryOptionItem().getCode());
        } else {
            placeOrderRequest.setFastDeliveryMethodOption("");
        }
        placeOrderRequest.setPaymentMethod(lastPaymentCode);
        placeOrderRequest.setUseDeliveryAddressForBillingAddress(cbSameAsDeliveryAddress.isChecked());
        CreditCartInfoRequestModel creditCartInfoRequestModel = new CreditCartInfoRequestModel();
        creditCartInfoRequestModel.setCreditCartNumber(f.getCcNumberMasked());
        creditCartInfoRequestModel.setCustomerCartName(f.getCreditCartInfo().getCustomerCartName());
        creditCartInfoRequestModel.setNumberOfInstallments(f.getInstallmentNumber());
        creditCartInfoRequestModel.setCvcNumber(f.getCreditCartInfo().getCvcNumber());
        creditCartInfoRequestModel.setExpirationMonth(f.getCreditCartInfo().getExpirationMonth());
        creditCartInfoRequestModel.setExpirationYear(f.getCreditCartInfo().getExpirationYear());
        placeOrderRequest.setCreditCartInfoRequestModel(creditCartInfoRequestModel);
        CustomerAddressListItem billingAddress = new CustomerAddressListItem();
        if (cbSameAsDeliveryAddress.isChecked()) {
            billingAddress.setCustomerAddressId("");
        } else {
            billingAddress.setCustomerAddressId(billingAddressListAdapter.getSelectedAddress().getCustomerAddressId());
        }
        placeOrderRequest.setBillingAddress(billingAddress);
        CustomerAddressListItem deliveryAddress = new CustomerAddressListItem();
        deliveryAddress.setCustomerAddressId(deliveryAddressListAdapter.getSelectedAddress().getCustomerAddressId());
        placeOrderRequest.setDeliveryAddress(deliveryAddress);

        if (cbWantElectronicBill.isChecked()) {
            if (selectedInvoiceType == 0) {
                placeOrderRequest.setNationalId(et_e_invoice_input.getText().toString());
            } else {
                placeOrderRequest.setTaxNumber(et_e_invoice_input.getText().toString());
            }
            placeOrderRequest.setUseERecipe(true);
        }

        placeOrderRequest.setUseMasterPass(true);
        placeOrderRequest.setResponseToken(token);
        placeOrder(placeOrderRequest);
    }

    /**
     * Loads the finished order after 3-D Secure. Unlike the other calls, it checks the HTTP code
     * and not the body status, then passes the order detail to gotoCheckoutSuccess.
     */
    private void getOrderSummary(String orderId) {
        Call<OrderDetailResponse> call = NetworkApi.getInstance(getContext()).orderDetail(new OrderDetailRequest(orderId, true), DataManager.getToken());
        showProgressBar();
        call.enqueue(new Callback<OrderDetailResponse>() {
            @Override
            public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                if (response.code() != 200) {
                    try {
                        AlertUtils.getAlertDialog(getContext(), true, response.body().getStatus().getMessage()).setPositiveButton(R.string.alert_ok, null).create().show();
                    } catch (NullPointerException e) {
                        AlertUtils.getAlertDialog(getContext(), true, getString(R.string.string_extension_error_occured)).setPositiveButton(R.string.alert_ok, null).create().show();
                    }
                } else {
                    gotoCheckoutSuccess(response.body().getOrderDetail());
                }
                hideProgressBar();
            }

            // A network failure hides the progress and shows a message. No success screen opens.
            @Override
            public void onFailure(Call<OrderDetailResponse> call, Throwable t) {
                AlertUtils.getAlertDialog(getContext(), true, getString(R.string.string_extension_error_occured)).setPositiveButton(R.string.alert_ok, null).create().show();
                hideProgressBar();
            }
        });
    }

    /**
     * Recalculates the cart for an installment choice only on MasterPass pages. Saved cards send
     * their masked PAN, and new cards send the number carried by the event. Plain card and
     * pay-at-door pages ignore the event, and paymentInfoAdapter must be built.
     */
    @Subscribe
    public void onInstallmentClickedEvent(InstallmentClickedEvent event) {
        if (paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem()) instanceof PaymentCreditCardFragment) {
            PaymentCreditCardFragment f = (PaymentCreditCardFragment) paymentInfoAdapter.getFragments().get(vpPaymentInfo.getCurrentItem());
            if (f.getPaymentType() == PaymentFormType.MASTERPASS_SAVED_CARD) {
                DataManager.calculateCart(f.getMasterPassSavedCard().getMaskedPan(), event.getInstallmentItem().getOption(), getUuid());
                showProgressBar();
            } else if (f.getPaymentType() == PaymentFormType.MASTERPASS_NEW_CARD) {
                DataManager.calculateCart(event.getCcNumber(), event.getInstallmentItem().getOption(), getUuid());
                showProgressBar();
            }
        }
    }

    @Subscribe
    public void onOrderSummeryResponse(OrderSummarResponse event) {
        // Objects.equals accepts a null uuid on the event. For this fragment's uuid it hides the
        // progress, redraws the price rows and reloads agreements.
        if (Objects.equals(event.getUuid(), getUuid())) {
            hideProgressBar();
            updateShoppingCartSummary(event.getOrderSummary());
            getAgreements();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters on view destruction, which pairs with the registration in onViewCreated. A
        // recreated view registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Chosen by getShipmentType. FAST_DELIVERY makes placeOrderCustomer send the selected option's
     * code, and FREE_STANDARD sends an empty option.
     */
    private enum ShipmentType {
        FAST_DELIVERY,
        FREE_STANDARD
    }

    /**
     * Decides whether placeOrderCustomer sends full guest address objects or only address ids.
     */
    private enum UserStatus {
        LOGGED_IN,
        GUEST
    }

    /**
     * CREDIT_CARD attaches the page's card details to the request; PAY_AT_DOOR sends none.
     */
    private enum PaymentType {
        CREDIT_CARD,
        PAY_AT_DOOR
    }

    /**
     * Selects the length rule in validateInvoiceForm: TCKN needs 11 characters and VERGI needs 10.
     */
    private enum InvoiceType {
        TCKN,
        VERGI
    }

    /**
     * Finishes the whole host activity, not only this fragment.
     */
    @OnClick(R.id.iv_back_arrow)
    public void onBack() {
        getActivity().finish();
        hideCreditCardKeyboard();
    }

    /**
     * Exact, case-sensitive match on the mode code; every other code maps to FREE_STANDARD. A
     * delivery mode must be selected.
     */
    private ShipmentType getShipmentType() {
        return deliveryModesAdapter.getSelectedDeliveryMode().getCode().equals("fast-delivery") ? ShipmentType.FAST_DELIVERY : ShipmentType.FREE_STANDARD;
    }

    /**
     * Hides the soft keyboard using the host activity and this fragment's root view.
     */
    private void hideCreditCardKeyboard() {
        DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
    }
}
