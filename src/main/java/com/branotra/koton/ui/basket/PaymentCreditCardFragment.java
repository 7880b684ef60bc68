/*
 * Shows the checkout card-payment form and switches it between a plain card entry and MasterPass
 * flows. It reads its setup from the fragment arguments. When a logged-in user has MasterPass
 * enabled, it requests a token, checks the MasterPass account and then shows saved cards, a
 * card-link warning or a new-card form. Otherwise it falls back to the plain form. Installment
 * plans and card titles arrive as EventBus responses, which are filtered by this fragment's UUID.
 * Each field change posts ValidateDeliveryFormEvent, so the host can recheck the form through
 * getCreditCartInfo, isPaymentInfoValid and getPaymentType.
 */
package com.branotra.koton.ui.basket;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cardtek.masterpass.MasterPassServices;
import cardtek.masterpass.attributes.CardNumberTextListener;
import cardtek.masterpass.attributes.MasterPassEditText;
import cardtek.masterpass.data.MasterPassCard;
import cardtek.masterpass.interfaces.CheckMasterPassListener;
import cardtek.masterpass.interfaces.GetCardsListener;
import cardtek.masterpass.interfaces.LinkCardToClientListener;
import cardtek.masterpass.response.InternalError;
import cardtek.masterpass.response.ServiceError;
import cardtek.masterpass.response.ServiceResult;
import cardtek.masterpass.results.CheckMasterPassResult;
import cardtek.masterpass.results.GetCardsResult;
import cardtek.masterpass.util.MasterPassInfo;

import com.branotra.koton.R;
import com.branotra.koton.core.MasterpassOTPActivity;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.customview.SweetSansRegularTextInputEditText;
import com.branotra.koton.customview.SweetSansRegularTextInputLayout;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.MasmasterpassDisabledEvent;
import com.branotra.koton.events.OpenLinkCardOTP;
import com.branotra.koton.events.ValidateDeliveryFormEvent;
import com.branotra.koton.model.CreditCartInfoRequestModel;
import com.branotra.koton.model.InstallmentModel;
import com.branotra.koton.model.MasterPassTokenModel;
import com.branotra.koton.model.MasterpassCardInfoItem;
import com.branotra.koton.model.PaymentMethodItem;
import com.branotra.koton.model.response.InstallmentsResponse;
import com.branotra.koton.model.response.MasterPassTokenResponse;
import com.branotra.koton.model.response.MasterpassCardInfoResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CreditCardTextWatcher;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnDateSetListener so that the custom positive button of the expiry picker can hand
 * the chosen date to onDateSet.
 */
public class PaymentCreditCardFragment extends BaseFragment
    implements DatePickerDialog.OnDateSetListener {

  /**
   * Holds the title used when a new card is saved to MasterPass. It can be prefilled from a
   * card-info response and is required only while the register checkbox is shown and checked.
   */
  @BindView(R.id.et_card_name)
  SweetSansRegularTextInputEditText et_card_name;

  @BindView(R.id.et_cc_number)
  SweetSansRegularTextInputEditText etCcNumber;
  @BindView(R.id.et_expire_date)
  SweetSansRegularTextInputEditText etExpireDate;
  @BindView(R.id.et_cvv)
  SweetSansRegularTextInputEditText etCvv;
  @BindView(R.id.et_name_on_cc)
  SweetSansRegularTextInputEditText etNameOnCc;
  @BindView(R.id.cb_use_3d)
  CheckBox cbUse3d;

  @BindView(R.id.ll_installments)
  LinearLayout llInstallments;

  @BindView(R.id.rv_installments)
  RecyclerView rvInstallments;

  @BindView(R.id.til_expire_date)
  SweetSansRegularTextInputLayout tilExpireDate;

  @BindView(R.id.til_cvv)
  SweetSansRegularTextInputLayout tilCvv;

  @BindView(R.id.til_name_on_cc)
  SweetSansRegularTextInputLayout tilNameOnCc;

  @BindView(R.id.til_cc_number)
  SweetSansRegularTextInputLayout tilCcNumber;

  /**
   * Stores the last date picked for expiry. All three fields stay 0 until the first pick, and
   * showExpireDatePicker treats 0 as "open on today".
   */
  private int lastYear;
  private int lastMonth;
  private int lastDayOfMonth;

  /**
   * Created only when a non-empty installment list arrives. Before that it is null, and
   * getCreditCartInfo rejects the form.
   */
  InstallmentsAdapter installmentsAdapter;

  @BindView(R.id.et_cc_number_masterpass)
  MasterPassEditText et_cc_number_masterpass;

  @BindView(R.id.til_cc_number_masterpass)
  SweetSansRegularTextInputLayout til_cc_number_masterpass;

  @BindView(R.id.et_cvv_masterpass)
  MasterPassEditText et_cvv_masterpass;

  @BindView(R.id.til_cvv_masterpass)
  SweetSansRegularTextInputLayout til_cvv_masterpass;

  @BindView(R.id.ll_standard_card_form)
  LinearLayout ll_standard_card_form;

  @BindView(R.id.ll_register_master_pass)
  LinearLayout ll_register_master_pass;

  @BindView(R.id.cb_register_master_pass)
  CheckBox cb_register_master_pass;

  @BindView(R.id.ll_register_master_pass_cb_and_message)
  LinearLayout ll_register_master_pass_cb_and_message;

  @BindView(R.id.ll_masterpass_cards_layout)
  LinearLayout ll_masterpass_cards_layout;

  @BindView(R.id.rv_masterpas_cards)
  RecyclerView rv_masterpas_cards;

  @BindView(R.id.tv_register_masterpass_agreement)
  TextView tv_register_masterpass_agreement;

  @BindView(R.id.ll_warn_registered_cards)
  LinearLayout ll_warn_registered_cards;

  @BindView(R.id.tv_masterpass_link_info_label)
  TextView tv_masterpass_link_info_label;

  @BindView(R.id.tv_link_card_continue)
  TextView tv_link_card_continue;

  /**
   * Read from the fragment arguments. Together with a logged-in customer, it decides whether the
   * MasterPass token request is made at all.
   */
  boolean isMasterpassEnabled;

  /**
   * Set on each token response. Its token, msisdn and client settings feed every later MasterPass
   * call and the OTP screen.
   */
  MasterPassTokenModel masterPassToken;

  public MasterPassServices getMasterPassServices() {
    return masterPassServices;
  }

  public MasterPassTokenModel getMasterPassToken() {
    return masterPassToken;
  }

  public String getRefNo() {
    return refNo;
  }

  /**
   * Built anew on each token response from the token's msisdn. It stays null until the first
   * response arrives.
   */
  MasterPassServices masterPassServices;

  /**
   * Reference number from the latest checkMasterPass result. It is passed to getCards,
   * linkCardToClient and the OTP activity.
   */
  String refNo;

  /**
   * Created only when getCards returns at least one card. The saved-card selection and card-title
   * updates go through it.
   */
  MasterPassCardsAdapter masterPassCardsAdapter;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registers for EventBus before any request is sent, so the token, installment and card-info
    // responses posted back can reach this fragment.
    registerEventBus();

    PaymentMethodItem paymentMethodItem = (PaymentMethodItem) getArguments().getSerializable("BUNDLE_KEY_PAYMENT_METHOD");
    isMasterpassEnabled = getArguments().getBoolean("BUNDLE_KEY_IS_MASTERPASS_ENABLED");

    Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
        "fonts/SweetSans-Regular.ttf");
    et_cvv_masterpass.setTypeface(tf);
    et_cc_number_masterpass.setTypeface(tf);

    // Once the MasterPass number field reports its first six digits, they are padded to a
    // 16-character mask. For example, "123456" becomes "123456**********", and that mask is used
    // to request installments. The same six digits plus "**" are sent to ask for the card's title
    // info.
    et_cc_number_masterpass.setCardTypeCallback(new CardNumberTextListener() {
      @Override
      public void getFirst6Chars(String s) {
        ccNumberMasked = s + "**********";
        DataManager.installments(ccNumberMasked, getUuid());
        ArrayList<String> f5l5 = new ArrayList<>();
        f5l5.add(s + "**");
        DataManager.getMasterpassCardInfos(getUuid(), f5l5);
      }

      @Override
      public void cancelInstallment() {

      }

      @Override
      public void getFirstChar(char c) {

      }
    });
    // The MasterPass fields use a Next action that opens the expiry picker. The expiry field
    // cannot take focus, so the keyboard's own Next step could not reach it.
    et_cvv_masterpass.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    et_cvv_masterpass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          etExpireDate.performClick();
        }
        return false;
      }
    });

    et_cc_number_masterpass.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    et_cc_number_masterpass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
          etExpireDate.performClick();
        }
        return false;
      }
    });

    // Two watchers run on the plain number field. The shared formatter comes first, and then the
    // watcher below reacts to the digit count.
    etCcNumber.addTextChangedListener(new CreditCardTextWatcher());

    etCcNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The spaces are removed before counting. A number like "1234 5678 9012 3456" gives 16
        // digits, which starts a single installment request while no progress bar is showing. Any
        // other length clears the chosen installment and hides the list, so a plan for an old
        // number cannot stay selected.
        final String cardNumber = s.toString().replace(" ", "");
        if (cardNumber.length() == 16 && !isProgressBarVisible()) {
          DeviceUtils.hideKeyboardFromFragment(getActivity(), etCcNumber);
          getBaseActivty().showProgressBar();
          DataManager.installments(cardNumber, getUuid());
        } else {
          if (installmentsAdapter != null) {
            installmentsAdapter.setSelectedInstallment(null);
          }
          llInstallments.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new ValidateDeliveryFormEvent());
      }
    });
    // The expiry can only be set through the picker. Focus and key input are turned off, so typing
    // cannot produce a value in the wrong format.
    etExpireDate.setFocusable(false);
    etExpireDate.setFocusableInTouchMode(false);
    etExpireDate.setKeyListener(null);
    etExpireDate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showExpireDatePicker();
      }
    });

    // Checking the register box shows the card-title block and rechecks the form, because the
    // title becomes required while the box is checked.
    cb_register_master_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ll_register_master_pass.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new ValidateDeliveryFormEvent());
      }
    });

    String agreementMessage = getContext().getString(R.string.masterpass_info_message);
    int agreementMessageSize = agreementMessage.length();
    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(agreementMessage);
    // Only the last 30 characters of the message become a link. For a 100-character message, the
    // span covers indexes 70 to 100, and a tap opens the MasterPass terms in a web view.
    stringBuilder.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View view) {
        startActivity(
            TitleWebviewActivity.newIntent(
                getContext(),
                null,
                CustomerUtils.masterpassTermsAndConditions.getIcon(),
                CustomerUtils.masterpassTermsAndConditions.getUrl()
            )
        );
      }

      @Override
      public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // Draws the link text in black rather than the theme's link colour, while keeping the rest
        // of the default link drawing.
        tp.setColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.black));
      }
    }, agreementMessageSize - 30, agreementMessageSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    tv_register_masterpass_agreement.setText(stringBuilder);
    // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
    tv_register_masterpass_agreement.setMovementMethod(LinkMovementMethod.getInstance());

    // Typing in the CVV, card title or card holder fields also triggers a form recheck.
    etCvv.addTextChangedListener(new ValidateOnInputChangeTextWatcher());
    et_card_name.addTextChangedListener(new ValidateOnInputChangeTextWatcher());
    etNameOnCc.addTextChangedListener(new ValidateOnInputChangeTextWatcher());

    cbUse3d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggling 3D Secure closes the keyboard and moves focus onto the checkbox, so no text
        // field is left in edit mode.
        DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
        cbUse3d.requestFocus();
      }
    });

    // The customer's phone is used as the MasterPass msisdn. The reply comes back as
    // MasterPassTokenResponse, and the parent fragment's progress bar stays up until then.
    if (CustomerUtils.isLoggedIn() && isMasterpassEnabled) {
      ((BaseFragment) Objects.requireNonNull(getParentFragment())).showProgressBar();
      String msisdn = CustomerUtils.getCustomer().getPhone();
      DataManager.masterPassToken(
          msisdn,
          getUuid()
      );
    } else {
      // Called directly with null, so the layout starts in its plain-card state.
      masterpassDisabledLayout(null);
    }
  }

  @Subscribe
  public void onMasterpassCardInfoResponse(MasterpassCardInfoResponse response) {
    // Responses from other screens are ignored by comparing UUIDs. When the register block is
    // visible and infos exist, the first title prefills the card name. Otherwise the infos go to
    // the saved-card adapter, if there is one.
    if (response.getUuid().equals(getUuid())) {
      if (ll_register_master_pass_cb_and_message.getVisibility() == View.VISIBLE && response.getCardInfos() != null && response.getCardInfos().size() > 0) {
        MasterpassCardInfoItem cardInfoItem = response.getCardInfos().get(0);
        et_card_name.setText(cardInfoItem.getTitle());
      } else if (masterPassCardsAdapter != null) {
        masterPassCardsAdapter.setCardInfos(response.getCardInfos());
      }
    }
  }

  public CheckBox getCb_register_master_pass() {
    return cb_register_master_pass;
  }

  private String ccNumberMasked;

  public String getCcNumberMasked() {
    return ccNumberMasked;
  }

  /**
   * Handles every token response, because no UUID check is made here. It rebuilds the services
   * object, writes the client URL, client ID, language and merchant ID into the static
   * MasterPassInfo settings, and then hides the forms while checkMasterPass runs.
   */
  @Subscribe
  public void onMasterPassTokenResponse(MasterPassTokenResponse response) {
    ((BaseFragment) Objects.requireNonNull(getParentFragment())).hideProgressBar();
    masterPassToken = response.getMasterPassToken();
    masterPassServices = new MasterPassServices(getContext(), masterPassToken.getMsisdn());
    MasterPassInfo.setUrl(masterPassToken.getClientUrl());
    MasterPassInfo.setClientID(masterPassToken.getClientId());
    MasterPassInfo.setLanguage("tur");
    MasterPassInfo.setMacroMerchantId(masterPassToken.getMacroMerchantId());

    ll_warn_registered_cards.setVisibility(View.GONE);
    ll_standard_card_form.setVisibility(View.GONE);
    ((BaseFragment) Objects.requireNonNull(getParentFragment())).showProgressBar();
    masterPassServices.checkMasterPass(masterPassToken.getToken(), null, new CheckMasterPassListener() {
      @Override
      public void onSuccess(final CheckMasterPassResult checkMasterPassResult) {
        runOnUiThreadIfAttached(new Runnable() {
          @Override
          public void run() {
            ((BaseFragment) Objects.requireNonNull(getParentFragment())).hideProgressBar();
            // refNo is saved before any branch runs, because getCards, linkCardToClient and the
            // OTP screen all use it.
            refNo = checkMasterPassResult.getRefNo();
            /*
             * Kayıtlı kartlar gösterilir
             * */
            if (checkMasterPassResult.getAccountStatus().substring(0, 7)
                .equals("0111001")) {
              ((BaseFragment) Objects.requireNonNull(getParentFragment())).showProgressBar();
              // This branch runs when the first seven characters of the account status equal
              // "0111001". It loads the user's saved cards.
              masterPassServices.getCards(
                  masterPassToken.getToken(),
                  refNo,
                  new GetCardsListener() {

                    @Override
                    public void onSuccess(GetCardsResult getCardsResult) {
                      Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          getBaseActivty().hideProgressBar();
                          // With at least one saved card, the saved-card list replaces the plain
                          // form. With none, the plain form is shown and every MasterPass block is
                          // hidden.
                          if (getCardsResult.getCards().size() > 0) {
                            ll_standard_card_form.setVisibility(View.GONE);
                            ll_masterpass_cards_layout.setVisibility(View.VISIBLE);

                            rv_masterpas_cards.setLayoutManager(new LinearLayoutManager(getContext()));
                            masterPassCardsAdapter = new MasterPassCardsAdapter(
                                getCardsResult.getCards(), new MasterPassCardsAdapter.OnMasterCardSelectionListener() {
                              @Override
                              public void onMasterCardSelection(MasterPassCard masterPassCard) {
                                // Choosing a card rechecks the form and discards the previous
                                // installment list, so a plan loaded for another card is not
                                // reused.
                                EventBus.getDefault().post(new ValidateDeliveryFormEvent());
                                if (installmentsAdapter != null) {
                                  installmentsAdapter.reset();
                                  llInstallments.setVisibility(View.GONE);
                                }
                                // A null selection shows the new-card form, and the register box
                                // is checked by default. A saved card hides that form and requests
                                // installments using the card's masked PAN.
                                if (masterPassCard == null) {
                                  ll_standard_card_form.setVisibility(View.VISIBLE);
                                  ll_register_master_pass_cb_and_message.setVisibility(View.VISIBLE);
                                  cb_register_master_pass.setChecked(true);
                                  ll_register_master_pass.setVisibility(View.VISIBLE);
                                } else {
                                  ll_standard_card_form.setVisibility(View.GONE);
                                  ll_register_master_pass_cb_and_message.setVisibility(View.GONE);
                                  cb_register_master_pass.setChecked(false);
                                  ll_register_master_pass.setVisibility(View.GONE);
                                  getBaseActivty().showProgressBar();
                                  DataManager.installments(masterPassCard.getMaskedPan(), getUuid());
                                }
                              }
                            });

                            rv_masterpas_cards.setAdapter(masterPassCardsAdapter);
                            // Builds one entry per saved card, made of the first six characters of
                            // its masked PAN plus "**". The list asks for the titles shown in the
                            // card list.
                            ArrayList<String> f5l5 = new ArrayList<>();
                            for (MasterPassCard card : getCardsResult.getCards()) {
                              f5l5.add(card.getMaskedPan().substring(0, 6) + "**");
                            }
                            DataManager.getMasterpassCardInfos(getUuid(), f5l5);
                            // The new-card form shown after a null selection uses the MasterPass
                            // number and CVV fields in place of the plain ones.
                            til_cc_number_masterpass.setVisibility(View.VISIBLE);
                            tilCcNumber.setVisibility(View.GONE);
                            til_cvv_masterpass.setVisibility(View.VISIBLE);
                            tilCvv.setVisibility(View.GONE);
                          } else {
                            ll_register_master_pass_cb_and_message.setVisibility(View.GONE);
                            cb_register_master_pass.setChecked(false);
                            ll_register_master_pass.setVisibility(View.GONE);
                            ll_warn_registered_cards.setVisibility(View.GONE);
                            ll_standard_card_form.setVisibility(View.VISIBLE);
                            ll_masterpass_cards_layout.setVisibility(View.GONE);
                            tilCcNumber.setVisibility(View.VISIBLE);
                            til_cc_number_masterpass.setVisibility(View.GONE);
                            tilCvv.setVisibility(View.VISIBLE);
                            til_cvv_masterpass.setVisibility(View.GONE);
                          }
                        }
                      });
                    }

                    @Override
                    public void onServiceError(ServiceError serviceError) {
                      Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          ((BaseFragment) Objects.requireNonNull(getParentFragment())).hideProgressBar();
                          masterpassDisabledLayout(null);
                        }
                      });
                    }

                    @Override
                    public void onInternalError(InternalError internalError) {
                      Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          ((BaseFragment) Objects.requireNonNull(getParentFragment())).hideProgressBar();
                          masterpassDisabledLayout(null);
                        }
                      });
                    }
                  }
              );
            } else if (checkMasterPassResult.getAccountStatus().substring(0, 7)
                .equals("0110001")) {
              /*
               * Kayıtlı kart uyarısı gösterilir, kart bağlama işlemi
               * kullanıcı onayıyla başlatılır
               * */
              Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // This branch runs when the status starts with "0110001". It shows a warning
                  // naming the customer's phone above the plain card form, and the Continue label
                  // starts card linking.
                  ll_masterpass_cards_layout.setVisibility(View.GONE);
                  ll_standard_card_form.setVisibility(View.GONE);
                  ll_register_master_pass_cb_and_message.setVisibility(View.GONE);
                  cb_register_master_pass.setChecked(false);
                  ll_register_master_pass.setVisibility(View.GONE);
                  ll_register_master_pass.setVisibility(View.GONE);
                  ll_warn_registered_cards.setVisibility(View.VISIBLE);

                  String phone = CustomerUtils.getCustomer().getPhone();
                  String text = getResources().getString(R.string.txt_registered_cards, phone);
                  SpannableStringBuilder spannable = new SpannableStringBuilder();
                  spannable.append(text);
                  // Applies bold to the first phone.length() characters of the formatted text.
                  spannable.setSpan(
                      new StyleSpan(Typeface.BOLD), 0, phone.length(),
                      Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                  );
                  tv_masterpass_link_info_label.setText(spannable);

                  ll_standard_card_form.setVisibility(View.VISIBLE);
                  til_cc_number_masterpass.setVisibility(View.GONE);
                  tilCcNumber.setVisibility(View.VISIBLE);
                  til_cvv_masterpass.setVisibility(View.GONE);
                  tilCvv.setVisibility(View.VISIBLE);
                  tv_link_card_continue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      showProgressBar();
                      // Linking needs the current token and refNo. A verification request posts
                      // OpenLinkCardOTP with this fragment's UUID, so onLinkCardOTP can open the
                      // OTP screen on the main thread. A service error shows a warning dialog, and
                      // an internal error only hides the progress bar.
                      masterPassServices.linkCardToClient(
                          masterPassToken.getToken(),
                          refNo,
                          new LinkCardToClientListener() {
                            @Override
                            public void onVerifyUser(ServiceResult result) {
                              EventBus.getDefault().post(new OpenLinkCardOTP(getUuid()));
                            }

                            @Override
                            public void onServiceError(final ServiceError serviceError) {
                              getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                  hideProgressBar();
                                  AlertUtils.getAlertDialog(
                                      getContext(),
                                      true,
                                      R.string.warn_masterpass_link_card
                                  ).setPositiveButton(
                                      R.string.alert_ok,
                                      null
                                  ).create().show();
                                }
                              });

                            }

                            @Override
                            public void onInternalError(InternalError internalError) {
                              getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                  hideProgressBar();
                                }
                              });
                            }
                          }
                      );
                    }
                  });
                }
              });

            } else if (checkMasterPassResult.getAccountStatus().substring(0, 7)
                .equals("0000000")) {
              // This branch runs when the status starts with "0000000". It shows the new-card form
              // with the MasterPass number and CVV fields, and it offers registration with the box
              // already checked.
              ll_masterpass_cards_layout.setVisibility(View.GONE);
              ll_warn_registered_cards.setVisibility(View.GONE);
              ll_standard_card_form.setVisibility(View.VISIBLE);
              til_cc_number_masterpass.setVisibility(View.VISIBLE);
              tilCcNumber.setVisibility(View.GONE);
              til_cvv_masterpass.setVisibility(View.VISIBLE);
              tilCvv.setVisibility(View.GONE);

              ll_register_master_pass_cb_and_message.setVisibility(View.VISIBLE);
              cb_register_master_pass.setChecked(true);
              ll_register_master_pass.setVisibility(View.VISIBLE);
            } else {
              // Any other status prefix, and any service or internal error from the account check,
              // falls back to the plain card form.
              masterpassDisabledLayout(null);
            }
          }
        });
      }

      @Override
      public void onServiceError(ServiceError serviceError) {
        runOnUiThreadIfAttached(new Runnable() {
          @Override
          public void run() {
            ((BaseFragment) Objects.requireNonNull(getParentFragment())).hideProgressBar();
            masterpassDisabledLayout(null);
          }
        });
      }

      @Override
      public void onInternalError(InternalError internalError) {
        runOnUiThreadIfAttached(new Runnable() {
          @Override
          public void run() {
            ((BaseFragment) Objects.requireNonNull(getParentFragment())).hideProgressBar();
            masterpassDisabledLayout(null);
          }
        });
      }
    });

  }

  /**
   * Serves both as an EventBus subscriber on the main thread and as a direct call with null, since
   * the event argument is not read. It resets the form to plain card entry, with MasterPass fields
   * and registration hidden and the register box unchecked.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void masterpassDisabledLayout(MasmasterpassDisabledEvent event) {
    ll_masterpass_cards_layout.setVisibility(View.GONE);
    ll_warn_registered_cards.setVisibility(View.GONE);
    ll_standard_card_form.setVisibility(View.VISIBLE);
    tilCcNumber.setVisibility(View.VISIBLE);
    til_cc_number_masterpass.setVisibility(View.GONE);
    tilCvv.setVisibility(View.VISIBLE);
    til_cvv_masterpass.setVisibility(View.GONE);

    ll_register_master_pass_cb_and_message.setVisibility(View.GONE);
    cb_register_master_pass.setChecked(false);
    ll_register_master_pass.setVisibility(View.GONE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLinkCardOTP(OpenLinkCardOTP event) {
    // Only the fragment whose UUID matches opens the OTP activity. It passes refNo and the token's
    // msisdn, and the request code 9999 is matched in onActivityResult.
    if (event.getUuid().equals(getUuid())) {
      hideProgressBar();
      Intent intent = new Intent(getContext(), MasterpassOTPActivity.class);
      intent.putExtra("INTENT_KEY_REF_NO", refNo);
      intent.putExtra("INTENT_KEY_MSISDN", masterPassToken.getMsisdn());
      startActivityForResult(intent, 9999);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // After a successful OTP step, a new token is requested. Its response runs the whole account
    // check again, which picks the layout from the new account status.
    if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
      ((BaseFragment) Objects.requireNonNull(getParentFragment())).showProgressBar();
      String msisdn = CustomerUtils.getCustomer().getPhone();
      DataManager.masterPassToken(
          msisdn,
          getUuid()
      );
    }
  }

  /**
   * Returns the card chosen in the saved-card list. The list only exists after getCards has
   * returned at least one card.
   */
  public MasterPassCard getMasterPassSavedCard() {
    return masterPassCardsAdapter.getSelectedCard();
  }

  private void showExpireDatePicker() {
    // Zero in lastYear means no date has been picked yet, so the picker opens on today.
    int year = lastYear == 0 ? Calendar.getInstance().get(Calendar.YEAR) : lastYear;
    // The month falls back to today when lastYear is 0, and the day when lastDayOfMonth is 0. For
    // example, with no earlier pick in March, the picker opens on the current year, month 2 and
    // today's date.
    int month = lastYear == 0 ? Calendar.getInstance().get(Calendar.MONTH) : lastMonth;
    int dayOfMonth = lastDayOfMonth == 0 ? Calendar.getInstance().get(Calendar.DATE) : lastDayOfMonth;

    final DatePickerDialog picker = AlertUtils
        .createDatePicker(getContext(), this, year, month, dayOfMonth);

    // Looks up the platform's day spinner by name and hides it, so only month and year can be
    // chosen. getIdentifier returns 0 when the ID does not exist, and then nothing is hidden.
    int id = getContext().getResources().getIdentifier("android:id/day", null, null);
    if (id != 0) {
      View dayPicker = picker.getDatePicker().findViewById(id);
      if (dayPicker != null) {
        dayPicker.setVisibility(View.GONE);
      }
    }

    // The positive button reads the picker's current values and calls onDateSet itself. Cancel
    // does nothing, so etExpireDate and the last-picked fields keep their old values.
    picker.setButton(DatePickerDialog.BUTTON_POSITIVE, getContext().getString(android.R.string.ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            DatePicker datePicker = picker.getDatePicker();
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();
            PaymentCreditCardFragment.this.onDateSet(datePicker, year, month, day);
          }
        });

    picker.setButton(DatePickerDialog.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });
    // The latest allowed expiry is today's date 15 years ahead.
    Calendar maxCalender = Calendar.getInstance();
    maxCalender.set(Calendar.getInstance().get(Calendar.YEAR) + 15,
        Calendar.getInstance().get(Calendar.MONTH),
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    picker.getDatePicker().setMaxDate(maxCalender.getTimeInMillis());

    // The earliest date is set 10 seconds before now, so the current month can still be chosen.
    picker.getDatePicker()
        .setMinDate(Calendar.getInstance().getTimeInMillis() - 10000L);
    picker.show();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_payment_credit_card;
  }

  @Subscribe
  public void onInstallmentsResponse(InstallmentsResponse installmentsResponse) {
    // Installment responses are matched by UUID because other fragments request them too. The
    // activity's progress bar, shown before each request, is hidden here.
    if (installmentsResponse.getUuid().equals(getUuid())) {
      getBaseActivty().hideProgressBar();
      populateInstallments(installmentsResponse.getInstallments(),
          installmentsResponse.getCcNumber());
    }
  }

  private void populateInstallments(List<InstallmentModel> installmentModels, String ccNumber) {
    // A null or empty list returns early, leaving any earlier adapter and the list's visibility
    // unchanged.
    if (installmentModels == null || installmentModels.isEmpty()) {
      return;
    }
    rvInstallments.setLayoutManager(new LinearLayoutManager(getContext()));
    // A new adapter is made for each response, so no installment is selected until the user picks
    // one.
    installmentsAdapter = new InstallmentsAdapter(installmentModels, ccNumber);
    rvInstallments.setAdapter(installmentsAdapter);

    llInstallments.setVisibility(View.VISIBLE);
  }

  public CreditCartInfoRequestModel getCreditCartInfo() {
    // The picker writes "MM/YY", so removing the slash must leave exactly 4 characters. For
    // example, "03/27" becomes "0327", which later splits into month "03" and year "2027".
    final String expireDate = etExpireDate.getText().toString().replace("/", "");
    final String cvv = etCvv.getText().toString().trim();
    final String nameOnCard = etNameOnCc.getText().toString().trim();
    final String creditCardNumber = getCreditCardNumber();

    if (expireDate.length() != 4) {// month length(2) + year length(2)
      return null;
    }

    if (nameOnCard.length() == 0) {
      return null;
    }
    // Each field is checked only while its own input layout is visible. The MasterPass fields use
    // the SDK's validate(), and the plain CVV must have exactly 3 characters.
    if (til_cvv_masterpass.getVisibility() == View.VISIBLE && !et_cvv_masterpass.validate()) {
      return null;
    }
    if (tilCvv.getVisibility() == View.VISIBLE && cvv.length() != 3) {
      return null;
    }
    if (til_cc_number_masterpass.getVisibility() == View.VISIBLE && !et_cc_number_masterpass.validate()) {
      return null;
    }
    if (ll_register_master_pass_cb_and_message.getVisibility() == View.VISIBLE && cb_register_master_pass.isChecked() && et_card_name.length() == 0) {
      return null;
    }

    // An installment must be selected, and this check comes before the model is built, because the
    // option is read from the adapter below.
    if (installmentsAdapter == null || installmentsAdapter.getSelectedInstallment() == null) {
      return null;
    }

    // The plain number must have exactly 16 digits once spaces are removed, and only while that
    // field is shown. When the MasterPass number field is shown, the model gets no card number.
    if (tilCcNumber.getVisibility() == View.VISIBLE) {
      if (creditCardNumber.length() != 16) {
        return null;
      }
    }

    final CreditCartInfoRequestModel cartInfoModel = new CreditCartInfoRequestModel();

    cartInfoModel.setCustomerCartName(nameOnCard);

    if (tilCcNumber.getVisibility() == View.VISIBLE) {
      cartInfoModel.setCreditCartNumber(creditCardNumber);
    }

    cartInfoModel.setExpirationMonth(expireDate.substring(0, 2));

    cartInfoModel.setExpirationYear("20".concat(expireDate.substring(2, 4)));

    cartInfoModel.setNumberOfInstallments(
        String.valueOf(installmentsAdapter.getSelectedInstallment().getOption()));

    // When the MasterPass CVV field is shown, the model carries "000". The entered value stays in
    // that field, which getEt_cvv_masterpass exposes.
    if (til_cvv_masterpass.getVisibility() == View.VISIBLE) {
      cartInfoModel.setCvcNumber("000");
    } else {
      cartInfoModel.setCvcNumber(cvv);
    }

    cartInfoModel.setThreedsCheck(cbUse3d.isChecked());

    return cartInfoModel;
  }

  public boolean isTDSChecked() {
    return cbUse3d.isChecked();
  }

  public String getInstallmentNumber() {
    // Returns the option of the chosen installment as text, such as "3" for an option of 3.
    return String.valueOf(installmentsAdapter.getSelectedInstallment().getOption());
  }

  public MasterPassEditText getEtCcNumberMasterpass() {
    return et_cc_number_masterpass;
  }

  public MasterPassEditText getEt_cvv_masterpass() {
    return et_cvv_masterpass;
  }

  public String getCreditCardNumber() {
    // Returns the plain number field's text with all spaces removed.
    return etCcNumber.getText().toString().replace(" ", "");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregisters when the view is torn down, so responses arriving later do not reach the
    // destroyed views.
    unregisterEventBus();
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    lastYear = year;
    lastMonth = month;
    lastDayOfMonth = dayOfMonth;

    // Builds the field text from the 0-based month and the last two digits of the year. For
    // example, month 2 and year 2027 give "03/27".
    etExpireDate.setText(getMonthString(month).concat("/")
        .concat(String.valueOf(year % 100)));
  }

  /**
   * The DatePicker uses 0 for January. Return a string with number 1 returned for January 2
   * returned for February.
   */
  private String getMonthString(int month) {
    int actualMonthValue = month + 1;
    // For example, month 8 becomes 9 and returns "09", while month 11 becomes 12 and returns "12".
    if (actualMonthValue > 9) {
      return String.valueOf(actualMonthValue);
    } else {
      return "0".concat(String.valueOf(actualMonthValue));
    }
  }

  /**
   * Whichever block is visible decides the check. The plain form uses the full getCreditCartInfo
   * check. The saved-card list passes when a card is selected, and otherwise checks the new-card
   * fields. When neither block is visible, the result is false.
   */
  boolean isPaymentInfoValid() {
    if (ll_standard_card_form.getVisibility() == View.VISIBLE) {
      // formdaki kartın bilgileri kontrol edilir
      // eğer geçersiz ise ödemeye devam edilemez.
      return getCreditCartInfo() != null;
    } else if (ll_masterpass_cards_layout.getVisibility() == View.VISIBLE) {
      if (masterPassCardsAdapter == null) {
        return false;
      }
      if (masterPassCardsAdapter.getSelectedCard() == null) {
        // kayıtlı kart seçilmemişse yeni kart formundaki kartın bilgileri kontrol edilir
        // eğer geçersiz ise ödemeye devam edilemez.
        final String expireDate = etExpireDate.getText().toString().replace("/", "");
        final String nameOnCard = etNameOnCc.getText().toString().trim();

        if (expireDate.length() != 4) {// month length(2) + year length(2)
          return false;
        }
        // The MasterPass CVV must have exactly 3 characters, counted on the field's own text.
        if (et_cvv_masterpass.length() != 3) {
          return false;
        }
        if (nameOnCard.length() == 0) {
          return false;
        }
        if (!et_cc_number_masterpass.validate()) {
          return false;
        }
        if (cb_register_master_pass.isChecked() && et_card_name.length() == 0) {
          return false;
        }
      }
    } else {
      return false;
    }

    return true;
  }

  String getMasterpassNewCardName() {
    return et_card_name.getText().toString().trim();
  }

  boolean isRegisterMasterPass() {
    // True only when the checkbox's own visibility flag is VISIBLE and it is checked.
    return cb_register_master_pass.getVisibility() == View.VISIBLE &&
        cb_register_master_pass.isChecked();
  }

  /**
   * Saved-card list with no selection, or a visible register block, gives MASTERPASS_NEW_CARD. A
   * selected saved card gives MASTERPASS_SAVED_CARD, and anything else gives STANDAR_CARD_FORM.
   */
  PaymentFormType getPaymentType() {
    if (ll_masterpass_cards_layout.getVisibility() == View.VISIBLE) {
      if (masterPassCardsAdapter.getSelectedCard() == null) {
        return PaymentFormType.MASTERPASS_NEW_CARD;
      }

      return PaymentFormType.MASTERPASS_SAVED_CARD;
    } else {
      if (ll_register_master_pass_cb_and_message.getVisibility() == View.VISIBLE) {
        return PaymentFormType.MASTERPASS_NEW_CARD;
      }

      return PaymentFormType.STANDAR_CARD_FORM;
    }
  }

  /**
   * Shared watcher that posts ValidateDeliveryFormEvent after each edit. The host can then recheck
   * the form while the user types.
   */
  private class ValidateOnInputChangeTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      EventBus.getDefault().post(new ValidateDeliveryFormEvent());
    }
  }
}
