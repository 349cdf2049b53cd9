/*
 * Shows an HTML string passed to newInstance in a title-less dialog window that spans the screen
 * width. The page runs with JavaScript on and sees one injected object, "ok", whose performClick
 * closes the dialog. The HTML is kept in the arguments, so a recreated dialog loads the same page
 * again.
 */
package jp.zensanor.videochat.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Shows the docomo payment consent page (Utils.buildPageDocomoHtml) in a WebView. The page's close
 * button calls ok.performClick(), which closes the dialog.
 */
public class WebDialogDocomo extends DialogFragment {

    private static final String ARG_HTML = "html";

    public static WebDialogDocomo newInstance(String html) {
        WebDialogDocomo dialog = new WebDialogDocomo();
        Bundle args = new Bundle();
        args.putString(ARG_HTML, html);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar so the WebView is the whole content.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface are callable from the page, so performClick is
        // the single entry point the script gets through the name "ok".
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick() {
                // JavaScript calls arrive off the main thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                });
            }
        }, "ok");
        // loadDataWithBaseURL takes the markup as plain UTF-8 text, whereas loadData would need
        // characters such as '#' or '%' encoded first.
        webView.loadDataWithBaseURL("", getArguments().getString(ARG_HTML), "text/html", "UTF-8", "");
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog window has its default size by then and an earlier
        // call would be overridden; width fills the screen and height follows the page.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
