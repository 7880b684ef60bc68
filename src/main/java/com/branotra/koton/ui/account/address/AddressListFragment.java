/*
 * Lists a customer's saved addresses and starts the add-address flow. onViewCreated shows the
 * progress bar and asks DataManager for the addresses of getUuid(). Results arrive through two
 * EventBus subscribers, and both feed populateAddressLists, which hides the progress bar and shows
 * either the list or the underlined add prompt. The fragment is on the default bus only between
 * onStart and onStop, so events posted outside that window never reach it.
 */
package com.branotra.koton.ui.account.address;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.data.DataManager;
import com.branotra.koton.events.AddOrEditAddressEvent;
import com.branotra.koton.events.AddressRefreshEvent;
import com.branotra.koton.model.response.CustomerAddressResponse;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.basket.AddressListAdapter;
import com.branotra.koton.utils.KotonDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListFragment extends BaseFragment {

    @BindView(R.id.tv_add_new_address)
    TextView tv_add_new_address;

    @BindView(R.id.btn_add_new)
    TextView btn_add_new;

    @BindView(R.id.rv_my_addresses)
    RecyclerView rv_my_addresses;

    public static AddressListFragment newInstance() {
        return new AddressListFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This registration pairs with the unregister in onStop, because EventBus throws if the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        getBaseActivty().showProgressBar();

        DataManager.getCustomerAddresses(getUuid());

        rv_my_addresses.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_my_addresses.setNestedScrollingEnabled(false);
        rv_my_addresses.addItemDecoration(new KotonDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.recycler_vertical_divider));
    }

    private void populateAddressLists(CustomerAddressResponse customerAddressResponse) {
        // Both views start invisible, so a later response, such as a refresh that empties the
        // list, leaves only the branch chosen below visible.
        tv_add_new_address.setVisibility(View.INVISIBLE);
        rv_my_addresses.setVisibility(View.INVISIBLE);
        getBaseActivty().hideProgressBar();

        // This is true only for a non-null list with at least one entry; a null or empty list
        // takes the else branch and shows the add prompt.
        boolean getAddressListFromResponse = customerAddressResponse.getCustomerAddresses() != null && customerAddressResponse.getCustomerAddresses().size() > 0;
        if (getAddressListFromResponse) {
            rv_my_addresses.setVisibility(View.VISIBLE);

            // Each response builds a fresh adapter, so the list shown is replaced as a whole
            // rather than merged.
            AddressListAdapter addressListAdapter = new AddressListAdapter(false);
            rv_my_addresses.setAdapter(addressListAdapter);
            addressListAdapter.setCustomerAddresses(customerAddressResponse.getCustomerAddresses(), 1);
        } else {
            tv_add_new_address.setVisibility(View.VISIBLE);
            // OR-ing in the underline flag keeps the view's other paint flags, and repeating it on
            // later calls changes nothing.
            tv_add_new_address.setPaintFlags(tv_add_new_address.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomerAddressSuccess(CustomerAddressResponse customerAddressResponse) {
        Log.d(TAG, "onCustomerAddressSuccess: ");
        populateAddressLists(customerAddressResponse);
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event, unlike
     * the MAIN subscriber above.
     */
    @Subscribe
    public void onAddressRefreshEvent(AddressRefreshEvent addressRefreshEvent) {
        // Only a refresh event carrying this activity's uuid updates the list; events for other
        // uuids are ignored.
        if (((BaseActivity) getActivity()).getUuid().equals(addressRefreshEvent.getUuid())) {
            populateAddressLists(addressRefreshEvent.getCustomerAddressResponse());
        }
    }

    @OnClick({R.id.tv_add_new_address, R.id.btn_add_new})
    public void onSaveClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_new_address:
            case R.id.btn_add_new:
                // Both add controls post the same event, with null as its first argument and the
                // account address list as its click source.
                EventBus.getDefault().post(new AddOrEditAddressEvent(null, AddOrEditAddressEvent.ClickSource.FROM_ACCOUNT_ADDRESS_LIST));
                break;
        }
    }

    @OnClick({R.id.iv_back_arrow})
    public void onBack() {
        getActivity().onBackPressed();
    }

}
