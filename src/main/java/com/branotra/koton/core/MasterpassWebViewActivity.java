/*
 * Runs Masterpass 3-D validation inside a MasterPassWebView and hands the resulting token back to
 * the caller. onCreate builds a MasterPassServices for the msisdn from the intent, sets the 3-D
 * result URL, and starts validateTransaction3D on the bound web view. On success it returns
 * RESULT_OK with the token under INTENT_DATA_TOKEN. On a service or internal error it only
 * finishes, leaving the default canceled result. Its msisdn and token keys are shared with
 * MasterpassOTPActivity.
 */
package com.branotra.koton.core;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import cardtek.masterpass.MasterPassServices;
import cardtek.masterpass.attributes.MasterPassWebView;
import cardtek.masterpass.interfaces.ValidateTransaction3DListener;
import cardtek.masterpass.response.InternalError;
import cardtek.masterpass.response.ServiceError;
import cardtek.masterpass.response.ServiceResult;
import cardtek.masterpass.results.ValidateTransaction3DResult;
import cardtek.masterpass.util.MasterPassInfo;

import com.branotra.koton.R;

public class MasterpassWebViewActivity extends BaseActivity {


    /**
     * Result extra key that callers read after either this activity or the OTP activity.
     */
    public static final String INTENT_DATA_TOKEN = "INTENT_DATA_TOKEN";
    /**
     * MasterpassOTPActivity reads its msisdn under this key as well.
     */
    public static final String INTENT_KEY_MSISDN = "INTENT_KEY_MSISDN";
    public static final int REQUEST_CODE_VERIFY_MASTERPASS_SAVED_CARD_WEBVIEW = 9990;
    public static final int REQUEST_CODE_VERIFY_MASTERPASS_NEW_CARD_WEBVIEW = 9009;
    public static final int REQUEST_CODE_VERIFY_REGISTER_CARD_WEBVIEW = 3333;
    public static final int REQUEST_CODE_VERIFY_MASTERPASS_COMPLETE_REGISTER_WEBVIEW = 9000;

    @BindView(R.id.webView)
    MasterPassWebView webView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_masterpass_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msisdn = getIntent().getStringExtra(INTENT_KEY_MSISDN);
        MasterPassServices services = new MasterPassServices(this, msisdn);
        // This is set on the static MasterPassInfo before validation starts, so the 3-D flow uses
        // this result address.
        MasterPassInfo.setResultUrl3D("https://test.masterpassturkiye.com/MasterpassJsonServerHandler/v2/");
        services.validateTransaction3D(webView, new ValidateTransaction3DListener() {
            @Override
            public void onSuccess(ValidateTransaction3DResult validateTransaction3DResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra(INTENT_DATA_TOKEN, validateTransaction3DResult.getToken());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

            @Override
            public void onVerifyUser(ServiceResult serviceResult) {

            }

            @Override
            public void onServiceError(ServiceError serviceError) {
                // Finishing without an intent means the caller gets a result with no token.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onInternalError(InternalError internalError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }


}
