/*
 * Shows each entry of the endpoint_urls array in a plain list; a tap saves that row's text as the
 * base URL preference and finishes, so the next NetworkApi.getInstance call sees a changed URL and
 * builds a new service for it.
 */
package com.branotra.endpoint.menu;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branotra.koton.R;
import com.branotra.koton.data.NetworkApi;

/**
 * Lists the backend base URLs of the endpoint_urls setting; the one picked is stored where
 * NetworkApi reads its base URL.
 */
public class EndPointActivity extends ListActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, EndPointActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows follow the array order, so the clicked position maps straight back to the same
        // string.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.endpoint_urls)));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // apply() writes to disk later, but the in-memory preferences change at once, so a read
        // right after finish() already gets the new URL.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(NetworkApi.BASE_URL_KEY, (String) listView.getItemAtPosition(position)).apply();
        finish();
    }
}
