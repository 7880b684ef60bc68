/*
 * Looks up a product by barcode. The user can scan with a ZXing camera view, or type into a hidden
 * field whose characters are mirrored into thirteen single-character boxes. Both paths end in
 * barcodeDetail, which sends the code with the session token. On status 200 it puts a product
 * detail fragment on this fragment's child back stack. restartCamera starts the camera on resume,
 * on becoming visible, after a permission grant and after failed lookups. The camera is stopped on
 * stop, on a scan result and when switching to manual entry.
 */
package com.branotra.koton.ui.search;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.branotra.koton.R;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.PushFragmentToPopBackStackEvent;
import com.branotra.koton.model.Product;
import com.branotra.koton.model.request.BarcodeDetailRequest;
import com.branotra.koton.model.response.BaseProductListResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.productlist.SingleProductDetailFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.DeviceUtils;
import com.branotra.koton.utils.event.EventUtils;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BarcodeSearchFragment extends BaseFragment implements ZXingScannerView.ResultHandler {

    @BindView(R.id.scannerView)
    ZXingScannerView mScannerView;

    /**
     * Shown only in manual mode; the status-2028 dialog checks its visibility to decide whether to
     * reopen the keyboard or restart the camera.
     */
    @BindView(R.id.rl_manual)
    RelativeLayout rl_manual;

    /**
     * The real input field: its text fills the digit boxes and starts a lookup once it reaches 13
     * characters.
     */
    @BindView(R.id.et_manual)
    EditText et_manual;

    @BindView(R.id.et_manul_visible)
    LinearLayout et_manul_visible;

    /**
     * Display boxes for the 13 characters of et_manual, filled in order by updateBarcodeInputView.
     */
    @BindView(R.id.digit1)
    EditText digit1;
    @BindView(R.id.digit2)
    EditText digit2;
    @BindView(R.id.digit3)
    EditText digit3;
    @BindView(R.id.digit4)
    EditText digit4;
    @BindView(R.id.digit5)
    EditText digit5;
    @BindView(R.id.digit6)
    EditText digit6;
    @BindView(R.id.digit7)
    EditText digit7;
    @BindView(R.id.digit8)
    EditText digit8;
    @BindView(R.id.digit9)
    EditText digit9;
    @BindView(R.id.digit10)
    EditText digit10;
    @BindView(R.id.digit11)
    EditText digit11;
    @BindView(R.id.digit12)
    EditText digit12;
    @BindView(R.id.digit13)
    EditText digit13;

    /**
     * Echoed back in onRequestPermissionsResult to recognise the camera request.
     */
    private static int CAMERA_REQUEST = 1234;

    public BarcodeSearchFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_barcode_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Permission is only asked for when missing. restartCamera checks the permission itself
        // and does nothing until it is granted.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }

        setupFormats();

        et_manual.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the text on every edit, deletions included, so boxes past the new length
                // are cleared.
                updateBarcodeInputView(s);

                // Length 12 does nothing. Typing the 13th character sends that text for lookup and
                // hides the keyboard.
                if (s.length() == 13) {
                    barcodeDetail(s.toString());
                    hideKeyboard();
                }

            }
        });

    }

    private void updateBarcodeInputView(Editable s) {

        // Box n shows the character at index n minus 1 if the text is long enough, else an empty
        // string. For example, text "123" fills boxes 1 to 3 with 1, 2 and 3 and clears boxes 4 to
        // 13.
        digit1.setText(s.length() >= 1 ? String.valueOf(s.charAt(0)) : "");
        digit2.setText(s.length() >= 2 ? String.valueOf(s.charAt(1)) : "");
        digit3.setText(s.length() >= 3 ? String.valueOf(s.charAt(2)) : "");
        digit4.setText(s.length() >= 4 ? String.valueOf(s.charAt(3)) : "");
        digit5.setText(s.length() >= 5 ? String.valueOf(s.charAt(4)) : "");
        digit6.setText(s.length() >= 6 ? String.valueOf(s.charAt(5)) : "");
        digit7.setText(s.length() >= 7 ? String.valueOf(s.charAt(6)) : "");
        digit8.setText(s.length() >= 8 ? String.valueOf(s.charAt(7)) : "");
        digit9.setText(s.length() >= 9 ? String.valueOf(s.charAt(8)) : "");
        digit10.setText(s.length() >= 10 ? String.valueOf(s.charAt(9)) : "");
        digit11.setText(s.length() >= 11 ? String.valueOf(s.charAt(10)) : "");
        digit12.setText(s.length() >= 12 ? String.valueOf(s.charAt(11)) : "");
        digit13.setText(s.length() >= 13 ? String.valueOf(s.charAt(12)) : "");

    }

    @OnClick(R.id.et_manul_visible)
    public void onManuelBarcodeInputAreaClick() {

        // Tapping the row of boxes opens the keyboard on the hidden et_manual, where typing
        // actually happens.
        DeviceUtils.showKeyboard(getActivity(), et_manual);

    }

    @Override
    public void handleResult(Result rawResult) {
        // Stopping first means no further scan results arrive while the lookup is in flight. The
        // camera restarts on failure or from the dialog.
        mScannerView.stopCamera();
        barcodeDetail(rawResult.getText());
    }

    private void barcodeDetail(String barcode) {

        // Fires the read event before every lookup, whether the code was scanned or typed.
        EventUtils.sendQRReadedEvent();

        // Retrofit runs the call asynchronously and delivers both callbacks on the main thread, so
        // they may touch views.
        NetworkApi.getInstance(getContext()).barcodeDetail(
                new BarcodeDetailRequest(barcode),
                DataManager.getToken()).enqueue(new Callback<BaseProductListResponse>() {

            @Override
            public void onResponse(Call<BaseProductListResponse> call, Response<BaseProductListResponse> response) {
                // A reply that comes after the user left the screen is dropped.
                if (!isAdded()) return;
                // An HTTP error has no body; like a network failure it restarts the camera.
                if (response.body() == null) {
                    restartCamera();
                    return;
                }

                // The status code inside the body decides the outcome. 200 opens the detail page
                // and 2028 shows the server's message in a dialog. Any other code takes neither
                // branch.
                if (response.body().getStatus().getCode() == 200) {
                    openSingleProductDetailPage(response.body().getProducts());
                } else if (response.body().getStatus().getCode() == 2028) {
                    // Pressing OK returns the user to whichever input mode is showing: the
                    // keyboard for manual entry, otherwise the camera.
                    AlertUtils.getAlertDialog(getContext(), true, response.body().getStatus().getMessage())
                            .setPositiveButton(getResources().getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (rl_manual.getVisibility() == View.VISIBLE) {
                                        DeviceUtils.showKeyboardFromFragment(getActivity(), et_manual);
                                    } else {
                                        restartCamera();
                                    }
                                }
                            }).show();
                }

            }

            @Override
            public void onFailure(Call<BaseProductListResponse> call, Throwable t) {
                if (!isAdded()) return;

                // A failed request, such as no connection, restarts the camera so scanning can
                // continue.
                restartCamera();

            }
        });

    }

    private void openSingleProductDetailPage(List<Product> products) {
        // The detail fragment replaces the content container inside this fragment's child manager.
        // The back stack entry lets back return to the scanner.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.content, SingleProductDetailFragment.newInstance(new ArrayList<>(products)))
                .addToBackStack("SingleProductDetailFragment")
                .commit();
        // Marking the fragment not visible leaves the camera alone, since setUserVisibleHint only
        // acts on true.
        setUserVisibleHint(false);
        EventBus.getDefault().post(new PushFragmentToPopBackStackEvent(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the camera whenever the fragment stops, whichever mode is showing.
        mScannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume restarts the camera, provided permission is held.
        restartCamera();
    }

    private void restartCamera() {
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // The handler is attached again on every start. Stopping before starting means a
            // camera that is already running is reopened, not started twice.
            mScannerView.setResultHandler(this);
            mScannerView.stopCamera();
            mScannerView.startCamera();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible acts here; hiding leaves the camera to onStop or the other stop
        // calls.
        if (isVisibleToUser) {
            restartCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the request is interrupted, hence the length check. Index 0
        // is the single CAMERA permission that was asked for.
        if (requestCode == CAMERA_REQUEST
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            restartCamera();
        }
    }

    /**
     * Copies every format the scanner supports into a new list, so the scanner accepts all of
     * them. The null check skips this when the view is not bound.
     */
    public void setupFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
            formats.add(ZXingScannerView.ALL_FORMATS.get(i));
        }
        if (mScannerView != null) {
            mScannerView.setFormats(formats);
        }
    }


    @OnClick(R.id.ll_manual)
    public void onManualClick() {
        // Manual mode hides and stops the scanner before showing the keyboard and the input panel.
        mScannerView.setVisibility(View.GONE);

        mScannerView.stopCamera();
        DeviceUtils.showKeyboard(getActivity(), et_manual);
        rl_manual.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ll_scan)
    public void onScanClick() {
        // Reverses onManualClick, then reattaches the result handler and restarts the camera the
        // same way restartCamera does, minus the permission check.
        rl_manual.setVisibility(View.GONE);
        hideKeyboard();
        mScannerView.setVisibility(View.VISIBLE);
        mScannerView.setResultHandler(this);
        mScannerView.stopCamera();
        mScannerView.startCamera();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            et_manual.requestFocus();
            // toggleSoftInputFromWindow flips the keyboard's state, so it hides a keyboard that is
            // already open.
            imm.toggleSoftInputFromWindow(et_manual.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // et_manual takes focus first, and its window token is used for the hide request.
            et_manual.requestFocus();
            imm.hideSoftInputFromWindow(et_manual.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.iv_back_arrow)
    public void onClose() {
        // The keyboard is hidden before leaving, so it does not stay open over the previous
        // screen.
        hideKeyboard();
        getActivity().onBackPressed();
    }
}
