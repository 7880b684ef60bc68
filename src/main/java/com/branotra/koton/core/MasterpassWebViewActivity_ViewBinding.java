/*
 * Binds the activity's webView field to the layout view of that id, searching the decor view when
 * no root is given, and nulls it on unbind. A second unbind throws IllegalStateException.
 */
package com.branotra.koton.core;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cardtek.masterpass.attributes.MasterPassWebView;

import com.branotra.koton.R;

public class MasterpassWebViewActivity_ViewBinding implements Unbinder {
    private MasterpassWebViewActivity target;

    public MasterpassWebViewActivity_ViewBinding(MasterpassWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MasterpassWebViewActivity_ViewBinding(MasterpassWebViewActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", MasterPassWebView.class);
    }

    @Override
    public void unbind() {
        MasterpassWebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
