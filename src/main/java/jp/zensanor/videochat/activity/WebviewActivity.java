/*
 * Shows a web page in a WebView, either a remote URL from the intent (optionally with a token and
 * secret fetched first and appended as query parameters) or an HTML string passed in the extras,
 * and closes at once if neither is given. Views are bound in initializeWebView before
 * startLoadData reads the extras, because loading touches those views. The view client toggles the
 * progress bar and the back/forward enabled state, and it turns custom-scheme links into profile
 * screens, external viewers or a new instance of this activity. Leaving through the close icon or
 * the system back key posts an UpdateMissionInfoEvent on the default EventBus.
 */
package jp.zensanor.videochat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.custom.views.CustomWebView;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiWebTokenResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.eventBus.UpdateMissionInfoEvent;
import jp.zensanor.videochat.utils.RkLogger;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WebviewActivity extends AppCompatActivity implements View.OnClickListener{

    private final static String TAG = "IDK-WebviewActivity";

    /**
     * Remote address from the WEBVIEW_URL extra, and also the base that loadUrlWithToken appends
     * the token and secret to.
     */
    String url;
    /**
     * When non-null, this fixed title wins: onReceivedTitle returns early so page titles never
     * overwrite it.
     */
    String titleData;
    boolean hideButtomButton;
    /**
     * When true, the page is loaded only after the web-token request answers, not directly.
     */
    boolean needLoadToken;
    View mBottomBarLayout;
    CustomWebView mWvContent;
    View mBtnBack;
    View mBtnNext;
    View mBtnReload;
    ImageView mBtnClose;
    TextView mTitle;
    // progress bar shown while a page is loading.
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        // Order matters: startLoadData uses mBottomBarLayout, mTitle, mProgressBar and mWvContent,
        // which are only assigned here.
        initializeWebView();
        startLoadData();
        // for javascript
        mWvContent.getSettings().setJavaScriptEnabled(true);
        // Page script can reach this object under the name "ok", and calling ok.performClick()
        // closes the activity; the @JavascriptInterface annotation is what makes the method
        // visible to script.
        mWvContent.addJavascriptInterface(new Object()
        {
            @JavascriptInterface
            public void performClick()
            {
               finish();
            }
        }, "ok");
    }

    /**
     * Chooses what to load from the extras: WEBVIEW_URL takes priority over web_html, and with
     * neither present the activity finishes without showing anything.
     */
    private void startLoadData()
    {
        Bundle extras = getIntent().getExtras();
        String webUrl = extras.getString("web_html");
        url = extras.getString("WEBVIEW_URL");
        needLoadToken = extras.getBoolean("WEBVIEW_TOKEN", false);
        titleData = extras.getString("WEBVIEW_TITLE", null);
        hideButtomButton = extras.getBoolean("HIDE_BOTTOM_LAYOUT", false);

        if(hideButtomButton)
        {
            mBottomBarLayout.setVisibility(View.GONE);
        }
        // The title view is looked up by id and is null-checked before use here and in
        // onReceivedTitle.
        if(mTitle != null && titleData!= null)
        {
            mTitle.setText(titleData);
        }
        if(url != null)
        {
            if(needLoadToken)
            {
                // The progress bar is shown here by hand because nothing loads until the token
                // reply arrives; the callback hides it on failure, and onPageFinished hides it
                // after a load.
                mProgressBar.setVisibility(View.VISIBLE);
                getWebToken();
            }
            else
            {
                mWvContent.loadUrl(url);
            }
        }
        else if(webUrl != null)
        {
            loadWebWithDataHtml(webUrl);
        }
        else
        {
            finish();
        }
    }

    /**
     * Binds the bottom-bar buttons, close icon and title to this listener and the WebView, and
     * installs both clients before any page is loaded so the first load already drives the
     * progress bar and title.
     */
    public void initializeWebView() {
        mBottomBarLayout = findViewById(R.id.rl_bottom_bar);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnNext = findViewById(R.id.btn_next);
        mBtnReload = findViewById(R.id.btn_reload);
        mBtnNext.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnReload.setOnClickListener(this);

        mProgressBar = findViewById(R.id.pb_webview_progress);

        mWvContent = findViewById(R.id.wv_content);
        mBtnClose = findViewById(R.id.iv_close);
        mTitle = findViewById(R.id.title);
        mBtnClose.setOnClickListener(this);
        mWvContent.setWebChromeClient(new MyWebChromeClient());
        mWvContent.setWebViewClient(new ZensaNorClient());
        WebSettings webSettings = mWvContent.getSettings();
        if(webSettings!= null)
        {

            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setDomStorageEnabled(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_back:
                mWvContent.goBack();
                break;
            case R.id.btn_next:
                mWvContent.goForward();
                break;
            case R.id.btn_reload:
                mWvContent.reload();
                break;
            case R.id.iv_close:
                // Subscribers are notified before the activity finishes, the same event
                // onBackPressed posts.
                EventBus.getDefault().post(new UpdateMissionInfoEvent());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The system back key finishes the activity rather than stepping back through page history;
     * only the bottom-bar back button calls goBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new UpdateMissionInfoEvent());
    }

    private class ZensaNorClient extends  WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            // Button states are refreshed on both start and finish so they follow history changes
            // made by links as well as by the bar buttons.
            mBtnBack.setEnabled(view.canGoBack());
            mBtnNext.setEnabled(view.canGoForward());
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            mBtnBack.setEnabled(view.canGoBack());
            mBtnNext.setEnabled(view.canGoForward());

            // Resets the page to the top 200 ms after it reports finished, using a Handler on the
            // UI thread this callback runs on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.scrollTo(0,0);
                }
            },200);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading url: " + url);
            try
            {
                // A link without a usable id does not stop here; it falls through to the generic
                // custom-scheme branch below, where its "link" text is rewritten.
                if (url != null && url.startsWith("zensanor://link")) {
                    Uri uri = Uri.parse(url);
                    String perfId = uri.getQueryParameter("id");
                    String trial = uri.getQueryParameter("trial");
                    boolean isTrial = false;
                    // Only the exact text "true" sets the flag; "TRUE" or "1" give false.
                    if (trial != null) {
                        isTrial = trial.equals("true");
                    }
                    String trialTime = uri.getQueryParameter("endTime");
                    String logoutImagePath = uri.getQueryParameter("logoutImagePath");
                    if (logoutImagePath == null) {
                        logoutImagePath = "";
                    }

                    // Example: id "123" passes, while "12a" or a missing id skips the profile
                    // launch. A digit string too long for an int makes parseInt throw, which the
                    // catch turns into true.
                    if (!TextUtils.isEmpty(perfId) && TextUtils.isDigitsOnly(perfId)) {
                        Intent intent = new Intent(WebviewActivity.this, PerformerProfileActivity.class);
                        Performer perfProf = new Performer();
                        perfProf.setCode(Integer.parseInt(perfId));
                        // Only the code comes from the link; status code 1 and empty strings fill
                        // the other fields the profile screen receives.
                        perfProf.setChatStatusCode(1);
                        perfProf.setChatStatusString("");
                        perfProf.setPrimaryName("");
                        perfProf.setAge("");
                        perfProf.setProfileImage("");

                        intent.putExtra("trial_event", isTrial);
                        intent.putExtra("trial_chat", trialTime);
                        intent.putExtra("trial_image", logoutImagePath);
                        intent.putExtra("performer", perfProf);
                        intent.putExtra("position", Integer.MIN_VALUE);
                        startActivity(intent);

                        // Finishing after the launch drops this page, so back from the profile
                        // does not return here.
                        finish();
                        return true;
                    }
                }

                if (url != null && url.startsWith("zensanor://performer")) {
                    Uri uriPerf = Uri.parse(url);
                    String perfId = uriPerf.getQueryParameter("id");
                    String entry = uriPerf.getQueryParameter("entry");
                    Intent i = new Intent(WebviewActivity.this, PerformerProfileActivity.class);
                    Performer profile = new Performer();
                    // Unlike the link branch, the id is not checked first; a missing or
                    // non-numeric id throws and the catch returns true, so no screen opens.
                    profile.setCode(Integer.parseInt(perfId));
                    profile.setChatStatusString("");
                    profile.setPrimaryName("");
                    profile.setAge("");
                    profile.setProfileImage("");
                    profile.setEntry(entry);
                    i.putExtra("performer", profile);
                    i.putExtra("position", Integer.MIN_VALUE);
                    startActivity(i);
                    finish();
                    return true;
                } else if (url.startsWith("zensanor://browser.open")) {
                    Uri uri = Uri.parse(url);
                    String webUrl = uri.getQueryParameter("url");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    startActivity(intent);
                    return true;
                } else if (url != null && url.contains("zensanor://reward")) {
                    Uri uri = Uri.parse(url);
                    String webUrl = uri.getQueryParameter("url");
                    Intent intent = new Intent(WebviewActivity.this, WebviewActivity.class);
                    intent.putExtra("WEBVIEW_URL", webUrl);
                    startActivity(intent);
                    finish();
                    return true;
                } else if (url != null && url.contains("zensanor://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((url.contains("freepoint")) ? url.toString() : url.toString().replace("link", getString(R.string.elephant_iap_host))));
                    startActivity(intent);

                    return true;
                } else if (url != null && url.endsWith("nadeshiko.apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return true;
            }
        }

    }
    private class MyWebChromeClient extends WebChromeClient
    {
        /**
         * A title passed in the extras takes priority, and a null page title clears the text
         * instead of leaving the previous one.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mTitle == null) {
                return;
            }
            if(titleData!= null)
            {
                return;
            }
            if (title == null) {
                mTitle.setText("");
            } else {
                mTitle.setText(title);
            }
        }
    }
    /**
     * Sends the saved ID and password to the token endpoint. Only a body with an empty error
     * message leads to loading the page; a missing body, an error message or a network failure
     * just hides the progress bar, leaving the WebView blank.
     */
    private void getWebToken() {
        Retrofit retrofitMember = ApiClientManager.createNewInstance("https://livechat.example/");
        ApiInterface apiInterface = retrofitMember.create(ApiInterface.class);
        Call<ApiWebTokenResponse> call = apiInterface.getWebToken(SettingManager.getInstance(this).getID(), SettingManager.getInstance(this).getPassword());
        RkLogger.d(TAG, "Calling getWebToken");
        call.enqueue(new Callback<ApiWebTokenResponse>() {
            @Override
            public void onResponse(Call<ApiWebTokenResponse> call, Response<ApiWebTokenResponse> response) {

                if (response == null || response.body() == null) {
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }

                ApiWebTokenResponse data = response.body();
                RkLogger.d(TAG, "getWebToken return received");

                if (TextUtils.isEmpty(data.getErrorMessage())) {
                    loadUrlWithToken(data);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ApiWebTokenResponse> call, Throwable t) {
                RkLogger.e(TAG, "Exception: ", t);
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * appendQueryParameter encodes the values, so "page?a=1" becomes "page?a=1&token=T&secret=S"
     * with T and S URL-encoded. Any exception is logged as a warning and no page loads.
     */
    private void loadUrlWithToken(ApiWebTokenResponse input) {
        try {
            String tokenParam = input.getToken();
            String utiParam = input.getSecretKey();

            Uri uri = Uri.parse(url).buildUpon()
                    .appendQueryParameter("token", tokenParam)
                    .appendQueryParameter("secret", utiParam)
                    .build();
            RkLogger.d(TAG, "Uri builder: " + url);

            RkLogger.d(TAG, "loading url...");
                            mWvContent.loadUrl(uri.toString());

        } catch (Exception ex) {
            RkLogger.w(TAG, "Warning: ", ex);
        }
    }

    /**
     * Loads inline HTML with an empty base and history URL, decoded as UTF-8, with JavaScript
     * turned on again first.
     */
    public void loadWebWithDataHtml(String text)
    {
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.loadDataWithBaseURL("", text,"text/html", "UTF-8","");
    }
}
