/*
 * Shows one web page in a NestedWebView wrapped in a SwipeRefreshLayout. The URL and a token flag
 * travel in the arguments bundle; onCreate reads them, and onViewCreated binds the views, sets up
 * the WebView and starts the first load. startLoad either loads the URL directly or first fetches
 * a web token through Retrofit and loads the URL with token and secret query parameters added.
 * Links tapped inside the page open in WebviewActivity instead of this view. While it is the
 * fragment in the menu container, it disables MainViewPager touch and publishes itself in
 * Define.webFragment; onDestroy undoes both.
 */
package jp.zensanor.videochat.fragment.webpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.WebviewActivity;
import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.custom.NestedWebView;
import jp.zensanor.videochat.custom.views.MainViewPager;
import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiWebTokenResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.utils.RkLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebFragment extends BaseFragment {

    private static final String TAG = "IDK-WebFragment";

    /**
     * Argument keys under which newInstance stores the URL and the token flag, read back in
     * onCreate.
     */
    private static final String WEB_VIEW_URL = "param1";
    private static final String WEB_VIEW_NEED_TOKEN = "param2";
    private static final String NONE = "";

    NestedWebView mWvContent;
    SwipeRefreshLayout mSwipeRefresh;

    private String mUrl;
    private boolean needWebToken;

    public static WebFragment newInstance(String url) {
        return newInstance(url, false);
    }

    /**
     * The URL and needWebToken are both stored in the arguments bundle.
     */
    public static WebFragment newInstance(String url, boolean isNeedToken) {
        WebFragment fragment = new WebFragment();
        // Set directly so the flag holds before onCreate runs; onCreate then rereads it from the
        // arguments, which also hold after the fragment is recreated, with this field as the
        // default.
        fragment.needWebToken = isNeedToken;

        Bundle args = new Bundle();
        args.putString(WEB_VIEW_URL, url);
        args.putBoolean(WEB_VIEW_NEED_TOKEN, isNeedToken);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The title is always empty.
     */
    @Override
    public String getTitle() {
        return NONE;
    }

    @Deprecated
    private class LiveStarClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mSwipeRefresh.setRefreshing(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mSwipeRefresh.setRefreshing(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops this WebView from loading the link; it opens in WebviewActivity
            // with the token flag false, and true is still returned if starting that activity
            // throws, so the page never follows the link itself.
            RkLogger.d(TAG, "shouldOverrideUrlLoading url: " + url);
            Log.d(TAG, "shouldOverrideUrlLoading url: " + url);

            try {
                Intent webIntent = new Intent(getActivity(), WebviewActivity.class);
                webIntent.putExtra("WEBVIEW_URL", url);
                webIntent.putExtra("WEBVIEW_TOKEN", false);
                startActivity(webIntent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(WEB_VIEW_URL);
            needWebToken = getArguments().getBoolean(WEB_VIEW_NEED_TOKEN, needWebToken);
        }

        // The app bar is shown only when the hosting activity is a MainActivity.
        if (mBaseActivity == null || !(mBaseActivity instanceof MainActivity)) return;
        ((MainActivity) mBaseActivity).showAppBarLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before initializeWebView and startLoad, because mWvContent and
        // mSwipeRefresh stay null until the generated binding assigns them.
        ButterKnife.bind(this, view);

        initializeWebView();
        startLoad();

        // Checks which fragment currently sits in the menu container: a WebFragment disables pager
        // touch and is stored in Define.webFragment; any other fragment turns touch back on and
        // clears it; with none found, both are left as they were.
        Fragment f = getFragmentManager().findFragmentById(R.id.fm_menu_container);
        if (f != null) {
            if (f instanceof WebFragment) {
                MainViewPager.setTouch(false);
                Define.webFragment = (WebFragment) f;
            } else {
                MainViewPager.setTouch(true);
                Define.webFragment = null;
            }
        }
    }

    /**
     * start loading the Url
     */
    public void startLoad() {
        // The spinner is turned off again by onPageFinished, or by the token paths that end
        // without loading a page.
        mSwipeRefresh.setRefreshing(true);
        if (needWebToken) {
            getWebToken();
        } else {
            mWvContent.loadUrl(mUrl);
        }
    }

    /**
     * Asynchronous call: the ID and password from SettingManager are sent, and the page loads only
     * after a response with a body and an empty error message.
     */
    private void getWebToken() {
        Call<ApiWebTokenResponse> loginResponseBodyCall = ApiClientManager
                .createNewInstance("https://videochat-host.example/")
                .create(ApiInterface.class)
                .getWebToken(
                        SettingManager.getInstance(getActivity()).getID(),
                        SettingManager.getInstance(getActivity()).getPassword());
        RkLogger.d(TAG, "Calling getWebToken");
        loginResponseBodyCall.enqueue(new Callback<ApiWebTokenResponse>() {
            @Override
            public void onResponse(Call<ApiWebTokenResponse> call, Response<ApiWebTokenResponse> response) {
                // A missing body, such as on an error status, ends the refresh with no page
                // loaded.
                if (response == null || response.body() == null) {
                    mSwipeRefresh.setRefreshing(false);
                    return;
                }
                ApiWebTokenResponse webToken = response.body();
                RkLogger.d(TAG, "getWebToken return");

                // TextUtils.isEmpty is true for null and for "", so either one counts as success.
                if (TextUtils.isEmpty(webToken.getErrorMessage())) {
                    loadUrlWithToken(webToken);
                } else {
                    // there is error from server
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ApiWebTokenResponse> call, Throwable t) {
                RkLogger.e(TAG, "Exception: ", t);
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Adds the response's token and secret to mUrl and loads the result.
     */
    private void loadUrlWithToken(ApiWebTokenResponse response) {
        try {
            String token = response.getToken();
            String secretKey = response.getSecretKey();

            // appendQueryParameter encodes each value and keeps any existing query, so a URL
            // ending in /page?x=1 becomes /page?x=1&token=T&secret=S.
            Uri uri = Uri.parse(mUrl)
                    .buildUpon()
                    .appendQueryParameter("token", token)                   // add token
                    .appendQueryParameter("secret", secretKey)              // add secret key
                    .build();
            RkLogger.d(TAG, "Uri builder: " + mUrl);

            RkLogger.d(TAG, "loading url...");
            mWvContent.loadUrl(uri.toString());
        } catch (Exception e) {
            // Any exception here is only logged, and no page is loaded.
            RkLogger.w(TAG, "Warning: ", e);
        }
    }

    /**
     * initialize the web view
     */
    public void initializeWebView() {
        // WebChromeClient must be set before the first load in startLoad, together with the
        // LiveStarClient that tracks loading and redirects links.
        mWvContent.setWebChromeClient(new WebChromeClient());
        mWvContent.setWebViewClient(new LiveStarClient());
        WebSettings webSettings = mWvContent.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }
        // Pulling to refresh reruns startLoad, so a page that needs a token fetches a new token
        // each time.
        mSwipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        startLoad();
                    }
                }
        );
    }

    private String calculateTitleBy(String url) {
        if (url.contentEquals("https://videochat-host.example/webview/member/point")) {
            return getString(R.string.menu_point);

        } else if (url.contentEquals("http://videochat-host.example/webview/member/guide/beginner")) {
            return getString(R.string.menu_guide_usage);

        } else if (url.contentEquals("http://videochat-host.example/webview/member/guide/charge")) {
            return getString(R.string.menu_guide_fee);

        } else if (url.contentEquals("http://videochat-host.example/webview/member/guide/terms")) {
            return getString(R.string.menu_term);

        } else if (url.contentEquals("http://videochat-host.example/webview/member/guide/privacy")) {
            return getString(R.string.menu_private_policy);

        } else if (url.contentEquals("http://videochat-host.example/webview/member/support/faq")) {
            return getString(R.string.menu_inquisite_history);

        }

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Turns pager touch back on and clears the shared reference that onViewCreated may have
        // set.
        MainViewPager.setTouch(true);
        Define.webFragment = null;
    }

    /**
     * Returns true when a history step was taken; false when there is no view or no history,
     * leaving the back press to the caller.
     */
    public boolean goBack() {
        if (mWvContent != null && mWvContent.canGoBack()) {
            mWvContent.goBack();
            return true;
        }
        return false;
    }
}
