/*
 * Shows a search screen with a text box, a list of past queries, a barcode button and a visual
 * search button that a flag can hide. onViewCreated measures the visible window height once. A
 * global layout listener then compares later heights against that value to tell when the keyboard
 * is open, hiding the main activity's nav and lifting the scan button above the keyboard. A query,
 * whether typed or picked from history, goes through search. search posts a home-tab or
 * category-tab event, chosen by the parent fragment, and saves the query to preferences. The
 * listener is added in onViewCreated and removed in onDestroyView.
 */
package com.branotra.koton.ui.search;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branotra.koton.R;
import com.branotra.koton.events.BarcodeClickFromCategoryTab;
import com.branotra.koton.events.BarcodeClickFromHomeTab;
import com.branotra.koton.events.SearchFromCategoryTabEvent;
import com.branotra.koton.events.SearchFromHomeTabEvent;
import com.branotra.koton.ui.BaseFragment;
import com.branotra.koton.ui.home.HomeHostFragment;
import com.branotra.koton.ui.main.MainActivity;
import com.branotra.koton.ui.snapbuy.SnapbuyActivity;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.CustomerUtils;
import com.branotra.koton.utils.DeviceUtils;
import com.branotra.koton.utils.PrefUtil;
import com.branotra.koton.utils.ScreenUtils;
import com.branotra.koton.utils.event.EventUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends BaseFragment {

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.rv_search_history)
    RecyclerView rv_search_history;
    @BindView(R.id.ll_search_history)
    LinearLayout ll_search_history;
    @BindView(R.id.ll_scan)
    LinearLayout ll_scan;
    @BindView(R.id.ll_visual_search)
    LinearLayout ll_visual_search;
    @BindView(R.id.tv_clean_search_history)
    TextView tv_clean_search_history;

    /**
     * Reused on every visible-frame query, so the layout listener does not allocate a new Rect on
     * each pass.
     */
    Rect rect;
    /**
     * Visible window height taken once in onViewCreated, before the keyboard is requested there;
     * the listener treats it as the no-keyboard baseline.
     */
    int heightWithoutKeyboard;
    /**
     * Can be null after setSearchHistory(null), so it is read through getSearchHistory, which
     * replaces null with an empty list.
     */
    List<String> searchHistory;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * The layout listener may have hidden the nav while the keyboard was open, so it is shown
     * again when the fragment leaves. The cast assumes the host is MainActivity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).showNav();
    }

    @Override
    public void onDestroyView() {
        // The view has left the window by now, so the listener is removed from the window's
        // observer, which took it over when the view was attached.
        if (layoutListener != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Never returns null: a null field is replaced by a new empty list, which later searches then
     * add to.
     */
    public List<String> getSearchHistory() {
        if (searchHistory == null)
            searchHistory = new ArrayList<>();
        return searchHistory;
    }

    public void setSearchHistory(List<String> searchHistory) {
        // Keeps at most five entries. A list of 7 becomes its first 5 through subList, which is a
        // view backed by the given list. A list of 5 or fewer, or null, is stored as it is.
        if (searchHistory != null && searchHistory.size() > 4) {
            this.searchHistory = searchHistory.subList(0, 5);
        } else {
            this.searchHistory = searchHistory;
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventUtils.sendScreenViewEvent("Search Page");

        rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        heightWithoutKeyboard = rect.height();

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // rect is filled with the part of the window that is still visible.
                view.getWindowVisibleDisplayFrame(rect);
                // The activity can be null here, so it is checked.
                if (getActivity() != null) {
                    // The keyboard counts as open when the visible height shrinks by more than a
                    // quarter of the baseline. With a 2000 px baseline and 1200 px visible, the
                    // drop is 800, which is more than 500, so the nav is hidden; a 200 px drop
                    // shows it.
                    if (heightWithoutKeyboard - rect.height() > heightWithoutKeyboard / 4) {
                        ((MainActivity) getActivity()).hideNav();
                    } else {
                        ((MainActivity) getActivity()).showNav();
                    }
                    // Unbinding sets ll_scan to null, so it is checked.
                    if (ll_scan != null) {
                        int marginInPixels = (int) ScreenUtils.convertDpToPixel(16, getActivity());
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_scan.getLayoutParams();
                        // The bottom margin is the keyboard height plus 16dp. At 3x density with
                        // an 800 px keyboard, that is 800 + 48 = 848 px. Set only when it changes, as
                        // setting it asks for another layout pass, which calls this listener again.
                        if (params.bottomMargin != heightWithoutKeyboard - rect.height() + marginInPixels) {
                            params.setMargins(marginInPixels, marginInPixels, marginInPixels, heightWithoutKeyboard - rect.height() + marginInPixels);
                            ll_scan.setLayoutParams(params);
                        }
                    }
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves every other
                // action to its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed first, so "  ab " counts as 2 characters and search
                    // refuses it.
                    search(et_search.getText().toString().trim());
                    DeviceUtils.hideKeyboard(getActivity(), et_search);
                    return true;
                }
                return false;
            }
        });
        et_search.setHint(CustomerUtils.searchBarText);
        // Loads the stored history, cut to five entries, before populateSearchHistory builds the
        // list from it.
        setSearchHistory(PrefUtil.getSearchHistory(getContext()));
        populateSearchHistory();
        et_search.requestFocus();
        // The keyboard is requested only after the baseline height was measured above, so the
        // listener sees its arrival as a drop in height.
        DeviceUtils.showKeyboardFromFragment(getActivity(), et_search);

        if (CustomerUtils.imageSearchEnabled) {
            ll_visual_search.setVisibility(View.VISIBLE);
        } else {
            ll_visual_search.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole history section when the list is empty; otherwise it sets a new adapter over
     * the same list object.
     */
    private void populateSearchHistory() {
        if (getSearchHistory() != null && !getSearchHistory().isEmpty()) {
            rv_search_history.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_search_history.setAdapter(new SearchHistoryAdapter(getSearchHistory(), new SearchHistoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String text) {
                    // Tapping a row searches its stored text directly, with no trimming.
                    search(text);
                }
            }, new SearchHistoryAdapter.OnSearchArrowClickListener() {
                @Override
                public void onSearchArrowClick(String text) {
                    // The arrow only fills the box and moves the cursor to the end; the user still
                    // has to start the search.
                    et_search.setText(text);
                    et_search.setSelection(text.length());
                }
            }));

            ll_search_history.setVisibility(View.VISIBLE);
        } else {
            ll_search_history.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_scan)
    public void onBarcodeClick() {
        DeviceUtils.hideKeyboard(getActivity(), et_search);

        // The parent fragment picks the event: under HomeHostFragment the home-tab event is
        // posted, and under any other parent the category-tab one is.
        EventBus.getDefault().post(getParentFragment() instanceof HomeHostFragment ? new BarcodeClickFromHomeTab()
                : new BarcodeClickFromCategoryTab());
    }

    @OnClick(R.id.ll_visual_search)
    public void onVisualSearchClick() {
        startActivity(new Intent(getContext(), SnapbuyActivity.class));
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick() {
        search(et_search.getText().toString().trim());
    }

    @OnClick(R.id.tv_clean_search_history)
    public void onClean() {
        // Clears both the stored and the in-memory history; populateSearchHistory then gets an
        // empty list and hides the section.
        PrefUtil.putSearchHistory(null, getContext());
        setSearchHistory(null);
        populateSearchHistory();
    }

    private void search(String text) {
        // A query under three characters only shows a warning: "ab" is refused, while "abc" is
        // posted and saved.
        if (text.length() < 3) {
            AlertUtils.getAlertDialog(getContext(), true, getString(R.string.warn_please_at_least_three_characters))
                    .setPositiveButton(getString(R.string.alert_ok), null).show();
        } else {
            DeviceUtils.hideKeyboard(getActivity(), et_search);

            // The same parent check as in onBarcodeClick decides which tab's search event carries
            // the text.
            EventBus.getDefault().post(getParentFragment() instanceof HomeHostFragment ? new SearchFromHomeTabEvent(text)
                    : new SearchFromCategoryTabEvent(text));
            // If it is already exist then don't add it again.
            if (!getSearchHistory().contains(text) && text.length() > 0) {
                // The newest query goes to the front, so the cut to five on the next load keeps
                // the most recently added entries.
                getSearchHistory().add(0, text);
            }
            // The whole list is saved on every accepted search, even when the text was already in
            // it.
            PrefUtil.putSearchHistory(getSearchHistory(), getContext());
        }
    }

    @OnClick(R.id.iv_back_arrow)
    public void onClose() {
        DeviceUtils.hideKeyboard(getActivity(), et_search);

        // Closing goes through the activity's back handling rather than removing the fragment
        // here.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.iv_clear)
    public void onclear() {
        et_search.setText("");
    }
}
