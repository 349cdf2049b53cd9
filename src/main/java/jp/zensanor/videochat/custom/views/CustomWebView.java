/*
 * Subclasses the platform WebView and only passes each of its three constructors through, so it
 * behaves as a plain WebView and can be inflated from layout XML.
 */
package jp.zensanor.videochat.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of WebviewActivity (webview_activity's wv_content).
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
