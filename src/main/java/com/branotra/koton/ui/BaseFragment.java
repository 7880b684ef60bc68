/*
 * Base for fragments that wraps each subclass layout in a container with a spinning progress
 * overlay and binds ButterKnife views to that container. Each view creation gets a fresh UUID, and
 * network error events carrying the same UUID are shown here as an alert. Subclasses supply the
 * layout through getLayoutId and opt in to events with registerEventBus and unregisterEventBus.
 * The bindings made in onCreateView are released in onDestroyView.
 */
package com.branotra.koton.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branotra.koton.R;
import com.branotra.koton.core.BaseActivity;
import com.branotra.koton.model.NetworkErrorEvent;
import com.branotra.koton.utils.AlertUtils;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * Simple class name of the concrete subclass; it is evaluated per instance, so each subclass
     * gets its own.
     */
    public final String TAG = getClass().getSimpleName();
    RelativeLayout progressBar;
    private UUID uuid;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass layout and the progress overlay are both added to this container, and the
        // overlay is added second so it draws on top.
        RelativeLayout rootView = new RelativeLayout(getContext());
        // A new UUID is made each time the view is created, so error events tagged for an earlier
        // view of this fragment no longer match.
        uuid = UUID.randomUUID();

        // Inflated with attachToRoot false so the root's layout params apply, then added by hand
        // below.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), rootView, false);
        progressBar = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.progress_bar, rootView, false);
        ImageView ivProgress = progressBar.findViewById(R.id.iv_progress);

        // The rotate animation starts right away and keeps running while the overlay is hidden;
        // visibility alone controls whether it is seen.
        ivProgress.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));

        rootView.addView(view);
        rootView.addView(progressBar);

        // Binding to the container lets ButterKnife find views in both the subclass layout and the
        // progress overlay.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();

            Fragment fragment = fragments.get(fragments.size() - 1);
            TextUtils.equals(((BaseFragment) fragment).getName(), getName());
        } catch (Throwable e) {
        }
    }

    /**
     * Resource id of the layout that onCreateView inflates under the progress overlay.
     */
    protected abstract int getLayoutId();

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assumes onCreateView has run, since progressBar is only assigned there.
     */
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Runs the task on the UI thread, or drops it when the fragment is no longer attached, as
     * when a result arrives after the user left the screen.
     */
    protected void runOnUiThreadIfAttached(Runnable task) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    public boolean isProgressBarVisible() {
        return progressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView so the fragment keeps no references to
        // destroyed views.
        unbinder.unbind();
    }

    public BaseActivity getBaseActivty() {
        return (BaseActivity) getActivity();
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * Delivered on the main thread while the fragment is registered; errors for other screens are
     * ignored by the UUID check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final NetworkErrorEvent error) {
        if (getUuid().equals(error.getUuid())) {
            getBaseActivty().hideProgressBar();
            hideProgressBar();
            // Removing the sticky copy keeps the same error from being delivered again to later
            // subscribers.
            EventBus.getDefault().removeStickyEvent(error);
            AlertUtils.getAlertDialog(getActivity(), true, error.getMessage())
                    .setPositiveButton(R.string.alert_ok, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            error.runErrorCallback();
                        }
                    }).create().show();
        }
    }

    public void hideSoftKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * EventBus throws when an already registered subscriber registers again, so the check makes
     * repeated calls harmless.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Prefers the host activity's name when the host is a BaseActivity, else falls back to the
     * fragment's simple class name.
     */
    public String getName() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity instanceof BaseActivity) {
            return ((BaseActivity) fragmentActivity).getName();
        }
        return this.getClass().getSimpleName();
    }
}
