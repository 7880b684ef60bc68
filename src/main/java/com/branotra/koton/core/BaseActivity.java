/*
 * Base for screens. onCreate applies the saved app language, inflates the layout the subclass
 * names through getLayoutId, lays a spinning progress overlay over it and then binds ButterKnife
 * fields. Each instance draws a random UUID when it is constructed. NetworkErrorEvent posts on the
 * EventBus are shown only when their UUID matches, and only after the subclass has called
 * registerEventBus, since nothing here registers on its own. Subclasses toggle the overlay with
 * showProgressBar and hideProgressBar and post short messages with the two snackbar helpers.
 */
package com.branotra.koton.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.branotra.koton.R;
import com.branotra.koton.model.NetworkErrorEvent;
import com.branotra.koton.utils.AlertUtils;
import com.branotra.koton.utils.LocaleUtils;
import com.branotra.koton.utils.PrefUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sets the subclass layout with a progress overlay on top, binds its views, and shows the network
 * errors that carry this activity's UUID.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Fixed for the life of this instance; a recreated activity, for example after rotation, is a
     * new object with a new UUID, so errors tagged with the old one no longer match.
     */
    private final UUID uuid = UUID.randomUUID();
    RelativeLayout progressBar;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so any configuration change it makes is in place when the
        // layout is inflated.
        LocaleUtils.updateConfig(this, PrefUtil.getAppLanguage(this));
        setContentView(getLayoutId());
        // Added after the content so the overlay is drawn on top of it; it starts hidden.
        progressBar = (RelativeLayout) getLayoutInflater().inflate(R.layout.progress_bar, findViewById(android.R.id.content), false);
        // The rotation starts here whether or not the overlay is visible, so it is already
        // spinning when showProgressBar reveals it.
        ImageView ivProgress = progressBar.findViewById(R.id.iv_progress);
        ivProgress.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
        // Inflating against the content view with attachToRoot false is what filled these layout
        // params, so the size set in progress_bar is kept.
        addContentView(progressBar, progressBar.getLayoutParams());
        // Binding runs last, after both setContentView and addContentView, so views from the
        // subclass layout and from the overlay are already in the tree.
        ButterKnife.bind(this);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public void showSnackbar(String message) {
        // Anchored on the content root, so it does not depend on any view in the subclass layout.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    public void showRedSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        // Only the background differs from showSnackbar; the text and the short duration are the
        // same.
        snackbar.getView().setBackground(ContextCompat.getDrawable(this, R.drawable.button_background_4_red));
        snackbar.show();
    }

    public void registerEventBus() {
        // The isRegistered check makes repeated calls harmless, since EventBus throws when the
        // same object is registered twice.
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
     * Only the error of a request this activity made (its UUID) is shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final NetworkErrorEvent error) {
        // uuid is never null, so an event whose UUID is null simply does not match and is left for
        // another screen.
        if (uuid.equals(error.getUuid())) {
            hideProgressBar();
            // Removing it as a sticky event keeps it from being delivered again to a subscriber
            // that registers later.
            EventBus.getDefault().removeStickyEvent(error);
            AlertUtils.getAlertDialog(this, true, error.getMessage())
                    .setPositiveButton(R.string.alert_ok, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismissal, including the OK button, which has a null
                            // listener and so just closes the dialog.
                            error.runErrorCallback();
                        }
                    }).create().show();
        }
    }
}
