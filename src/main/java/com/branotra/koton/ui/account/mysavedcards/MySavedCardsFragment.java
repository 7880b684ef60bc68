/*
 * Loads and manages the customer's saved MasterPass cards through a chain of asynchronous steps.
 * When the view is created it asks DataManager for a MasterPass token. The EventBus response
 * configures the MasterPass services and starts an account check, whose status picks one of three
 * screens: the card list, a prompt to link cards, or an info box for users without an account.
 * Linking goes through an OTP activity, and a successful OTP restarts the chain from the token
 * request. Deletes and refreshes arrive as EventBus events and reload the list, DataManager
 * responses are handled only when their uuid matches this fragment's, and MasterPass errors are
 * reposted as NetworkErrorEvent.
 */
package com.branotra.koton.ui.account.mysavedcards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cardtek.masterpass.MasterPassServices;
import cardtek.masterpass.data.MasterPassCard;
import cardtek.masterpass.interfaces.CheckMasterPassListener;
import cardtek.masterpass.interfaces.DeleteCardListener;
import cardtek.masterpass.interfaces.GetCardsListener;
import cardtek.masterpass.interfaces.LinkCardToClientListener;
import cardtek.masterpass.response.InternalError;
import cardtek.masterpass.response.ServiceError;
import cardtek.masterpass.response.ServiceResult;
import cardtek.masterpass.results.CheckMasterPassResult;
import cardtek.masterpass.results.DeleteCardResult;
import cardtek.masterpass.results.GetCardsResult;
import cardtek.masterpass.util.MasterPassInfo;

import com.branotra.koton.R;
import com.branotra.koton.core.MasterpassOTPActivity;
import com.branotra.koton.core.TitleWebviewActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.DeleteCardClick;
import com.branotra.koton.events.OpenLinkCardOTP;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.events.RefreshCardListEvent;
import com.branotra.koton.model.MasterPassTokenModel;
import com.branotra.koton.model.NetworkErrorEvent;
import com.branotra.koton.model.response.MasterPassTokenResponse;
import com.branotra.koton.model.response.MasterpassCardInfoResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.CustomerUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySavedCardsFragment extends BaseFragment implements CheckMasterPassListener, GetCardsListener, LinkCardToClientListener, DeleteCardListener {
    public static final String TAG = "MySavedCardsFragment";

    @BindView(R.id.ll_warn_registered_cards)
    public LinearLayout ll_warn_registered_cards;
    @BindView(R.id.tv_masterpass_link_info_label)
    TextView tv_masterpass_link_info_label;
    @BindView(R.id.tv_masterpass_info)
    TextView tv_masterpass_info;
    @BindView(R.id.tv_add_new_card)
    TextView tv_add_new_card;
    @BindView(R.id.ll_masterpass_info)
    LinearLayout ll_masterpass_info;
    @BindView(R.id.rv_masterpas_cards)
    RecyclerView rv_masterpas_cards;

    /**
     * Reference number from the account check. It is passed to the getCards, linkCardToClient and
     * deleteCard calls, to the OTP screen and to AddNewCardFragment.
     */
    private String refNo;

    /**
     * Set only in setMasterpassParameters. Every method that calls the services relies on the
     * token response having arrived first.
     */
    private MasterPassServices masterPassServices;
    private MasterPassTokenModel masterPassToken;
    private MySavedCardsAdapter mySavedCardsAdapter;

    public static MySavedCardsFragment newInstance() {
        MySavedCardsFragment fragment = new MySavedCardsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registering here and unregistering in onDestroyView ties the @Subscribe handlers to the
        // life of the view they update.
        registerEventBus();
        initialize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEventBus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_saved_cards;
    }

    @OnClick(R.id.iv_back_arrow)
    public void onBackPressed() {
        Objects.requireNonNull(getActivity()).onBackPressed();
    }

    /**
     * The progress bar stays up until the account check answers. The token comes back later as a
     * MasterPassTokenResponse event.
     */
    private void initialize() {
        showProgressBar();
        DataManager.masterPassToken(CustomerUtils.getCustomer().getPhone(), getUuid());
    }

    @Subscribe
    public void onMasterPassTokenResponse(MasterPassTokenResponse response) {
        // The uuid check drops responses to requests made by other screens, because each
        // subscriber receives every posted response.
        if (response.getUuid().equals(getUuid())) {
            setMasterpassParameters(response);
            masterPassServices.checkMasterPass(masterPassToken.getToken(), null, this);
        }
    }

    /**
     * Must run before any MasterPassServices call. The service object is built here from the
     * token's msisdn, and the MasterPassInfo endpoint settings come from the same token.
     */
    private void setMasterpassParameters(MasterPassTokenResponse response) {
        masterPassToken = response.getMasterPassToken();
        masterPassServices = new MasterPassServices(getContext(), masterPassToken.getMsisdn());
        MasterPassInfo.setUrl(masterPassToken.getClientUrl());
        MasterPassInfo.setClientID(masterPassToken.getClientId());
        MasterPassInfo.setLanguage("tur");
        MasterPassInfo.setMacroMerchantId(masterPassToken.getMacroMerchantId());
    }

    @Override
    public void onSuccess(CheckMasterPassResult checkMasterPassResult) {
        // The listener callbacks update views, so that work is handed to runOnUiThreadIfAttached
        // instead of running directly.
        runOnUiThreadIfAttached(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
                refNo = checkMasterPassResult.getRefNo();
                // Only the first seven characters of the status are compared. A status that
                // matches none of the three leaves the screen unchanged, with the progress bar
                // hidden.
                if (checkMasterPassResult.getAccountStatus().substring(0, 7).equals("0111001")) {//User has masterpass account, cards are linked
                    showProgressBar();
                    // The progress bar is shown again because this starts a second asynchronous
                    // call, which is answered in onSuccess(GetCardsResult).
                    masterPassServices.getCards(masterPassToken.getToken(), refNo, MySavedCardsFragment.this);
                } else if (checkMasterPassResult.getAccountStatus().substring(0, 7).equals("0110001")) {//User has masterpass account, cards are NOT linked
                    onLinkCardRequired();
                } else if (checkMasterPassResult.getAccountStatus().substring(0, 7).equals("0000000")) {//User has no masterpass account
                    onUserHasNoAccount();
                }
            }
        });

    }

    private void onUserHasNoAccount() {
        ll_warn_registered_cards.setVisibility(View.GONE);
        ll_masterpass_info.setVisibility(View.VISIBLE);
        tv_add_new_card.setVisibility(View.VISIBLE);
        rv_masterpas_cards.setVisibility(View.GONE);

        prepareMasterpassInfoBox();
    }

    private void prepareMasterpassInfoBox() {
        String rawFullText = getContext().getString(R.string.masterpass_info_message);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(rawFullText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(TitleWebviewActivity.newIntent(getContext(), null, CustomerUtils.masterpassTermsAndConditions.getIcon(), CustomerUtils.masterpassTermsAndConditions.getUrl()));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.black));
            }
        };

        // The clickable link covers the last 30 characters of the message. For a 120-character
        // message that is positions 90 to 119, and tapping it opens the terms page in
        // TitleWebviewActivity.
        spannableStringBuilder.setSpan(clickableSpan, rawFullText.length() - 30, rawFullText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_masterpass_info.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would draw the span but ignore taps on it.
        tv_masterpass_info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onLinkCardRequired() {
        ll_warn_registered_cards.setVisibility(View.VISIBLE);
        ll_masterpass_info.setVisibility(View.GONE);
        tv_add_new_card.setVisibility(View.GONE);
        rv_masterpas_cards.setVisibility(View.GONE);

        String subStr = CustomerUtils.getCustomer().getPhone();
        // The phone number is inserted into the string resource as its format argument.
        String fullStr = getResources().getString(R.string.txt_registered_cards, subStr);

        SpannableStringBuilder sbBuilder = new SpannableStringBuilder();
        sbBuilder.append(fullStr);

        // The bold range starts at the beginning of the formatted text and is as long as the phone
        // string. With an 11-character phone, characters 0 to 10 become bold.
        int start = 0;
        int end = subStr.length();

        sbBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_masterpass_link_info_label.setText(sbBuilder);
    }

    @OnClick(R.id.tv_link_card_continue)
    public void onLinkCardContinueButtonClick() {
        // Linking may need the user to verify. In that case onVerifyUser fires and leads to the
        // OTP screen.
        showProgressBar();
        masterPassServices.linkCardToClient(masterPassToken.getToken(), refNo, MySavedCardsFragment.this);
    }

    @OnClick(R.id.tv_add_new_card)
    public void onAddNewCardButtonClick() {
        // The child fragment receives the same token and refNo, so it can call MasterPass without
        // a new account check.
        AddNewCardFragment fragment = AddNewCardFragment.newInstance(masterPassToken, refNo);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment, fragment.TAG)
                .addToBackStack(null)
                .commit();

        //Broadcast FragmentPushed
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @Override
    public void onSuccess(GetCardsResult getCardsResult) {
        // Each successful fetch builds a new layout manager and a fresh adapter. Card info from an
        // earlier fetch is therefore dropped, and the rows start without icons.
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();

                ll_warn_registered_cards.setVisibility(View.GONE);
                ll_masterpass_info.setVisibility(View.VISIBLE);
                tv_add_new_card.setVisibility(View.VISIBLE);
                rv_masterpas_cards.setVisibility(View.VISIBLE);
                rv_masterpas_cards.setLayoutManager(new LinearLayoutManager(getContext()));
                mySavedCardsAdapter = new MySavedCardsAdapter();
                rv_masterpas_cards.setAdapter(mySavedCardsAdapter);

                prepareMasterpassInfoBox();

                // Cards are set before the info lookup so that positions line up, since the
                // returned info list is matched to these cards by index. With no cards, the new
                // adapter simply stays empty.
                if (getCardsResult.getCards().size() > 0) {
                    mySavedCardsAdapter.setCards(getCardsResult.getCards());

                    ArrayList<String> list = new ArrayList<>();
                    for (MasterPassCard card : getCardsResult.getCards()) {
                        // Each lookup key is the first six characters of the masked number plus
                        // two asterisks; for example, 123456******7890 becomes 123456**.
                        list.add(card.getMaskedPan().substring(0, 6) + "**");
                    }
                    DataManager.getMasterpassCardInfos(getUuid(), list);
                }
            }
        });
    }

    @Subscribe
    public void onMasterpassCardInfoResponse(MasterpassCardInfoResponse response) {
        // Empty or missing info lists are ignored, so the rows keep their cleared icons.
        if (response.getUuid().equals(getUuid()) && response.getCardInfos() != null && response.getCardInfos().size() > 0) {
            mySavedCardsAdapter.setCardInfos(response.getCardInfos());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkCardOTP(OpenLinkCardOTP openLinkCardOTP) {
        if (openLinkCardOTP.getUuid().equals(getUuid())) {
            hideProgressBar();

            Intent intent = new Intent(getContext(), MasterpassOTPActivity.class);
            intent.putExtra("INTENT_KEY_REF_NO", refNo);
            intent.putExtra("INTENT_KEY_MSISDN", masterPassToken.getMsisdn());
            // Request code 9999 is the one onActivityResult matches.
            startActivityForResult(intent, 9999);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed OTP restarts the whole chain from a fresh token, so the account check runs
        // again with the new link state.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            showProgressBar();
            DataManager.masterPassToken(CustomerUtils.getCustomer().getPhone(), getUuid());
        }
    }

    @Override
    public void onVerifyUser(ServiceResult serviceResult) {
        // Posting an event instead of opening the OTP screen here moves that work to onLinkCardOTP
        // on the main thread.
        EventBus.getDefault().post(new OpenLinkCardOTP(getUuid()));
    }

    /**
     * The progress bar shown in onDeleteCardClick is hidden either by the reload's
     * onSuccess(GetCardsResult) or by the else branch here.
     */
    @Override
    public void onSuccess(DeleteCardResult deleteCardResult) {
        //If the deleted card was the last one, clear the list instead of reloading it.
        if (mySavedCardsAdapter.getCards().size() != 1) {
            masterPassServices.getCards(masterPassToken.getToken(), refNo, this);
        } else {
            Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                    mySavedCardsAdapter.setCards(new ArrayList<MasterPassCard>());
                }
            });
        }
    }

    @Override
    public void onServiceError(ServiceError e) {
        EventBus.getDefault().post(new NetworkErrorEvent(getUuid(), e.getResponseDesc()));
    }

    @Override
    public void onInternalError(InternalError internalError) {
        EventBus.getDefault().post(new NetworkErrorEvent(getUuid(), internalError.getErrorDesc()));
    }

    @Subscribe
    public void onRefreshCardListEvent(RefreshCardListEvent refreshCardListEvent) {
        showProgressBar();
        masterPassServices.getCards(masterPassToken.getToken(), refNo, this);
    }

    @Subscribe
    public void onDeleteCardClick(DeleteCardClick deleteCardClick) {
        showProgressBar();
        // Cards are deleted by name, which is what the adapter's delete button sends through
        // DeleteCardClick.
        masterPassServices.deleteCard(masterPassToken.getToken(), deleteCardClick.getMasterPassCard().getName(), refNo, this);
    }
}
