package cardtek.masterpass.attributes;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/*
 * Stand-in for the card-wallet SDK (cardtek.masterpass), which no registry serves; written from the app's calls.
 * The web view the SDK shows its 3-D Secure page in.
 */
public class MasterPassWebView extends WebView {

    public MasterPassWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
