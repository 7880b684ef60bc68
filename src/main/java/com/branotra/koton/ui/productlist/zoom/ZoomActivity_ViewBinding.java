/*
 * Connects the close icon in a ZoomActivity layout to its onClose method and undoes that link on
 * unbind. The one-argument constructor searches the window's decor view. unbind may run once only;
 * a second call throws IllegalStateException.
 */
package com.branotra.koton.ui.productlist.zoom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branotra.koton.R;

public class ZoomActivity_ViewBinding implements Unbinder {
    private ZoomActivity target;

    private View view2131231016;

    @UiThread
    public ZoomActivity_ViewBinding(ZoomActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZoomActivity_ViewBinding(final ZoomActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id, and names onClose in the message.
        view = Utils.findRequiredView(source, R.id.iv_close_zoom, "method 'onClose'");
        view2131231016 = view;
        // The debouncing listener drops a second click that arrives in the same main-thread frame,
        // so a double tap closes only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener drops the anonymous listener's hold on the activity.
        view2131231016.setOnClickListener(null);
        view2131231016 = null;
    }
}
