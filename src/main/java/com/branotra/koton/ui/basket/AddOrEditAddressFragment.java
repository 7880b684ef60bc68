/*
 * Collects and checks a delivery address in a form, then saves it either on the server or, for
 * guests, in a locally stored address list. The fragment starts in add mode or in edit mode,
 * depending on whether an address came in through its arguments. Edit mode fills the fields, shows
 * the delete action and loads the counties of the stored city. Cities are fetched once when the
 * view is created; picking a city fetches its counties and then opens the county picker, so the
 * county field works only after both have loaded. Saving runs every field check, then posts an
 * AddressRefreshEvent and goes back, and the token from each successful HTTP reply is passed to
 * DataManager.saveToken.
 */
package com.branotra.koton.ui.basket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.data.NetworkApi;
import com.branotra.koton.events.AddressRefreshEvent;
import com.branotra.koton.model.CityItem;
import com.branotra.koton.model.CustomerAddressListItem;
import com.branotra.koton.model.request.CountryModel;
import com.branotra.koton.model.request.DeleteCustomerAddressRequest;
import com.branotra.koton.model.request.InsertCustomerAddressRequest;
import com.branotra.koton.model.response.CitiesResponse;
import com.branotra.koton.model.response.CountiesResponse;
import com.branotra.koton.model.response.CustomerAddressResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.DeviceUtils;
import com.branotra.koton.utils.PhoneNumberTextWatcher;
import com.branotra.koton.utils.PrefUtil;
import com.branotra.koton.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnFocusChangeListener so that first name, last name, email and phone are checked as
 * soon as they lose focus, in addition to the full check run on save.
 */
public class AddOrEditAddressFragment extends BaseFragment implements View.OnFocusChangeListener {

    /**
     * Argument key for the address being edited. It is put only when an address is given, so a
     * missing key means add mode.
     */
    public static final String BUNDLE_KEY_EDITING_ADRESS = "BUNDLE_KEY_EDITING_ADRESS";
    /**
     * Argument key for the guest flag, which switches saving and deleting from server calls to the
     * locally stored list.
     */
    private static final String BUNDLE_KEY_IS_GUEST = "BUNDLE_KEY_IS_GUEST";

    /**
     * Besides offering delete, this view's visibility serves as the edit-mode flag:
     * insertCustomerAddress sends an update with the address id only when it is VISIBLE, and
     * onCreateView makes it visible only when an address was passed in.
     */
    @BindView(R.id.tv_delete_address)
    TextView tvDeleteAddress;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    /**
     * Null in add mode. In edit mode its id is used for the server update, for the local
     * replacement and for delete.
     */
    CustomerAddressListItem addressListItem;
    /**
     * Cities from the server. This stays null until the request in onViewCreated succeeds, and
     * showCityDialog does nothing in the meantime.
     */
    List<CityItem> cityItemList;
    /**
     * Counties of the selected city. It is reset to null whenever a different city is picked and
     * is filled again by getCounties.
     */
    List<CityItem> countiesItemList;
    /**
     * City and county selections both use CityItem; for the county, getCityId holds the county id
     * that is sent to the server or stored locally.
     */
    CityItem selectedCity;
    CityItem selectedCounty;
    /**
     * Set from the arguments in onCreateView. It makes save and delete use the local list instead
     * of server calls.
     */
    boolean isGuest;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_lastname)
    EditText etLastname;

    @BindView(R.id.et_address_name)
    EditText etAddressName;

    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.et_address_description)
    EditText etAddressDescription;

    @BindView(R.id.et_country_code)
    EditText etCountryCode;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_city)
    EditText etCity;

    @BindView(R.id.et_county)
    EditText etCounty;

    @BindView(R.id.et_postal_code)
    EditText etPostalCode;

    @BindView(R.id.til_name)
    TextInputLayout tilName;

    @BindView(R.id.til_address_name)
    TextInputLayout tilAddressName;

    @BindView(R.id.til_lastname)
    TextInputLayout tilLastName;

    @BindView(R.id.til_email)
    TextInputLayout tilEmail;

    @BindView(R.id.til_phone)
    TextInputLayout tilPhone;

    @BindView(R.id.til_city)
    TextInputLayout tilCity;

    @BindView(R.id.til_county)
    TextInputLayout tilCounty;

    @BindView(R.id.til_postal_code)
    TextInputLayout tilPostalCode;

    @BindView(R.id.til_address_description)
    TextInputLayout tilAddressDescription;

    @BindView(R.id.content)
    LinearLayout content;

    /**
     * Pass null for addressListItem to add a new address, or an existing address to edit it. The
     * guest flag is stored as a Serializable Boolean and is read back in onCreateView with
     * getBoolean, which defaults to false.
     */
    public static AddOrEditAddressFragment newInstance(CustomerAddressListItem addressListItem, boolean isGuest) {
        AddOrEditAddressFragment addressFragment = new AddOrEditAddressFragment();
        Bundle args = new Bundle();

        if (addressListItem != null) {
            args.putSerializable(BUNDLE_KEY_EDITING_ADRESS, addressListItem);
        }
        args.putSerializable(BUNDLE_KEY_IS_GUEST, isGuest);
        addressFragment.setArguments(args);
        return addressFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // getSerializable returns null when newInstance put no address, and that null selects add
        // mode below.
        addressListItem = (CustomerAddressListItem) getArguments().getSerializable(BUNDLE_KEY_EDITING_ADRESS);
        isGuest = getArguments().getBoolean(BUNDLE_KEY_IS_GUEST, false);

        // Edit mode shows the edit title and the delete action, and fills every field from the
        // stored address.
        if (addressListItem != null) {
            tvToolbarTitle.setText(getString(R.string.add_address_edit_adress_title));
            tvDeleteAddress.setVisibility(View.VISIBLE);
            // Phones of three characters or fewer leave the field blank. The mask is built by hand
            // because the PhoneNumberTextWatcher is attached only after this block. For the stored
            // value 5321234567 the loop adds "(" before index 0, ") " before index 3 and " "
            // before index 6, which gives "(532) 123 4567".
            if (addressListItem.getPhone() != null && addressListItem.getPhone().length() > 3) {
                // Rebuild the stored digits into the "(###) ### ####" display format
                String customerPhone = addressListItem.getPhone().replace(" ", "").replace("(", "").replace(")", "");
                for (int x = 0; x < customerPhone.length(); x++) {
                    if (x == 0) {
                        etPhone.setText(etPhone.getText().append("("));
                    }
                    if (x == 3) {
                        etPhone.setText(etPhone.getText().append(") "));
                    }
                    if (x == 6) {
                        etPhone.setText(etPhone.getText().append(" "));
                    }
                    etPhone.setText(etPhone.getText().append(customerPhone.charAt(x)));
                }
            }
            etEmail.setText(addressListItem.getEmail());
            etName.setText(addressListItem.getFirstName());
            etLastname.setText(addressListItem.getLastName());
            etCity.setText(addressListItem.getCityName());
            // City and county are rebuilt from the stored ids and names, so an unchanged edit
            // passes the city and county checks without opening a picker. The counties load
            // without opening the dialog, which makes the county field clickable once they arrive.
            selectedCity = new CityItem(addressListItem.getCityId(), addressListItem.getCityName());
            if (selectedCity != null) {
                getCounties(selectedCity.getCityId(), false);
            }
            etCounty.setText(addressListItem.getCountyName());
            selectedCounty = new CityItem(addressListItem.getCountyId(), addressListItem.getCountyName());

            etAddressDescription.setText(addressListItem.getAddress());
            etAddressName.setText(addressListItem.getName());
            etPostalCode.setText(addressListItem.getPostalCode());

        } else {
            // Add mode leaves all fields empty and hides the delete action, which also makes
            // insertCustomerAddress send an insert.
            tvToolbarTitle.setText(getString(R.string.add_address_title));
            tvDeleteAddress.setVisibility(View.GONE);
        }

        // Country code, city and county get no key listener, so they cannot be typed into; city
        // and county change only through the pickers.
        etCountryCode.setKeyListener(null);
        // The watcher gets the same mask as the hand-built prefill above. getPhoneString removes
        // the spaces and parentheses again before the checks and before saving.
        etPhone.addTextChangedListener(new PhoneNumberTextWatcher("(###) ### ####"));
        etPhone.setRawInputType(InputType.TYPE_CLASS_PHONE);
        etAddressDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event passes through, while a non-null event counts only on ACTION_DOWN,
                // so a key press and its release do not both open the picker. Returning false
                // keeps the default action handling.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Next on the address field goes straight to the city picker, which returns
                // without showing anything if the cities have not loaded yet.
                switch (actionId){
                    case EditorInfo.IME_ACTION_NEXT:
                        showCityDialog();
                        break;
                }
                return false;
            }
        });

        etCity.setKeyListener(null);
        etCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityDialog();
            }
        });
        etCounty.setKeyListener(null);
        etCounty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The county picker needs both a chosen city and its loaded counties; a tap before
                // that does nothing.
                if (selectedCity != null && countiesItemList != null) {
                    showCountyDialog();
                }
            }
        });

        // Only these four fields are checked when they lose focus; the other fields are checked
        // only on save.
        etName.setOnFocusChangeListener(this);
        etLastname.setOnFocusChangeListener(this);
        etEmail.setOnFocusChangeListener(this);
        etPhone.setOnFocusChangeListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Cities are requested once per view creation with the stored auth token, and cityItemList
        // stays null until the reply arrives.
        Call<CitiesResponse> iller = NetworkApi.getInstance(getContext())
                .cities(PrefUtil.getAuthToken(getContext()));

        iller.enqueue(new Callback<CitiesResponse>() {
            @Override
            public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
                if (response.isSuccessful()) {
                    // The HTTP call can succeed while the body reports another status. Only code
                    // 200 fills the city list, but any user message in the body is shown either
                    // way.
                    if (response.body().getStatus().getCode() == 200) {
                        cityItemList = response.body().getCities();
                    }
                    if (response.body().getStatus().getUserMessage() != null) {

                        AlertUtils.getAlertDialog(getContext(),
                                true,
                                response.body().getStatus().getUserMessage().getMessage())
                                .setPositiveButton(R.string.alert_ok, null)
                                .create()
                                .show();

                    }
                    // The token is stored for any HTTP success, whatever the status code inside
                    // the body.
                    DataManager.saveToken(response.body().getStatus().getToken());

                } else {
                    // HTTP errors and network failures both end in the same generic error dialog.
                    AlertUtils.getAlertDialog(getContext(),
                            true,
                            R.string.string_extension_error_occured)
                            .setPositiveButton(R.string.alert_ok, null)
                            .create()
                            .show();
                }
            }

            @Override
            public void onFailure(Call<CitiesResponse> call, Throwable t) {
                AlertUtils.getAlertDialog(getContext(),
                        true,
                        R.string.string_extension_error_occured)
                        .setPositiveButton(R.string.alert_ok, null)
                        .create()
                        .show();
            }
        });
    }

    @OnClick(R.id.btn_save)
    public void onSaveButtonClick() {
        // All field checks run first, and nothing is saved or sent unless every one of them
        // passes.
        DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
        if (validateSignupForm()) {

            // The values are trimmed the same way as in validateSignupForm, so the saved text
            // matches the text that was checked.
            String name = etAddressName.getText().toString().trim();
            String firstName = etName.getText().toString().trim();
            String lastName = etLastname.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            String phone = getPhoneString();
            String address = etAddressDescription.getText().toString().trim();
            String postalCode = etPostalCode.getText().toString().trim();

            // Signed-in users save through the server; guests keep their addresses only in the
            // list held by DataManager.
            if (!isGuest) {
                insertCustomerAddress(name, firstName, lastName, email, phone, address, postalCode);
            } else {

                if (addressListItem == null) {


                    // A guest with no saved addresses starts from an empty response with an empty
                    // list, so the add below has a list to go into.
                    CustomerAddressResponse localAddresses = DataManager.getCustomerAddressesLocal();
                    if (localAddresses == null) {
                        localAddresses = new CustomerAddressResponse();
                        localAddresses.setCustomerAddresses(new ArrayList<CustomerAddressListItem>());
                    }

                    CustomerAddressListItem addressItem = new CustomerAddressListItem();
                    // Guest ids are random numbers in 1000000..1999999, because nextInt(1000000)
                    // returns 0..999999; for example, a draw of 234567 becomes "1234567".
                    addressItem.setCustomerAddressId("" + (new Random().nextInt(1000000) + 1000000));
                    addressItem.setName(name);
                    addressItem.setLastName(lastName);
                    addressItem.setFirstName(firstName);
                    addressItem.setEmail(email);
                    addressItem.setPhone(phone);
                    addressItem.setAddress(address);
                    addressItem.setPostalCode(postalCode);

                    // Both selections are non-null here, because validation rejects a missing city
                    // or county.
                    addressItem.setCityId(selectedCity.getCityId());
                    addressItem.setCityName(selectedCity.getName());
                    addressItem.setCountyId(selectedCounty.getCityId());
                    addressItem.setCountyName(selectedCounty.getName());
                    localAddresses.getCustomerAddresses().add(addressItem);
                    // The first list entry becomes the default shipping and billing address, so
                    // the first guest address stays the default while it is at the head of the
                    // list.
                    localAddresses.setCustomerDefaultShippingAddress(localAddresses.getCustomerAddresses().get(0));
                    localAddresses.setCustomerDefaultBillingAddress(localAddresses.getCustomerAddresses().get(0));
                    DataManager.setCustomerAddressLocal(localAddresses);
                    // The cast requires the host activity to be a BaseActivity, whose uuid travels
                    // with the event together with the updated list; onBackPressed then leaves the
                    // form.
                    EventBus.getDefault().post(new AddressRefreshEvent(localAddresses, ((BaseActivity) getActivity()).getUuid()));
                    getActivity().onBackPressed();

                }else{
                    //editing local addess


                    CustomerAddressResponse localAddresses = DataManager.getCustomerAddressesLocal();

                    // An edit builds a new item that carries the old id, rather than changing the
                    // stored item in place.
                    CustomerAddressListItem addressItem = new CustomerAddressListItem();
                    addressItem.setCustomerAddressId(addressListItem.getCustomerAddressId());
                    addressItem.setName(name);
                    addressItem.setLastName(lastName);
                    addressItem.setFirstName(firstName);
                    addressItem.setEmail(email);
                    addressItem.setPhone(phone);
                    addressItem.setAddress(address);
                    addressItem.setPostalCode(postalCode);

                    addressItem.setCityId(selectedCity.getCityId());
                    addressItem.setCityName(selectedCity.getName());
                    addressItem.setCountyId(selectedCounty.getCityId());
                    addressItem.setCountyName(selectedCounty.getName());


                    // Entries with the edited id are removed and the new item is appended, so an
                    // edited address moves to the end. For example, editing A in [A, B] gives [B,
                    // A'], and B becomes the default below.
                    for (int x=0; x<localAddresses.getCustomerAddresses().size(); x++){
                        if(localAddresses.getCustomerAddresses().get(x).getCustomerAddressId().equals(addressListItem.getCustomerAddressId())){
                            localAddresses.getCustomerAddresses().remove(x);
                        }
                    }
                    localAddresses.getCustomerAddresses().add(addressItem);
                    // The defaults again follow the first entry of the reordered list.
                    localAddresses.setCustomerDefaultShippingAddress(localAddresses.getCustomerAddresses().get(0));
                    localAddresses.setCustomerDefaultBillingAddress(localAddresses.getCustomerAddresses().get(0));
                    DataManager.setCustomerAddressLocal(localAddresses);
                    EventBus.getDefault().post(new AddressRefreshEvent(localAddresses, ((BaseActivity) getActivity()).getUuid()));
                    getActivity().onBackPressed();
                }

            }

        }
    }

    /**
     * Sends an update or an insert, chosen by whether the delete action is visible, meaning edit
     * mode. The city and county ids come from the current selections. The progress bar stays up
     * until one of the callbacks runs.
     */
    private void insertCustomerAddress(String name, String firstName, String lastName, String email, String phone, String address, String postalCode){

        InsertCustomerAddressRequest insertCustomerAddressRequest = new InsertCustomerAddressRequest();
        insertCustomerAddressRequest.setName(name);

        // The address id is sent only for updates; inserts leave it unset.
        if(tvDeleteAddress.getVisibility() == View.VISIBLE) {
            insertCustomerAddressRequest.setCustomerAddressId(addressListItem.getCustomerAddressId());
        }

        insertCustomerAddressRequest.setFirstName(firstName);
        insertCustomerAddressRequest.setLastName(lastName);
        insertCustomerAddressRequest.setEmail(email);
        insertCustomerAddressRequest.setPhone(phone);
        insertCustomerAddressRequest.setAddress(address);
        insertCustomerAddressRequest.setPostalCode(postalCode);

        insertCustomerAddressRequest.setCityId(selectedCity.getCityId());
        insertCustomerAddressRequest.setCountyId(selectedCounty.getCityId());

        CountryModel countryModel = new CountryModel();
        // The country is always sent with the ISO code "TR".
        countryModel.setIsocode("TR");

        insertCustomerAddressRequest.setCountry(countryModel);

        Call<CustomerAddressResponse> insertCustomerAddressCall = null;

        if (tvDeleteAddress.getVisibility() == View.VISIBLE){
            insertCustomerAddressCall = NetworkApi.getInstance(this.getContext()).updateCustomerAddress(insertCustomerAddressRequest, PrefUtil.getAuthToken(this.getContext()));
        } else {
            insertCustomerAddressCall = NetworkApi.getInstance(this.getContext()).insertCustomerAddress
                    (insertCustomerAddressRequest, PrefUtil.getAuthToken(this.getContext()));
        }

        // The progress bar is shown just before enqueue and hidden at the end of both onResponse
        // and onFailure, whatever the outcome.
        showProgressBar();

        insertCustomerAddressCall.enqueue(new Callback<CustomerAddressResponse>() {
            @Override
            public void onResponse(Call<CustomerAddressResponse> call, Response<CustomerAddressResponse> response) {
                if(response.isSuccessful()){
                    // On status 200 the reply body goes out in the refresh event, and the OK
                    // button of the success dialog closes the form. The same visibility check
                    // chooses between the updated and the added message.
                    if(response.body().getStatus().getCode() == 200){
                        EventBus.getDefault().post(new AddressRefreshEvent(response.body(), ((BaseActivity) getActivity()).getUuid()));
                        AlertUtils.getAlertDialog(getContext(),
                                true,
                                tvDeleteAddress.getVisibility() == View.VISIBLE ? getString(R.string.add_address_updated_successfully) : getString(R.string.add_address_added_successfully))
                                .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().onBackPressed();
                                    }
                                })
                                .create()
                                .show();
                    }
                    else {
                        // A non-200 status shows the generic error and keeps the form open.
                        AlertUtils.getAlertDialog(getContext(),
                                true,
                                R.string.string_extension_error_occured)
                                .setPositiveButton(R.string.alert_ok, null)
                                .create()
                                .show();

                    }
                    DataManager.saveToken(response.body().getStatus().getToken());

                }else{
                    AlertUtils.getAlertDialog(getContext(),
                            true,
                            R.string.string_extension_error_occured)
                            .setPositiveButton(R.string.alert_ok, null)
                            .create()
                            .show();
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<CustomerAddressResponse> call, Throwable t) {
                AlertUtils.getAlertDialog(getContext(),
                        true,
                        R.string.string_extension_error_occured)
                        .setPositiveButton(R.string.alert_ok, null)
                        .create()
                        .show();
                hideProgressBar();

            }
        });
    }

    /**
     * City names are listed in list order, so the picked index maps straight back into
     * cityItemList. The method returns without showing anything until the cities are loaded.
     */
    private void showCityDialog() {
        if (cityItemList == null) {
            return;
        }
        DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        String[] types = new String[cityItemList.size()];
        for (int i = 0; i < cityItemList.size(); i++)
            types[i] = cityItemList.get(i).getName();
        b.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                etCity.setText(cityItemList.get(which).getName());
                // The comparison is by reference. Picking a different CityItem clears the county
                // selection, the county list and the county text, so a county from the old city
                // cannot be saved. In edit mode the prefilled city is a separate object, so the
                // first pick always clears the county.
                if(selectedCity != cityItemList.get(which)){
                    selectedCity = cityItemList.get(which);
                    selectedCounty = null;
                    countiesItemList = null;
                    etCounty.setText(null);
                }
                // Counties are fetched again even when the same city is picked, and the picker
                // opens when they arrive.
                getCounties(cityItemList.get(which).getCityId(), true);

            }
        });
        b.show();

    }

    /**
     * countiesItemList must not be null here; both callers check this before calling.
     */
    private void showCountyDialog() {
        DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        String[] types = new String[countiesItemList.size()];
        for (int i = 0; i < countiesItemList.size(); i++)
            types[i] = countiesItemList.get(i).getName();
        b.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                etCounty.setText(countiesItemList.get(which).getName());

                // Only the county changes; the city and its county list stay as they are.
                selectedCounty = countiesItemList.get(which);


            }
        });
        b.show();

    }

    /**
     * Fetches the counties for the given city id with the stored token. When openDialogRightAfter
     * is true the county picker opens once the list is in; when it is false the list is only
     * loaded, as in the edit-mode prefill.
     */
    private void getCounties(String id, boolean openDialogRightAfter){

        Call<CountiesResponse> countiesResponseCall = NetworkApi.getInstance(getContext())
                .counties(PrefUtil.getAuthToken(getContext()), id);

        showProgressBar();

        countiesResponseCall.enqueue(new Callback<CountiesResponse>() {
            @Override
            public void onResponse(Call<CountiesResponse> call, Response<CountiesResponse> response) {
                if (response.isSuccessful()) {

                    if (response.body().getStatus().getCode() == 200) {
                        // On a non-200 status the previous county list is kept; after a city
                        // change that list is null, so the picker below does not open.
                        countiesItemList = response.body().getCounties();
                    }
                    if (response.body().getStatus().getUserMessage() != null) {
                        AlertUtils.getAlertDialog(getContext(),
                                true,
                                response.body().getStatus().getUserMessage().getMessage())
                                .setPositiveButton(R.string.alert_ok, null)
                                .create()
                                .show();
                    }
                    if (openDialogRightAfter && countiesItemList != null) {
                        showCountyDialog();
                    }
                    DataManager.saveToken(response.body().getStatus().getToken());

                } else {
                    AlertUtils.getAlertDialog(getContext(),
                            true,
                            R.string.string_extension_error_occured)
                            .setPositiveButton(R.string.alert_ok, null)
                            .create()
                            .show();
                }
                hideProgressBar();
            }

            @Override
            public void onFailure(Call<CountiesResponse> call, Throwable t) {
                AlertUtils.getAlertDialog(getContext(),
                        true,
                        R.string.string_extension_error_occured)
                        .setPositiveButton(R.string.alert_ok, null)
                        .create()
                        .show();
                hideProgressBar();
            }
        });
    }

    /**
     * Reachable only in edit mode, because the action is hidden otherwise, so addressListItem is
     * set here.
     */
    @OnClick(R.id.tv_delete_address)
    public void onDeleteAdressClick(){
        if(isGuest){


            // Guests delete by dropping each entry whose id matches from the stored list, then
            // save the list, post the refresh event and leave the form.
            CustomerAddressResponse localAddresses = DataManager.getCustomerAddressesLocal();
            for(int x=0 ; x<localAddresses.getCustomerAddresses().size() ; x++){
                if(localAddresses.getCustomerAddresses().get(x).getCustomerAddressId().equals(addressListItem.getCustomerAddressId())){
                    localAddresses.getCustomerAddresses().remove(x);
                }
            }
            DataManager.setCustomerAddressLocal(localAddresses);
            EventBus.getDefault().post(new AddressRefreshEvent(localAddresses, ((BaseActivity) getActivity()).getUuid()));
            getActivity().onBackPressed();

        }
        else{
            // Signed-in users delete on the server by id, and the progress bar covers the request
            // in the same way as in insertCustomerAddress.
            Call<CustomerAddressResponse>  deleteCustomerAddressCall = NetworkApi.getInstance(this.getContext()).deleteCustomerAddress(new DeleteCustomerAddressRequest(addressListItem.getCustomerAddressId()), PrefUtil.getAuthToken(this.getContext()));
            showProgressBar();
            deleteCustomerAddressCall.enqueue(new Callback<CustomerAddressResponse>() {
                @Override
                public void onResponse(Call<CustomerAddressResponse> call, Response<CustomerAddressResponse> response) {
                    if(response.isSuccessful()){
                        // Only status 200 posts the refreshed list and leaves the form; any user
                        // message in the body is still shown afterwards.
                        if(response.body().getStatus().getCode() == 200){
                            EventBus.getDefault().post(new AddressRefreshEvent(response.body(), ((BaseActivity) getActivity()).getUuid()));
                            getActivity().onBackPressed();
                        }
                        if( response.body().getStatus().getUserMessage() != null){
                            AlertUtils.getAlertDialog(getContext(), 
                                    true,
                                    response.body().getStatus().getUserMessage().getMessage())
                                    .setPositiveButton(R.string.alert_ok, null)
                                    .create()
                                    .show();
                        }
                        DataManager.saveToken(response.body().getStatus().getToken());

                    }
                    else{
                        AlertUtils.getAlertDialog(getContext(),
                                true,
                                R.string.string_extension_error_occured)
                                .setPositiveButton(R.string.alert_ok, null)
                                .create()
                                .show();
                    }

                    hideProgressBar();

                }

                @Override
                public void onFailure(Call<CustomerAddressResponse> call, Throwable t) {
                    AlertUtils.getAlertDialog(getContext(),
                            true,
                            R.string.string_extension_error_occured)
                            .setPositiveButton(R.string.alert_ok, null)
                            .create()
                            .show();
                    hideProgressBar();
                }
            });
        }


    }

    /**
     * Runs every check without stopping at the first failure, so all invalid fields show their
     * errors at once, and returns false if any check failed. A field that passes has its old error
     * cleared.
     */
    private boolean validateSignupForm() {
        boolean result = true;

        final String name = etName.getText().toString().trim();
        final String addressName = etAddressName.getText().toString().trim();
        final String lastName = etLastname.getText().toString().trim();
        final String email = etEmail.getText().toString().trim();
        final String phone = getPhoneString();
        final String address = etAddressDescription.getText().toString().trim();

        // Address name: it is required and checked against a limit of 127 with
        // ValidationUtils.isBigger.
        if (TextUtils.isEmpty(addressName)) {
            AlertUtils.setErrorWithFocus(tilAddressName, getString(R.string.string_extension_enter_address_name));
            result = false;
        } else if (ValidationUtils.isBigger(addressName, 127)) {
            AlertUtils.setErrorWithFocus(tilAddressName, getString(R.string.warn_name_length, 127));
            result = false;
        } else {
            tilAddressName.setError(null);
        }

        // First name and, below, last name: each is required, must be letters only according to
        // ValidationUtils, and is checked against a minimum of 2 with isLesser.
        if (TextUtils.isEmpty(name)) {
            AlertUtils.setErrorWithFocus(tilName, getString(R.string.string_extension_enter_name_input));
            result = false;
        } else if (!ValidationUtils.isContainingOnlyLetters(name)) {
            AlertUtils.setErrorWithFocus(tilName, getString(R.string.string_extension_enter_only_numbers));
            result = false;
        } else if (ValidationUtils.isLesser(name, 2)) {
            AlertUtils.setErrorWithFocus(tilName, getString(R.string.warn_name_length_less, 2));
            result = false;
        } else {
            tilName.setError(null);
        }

        if (TextUtils.isEmpty(lastName)) {
            AlertUtils.setErrorWithFocus(tilLastName, getString(R.string.string_extension_enter_surname_input));
            result = false;
        } else if (!ValidationUtils.isContainingOnlyLetters(lastName)) {
            AlertUtils.setErrorWithFocus(tilLastName, getString(R.string.string_extension_enter_only_numbers));
            result = false;
        } else if (ValidationUtils.isLesser(lastName, 2)) {
            AlertUtils.setErrorWithFocus(tilLastName, getString(R.string.warn_lastname_length_less, 2));
            result = false;
        } else {
            tilLastName.setError(null);
        }

        // Email: it is required, must be well formed according to ValidationUtils, and is checked
        // against the bounds 6 and 127.
        if (TextUtils.isEmpty(email)) {
            AlertUtils.setErrorWithFocus(tilEmail, getString(R.string.string_extension_enter_not_empty_email));
            result = false;
        } else if (!ValidationUtils.isValidEmail(email)) {
            AlertUtils.setErrorWithFocus(tilEmail, getString(R.string.string_extension_enter_valid_email));
            result = false;
        } else if (ValidationUtils.isLesserOrBigger(email, 6, 127)) {
            AlertUtils.setErrorWithFocus(tilEmail, getString(R.string.warn_email_length, 6,
                    127));
            result = false;
        } else {
            tilEmail.setError(null);
        }


        // The phone check works on the stripped digits, which must be 10 long and start with 5.
        // For example, "(532) 123 4567" gives "5321234567" and passes, "(212) 123 4567" fails on
        // its first digit, and "(532) 123 45" fails on its length.
        if (getPhoneString().isEmpty()) {
            AlertUtils.setErrorWithoutFocus(tilPhone, getString(R.string.string_extension_enter_your_phone_number));
            result = false;
        } else if (getPhoneString().length() > 0 && (
                getPhoneString().length() != 10
                        || !getPhoneString().substring(0, 1).equals("5"))) {
            AlertUtils.setErrorWithoutFocus(tilPhone, getString(R.string.string_extension_enter_valid_phone_number));
            result = false;
        } else {
            tilPhone.setError(null);
        }

        if (TextUtils.isEmpty(address)) {
            AlertUtils.setErrorWithFocus(tilAddressDescription, getString(R.string.string_extension_enter_your_address));
            result = false;
        } else if (ValidationUtils.isLesser(address, 10)) {
            AlertUtils.setErrorWithFocus(tilAddressDescription, getString(R.string.warn_address_length));
            result = false;
        } else {
            tilAddressDescription.setError(null);
        }

        // City and county are set only through the pickers or the edit prefill, so null here means
        // that none was chosen.
        if (selectedCity == null) {
            AlertUtils.setErrorWithFocus(tilCity, getString(R.string.string_extension_select_city));
            result = false;
        } else {
            tilCity.setError(null);
        }

        if (selectedCounty == null) {
            AlertUtils.setErrorWithFocus(tilCounty, getString(R.string.string_extension_select_county));
            result = false;
        } else {
            tilCounty.setError(null);
        }

        // The postal code is optional: it passes when empty or exactly 5 characters long, so
        // "34000" passes and "3400" does not.
        if (etPostalCode.getText().length() == 5 || etPostalCode.getText().length() == 0) {
            tilPostalCode.setError(null);
        } else {
            AlertUtils.setErrorWithFocus(tilPostalCode, getString(R.string.string_extension_enter_valid_postal_code));
            result = false;
        }

        return result;
    }

    /**
     * Focus-loss phone check. Unlike the save check it accepts an empty field, and it flags only a
     * non-empty value that is not 10 digits starting with 5.
     */
    private boolean isValidPhone() {

        boolean result = false;

        if (getPhoneString().length() > 0 && (
                getPhoneString().length() != 10
                        || !getPhoneString().substring(0, 1).equals("5"))) {
            AlertUtils.setErrorWithoutFocus(tilPhone, getString(R.string.string_extension_enter_valid_phone_number));
        } else {
            tilPhone.setError(null);
            result = true;
        }
        return result;
    }

    /**
     * Focus-loss email check with the same rules as on save; it returns true only when the error
     * is cleared.
     */
    private boolean isValidEmail() {

        boolean result = false;
        String email = etEmail.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            AlertUtils.setErrorWithoutFocus(tilEmail, getString(R.string.string_extension_enter_not_empty_email));
        } else if (!ValidationUtils.isValidEmail(email)) {
            AlertUtils.setErrorWithoutFocus(tilEmail, getString(R.string.string_extension_enter_valid_email));
        } else if (ValidationUtils.isLesserOrBigger(email, 6, 127)) {
            AlertUtils.setErrorWithoutFocus(tilEmail, getString(R.string.warn_email_length, 6,
                    127));
        } else {
            tilEmail.setError(null);
            result = true;
        }
        return result;
    }

    /**
     * Focus-loss last-name check: required, letters only and checked against 127 with isBigger.
     * The 2-character minimum is applied only on save.
     */
    private boolean isValidLastName() {

        boolean result = false;
        String lastName = etLastname.getText().toString().trim();

        if (TextUtils.isEmpty(lastName)) {
            AlertUtils.setErrorWithoutFocus(tilLastName, getString(R.string.string_extension_enter_surname_input));
        } else if (!ValidationUtils.isContainingOnlyLetters(lastName)) {
            AlertUtils.setErrorWithoutFocus(tilLastName, getString(R.string.string_extension_enter_only_numbers));
        } else if (ValidationUtils.isBigger(lastName, 127)) {
            AlertUtils.setErrorWithoutFocus(tilLastName, getString(R.string.warn_lastname_length, 127));
        } else {
            tilLastName.setError(null);
            result = true;
        }

        return result;
    }

    /**
     * Focus-loss first-name check: required, letters only, checked against 127 with isBigger and
     * against a minimum of 2.
     */
    private boolean isValidName() {

        boolean result = false;
        String name = etName.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            AlertUtils.setErrorWithoutFocus(tilName, getString(R.string.string_extension_enter_name_input));
        } else if (!ValidationUtils.isContainingOnlyLetters(name)) {
            AlertUtils.setErrorWithoutFocus(tilName, getString(R.string.string_extension_enter_only_numbers));
        } else if (ValidationUtils.isBigger(name, 127)) {
            AlertUtils.setErrorWithoutFocus(tilName, getString(R.string.warn_name_length));
        } else if (ValidationUtils.isLesser(name, 2)) {
            AlertUtils.setErrorWithoutFocus(tilName, getString(R.string.warn_name_length_less, 2));
        } else {
            tilName.setError(null);
            result = true;
        }
        return result;
    }

    /**
     * A field is checked only when it loses focus; gaining focus does nothing. Views are matched
     * by id, and each check's result is used only for the error it shows.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            return;
        }

        // Skips the checks when the bound views are not present.
        if (etName == null || etLastname == null || etEmail == null) return;

        if (v.getId() == etName.getId()) {
            isValidName();
        } else if (v.getId() == etLastname.getId()) {
            isValidLastName();
        } else if (v.getId() == etPhone.getId()) {
            isValidPhone();
        } else if (v.getId() == etEmail.getId()) {
            isValidEmail();
        }
    }

    /**
     * Turns the masked text back into bare digits by trimming it and removing spaces and
     * parentheses, so "(532) 123 4567" becomes "5321234567". The result is used both for
     * validation and for the saved value.
     */
    private String getPhoneString() {
        return etPhone.getText().toString().trim()
                .replace(" ", "")
                .replace("(", "")
                .replace(")", "");
    }

    /**
     * Hides the keyboard and leaves through the activity's back handling without saving anything.
     */
    @OnClick(R.id.iv_back)
    public void onBack() {
        DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
        getActivity().onBackPressed();
    }

    /**
     * A tap on the empty area asks the container to take focus. When focus moves off the edited
     * field, its onFocusChange check can run, and then the keyboard is hidden.
     */
    @OnClick(R.id.content)
    public void onContentClick() {
        content.requestFocus();
        content.requestFocusFromTouch();
        DeviceUtils.hideKeyboardFromFragment(getActivity(), getView());
    }

    /**
     * Layout id for this fragment, handed to BaseFragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_or_edit_address;
    }
}
