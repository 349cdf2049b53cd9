/*
 * Shows a set of payment-method images, each of which opens a point-purchase page in
 * WebviewActivity. onCreateView inflates the layout and binds the view fields through ButterKnife,
 * onViewCreated attaches this fragment as their click listener, and onClick picks the page by view
 * id. Most buttons pass a fixed URL with WEBVIEW_TOKEN true. The docomo button first asks the API
 * for the member's docomo status. The free-registration button fetches an adwall URL from the
 * server and opens it with WEBVIEW_TOKEN false, offering a retry dialog that repeats the lookup if
 * it fails.
 */
package jp.zensanor.videochat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.WebviewActivity;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.WebDialogDocomo;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.response.ApiGetLinkAdwall;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.docomo.DocomoInformationResponse;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.RkLogger;
import jp.zensanor.videochat.utils.Utils;
import jp.welrano.app.livechatapp.util.RkLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag for RkLogger calls in this fragment.
     */
    private static final String TAG = "PurchaseFragment";

    /**
     * Kept so retryDialog can tell whether a retry notice is already on screen, and so the
     * notice's buttons can dismiss it.
     */
    private DialogBuilder.NoticeDialog mRetryDialog;
    /**
     * Top URL from the last successful adwall response; it is written and then read straight into
     * the intent in the same callback.
     */
    private String urlAdwall;

    ImageView imgBanner;
    ImageView imgVisa;
    ImageView imgBitCash;
    ImageView imgOnlineStore;
    ImageView imgBank;
    ImageView imgCCheck;
    ImageView imgDocomo;
    ImageView imgSecurityMoney;
    ConstraintLayout ctRegisterFree;

    /**
     * Holds the binding made in onCreateView; onDestroyView releases it, after which all the view
     * fields are null.
     */
    Unbinder unbinder;

    /**
     * The argument bundle is empty, and nothing in this class reads from it.
     */
    public static PurchaseFragment newInstance() {
        PurchaseFragment fragment = new PurchaseFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase, container, false);
        // Binding must happen here, before initData runs in onViewCreated, because it fills the
        // fields that receive click listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Registers this fragment on all nine bound views; a view id with no case in onClick's switch
     * would still consume the tap but do nothing.
     */
    private void initData() {
        imgBitCash.setOnClickListener(this);
        imgOnlineStore.setOnClickListener(this);
        imgBank.setOnClickListener(this);
        imgCCheck.setOnClickListener(this);
        imgDocomo.setOnClickListener(this);
        imgSecurityMoney.setOnClickListener(this);
        ctRegisterFree.setOnClickListener(this);
        imgBanner.setOnClickListener(this);
        imgVisa.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops the tap when Utils.avoidDuplicateClick reports a repeat, so rapid taps don't open
        // several pages or start several requests.
        if (Utils.avoidDuplicateClick()) {
            return;
        }
        // A single intent is built for every case. Fixed-URL cases fill WEBVIEW_URL and start it
        // at once; the docomo case hands it to getDocomoInformation to fill later; the
        // register-free case builds its own intent and leaves this one unused.
        Intent intent = new Intent(getContext(), WebviewActivity.class);
        intent.putExtra("WEBVIEW_TOKEN", true);
        switch (v.getId()) {
            case R.id.img_BitCash:
                intent.putExtra("WEBVIEW_URL",
                        "https://purchase-site.example/webview/member/point/bitcash/purchase");
                startActivity(intent);
                break;
            case R.id.img_OnlineStore:
                intent.putExtra("WEBVIEW_URL",
                        "https://purchase-site.example/webview/member/point/convenience-direct/purchase");
                startActivity(intent);
                break;
            case R.id.img_Bank:
                intent.putExtra("WEBVIEW_URL",
                        "https://purchase-site.example/webview/member/point/bank/purchase");
                startActivity(intent);
                break;
            case R.id.img_CCheck:
                intent.putExtra("WEBVIEW_URL",
                        "https://purchase-site.example/webview/member/point/c-check/purchase");
                startActivity(intent);
                break;
            // Not started here, because whether the intent carries a URL or an HTML page depends
            // on the server's reply.
            case R.id.img_docomo:
                getDocomoInformation(intent);
                break;
            case R.id.img_Security_Money:
                intent.putExtra("WEBVIEW_URL",
                        "https://purchase-site.example/webview/member/point/security-money/purchase");
                startActivity(intent);
                break;
            // The adwall URL only exists after the server replies, so the page opens from
            // getLinkTopUrl's callback.
            case R.id.ct_RegisterFree:
                getLinkTopUrl();
                break;
            case R.id.img_banner:
                intent.putExtra("WEBVIEW_URL", "https://purchase-site.example/webview/member/point/credit/publicizing");
                startActivity(intent);
                break;
            case R.id.img_visa:
                intent.putExtra("WEBVIEW_URL", "https://purchase-site.example/webview/member/point/credit/purchase");
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests the adwall link using the stored member ID and password, then opens its top URL in
     * the web view. Retrofit's enqueue runs the call asynchronously and delivers callbacks on the
     * main thread. The spinner is shown right after enqueue and hidden in both callbacks.
     */
    private void getLinkTopUrl() {
        final ApiInterface apiInterface = ApiClientManager.createNewInstance("https://purchase-site.example/").create(ApiInterface.class);
        Call<ApiGetLinkAdwall> call = apiInterface.getLinkAdwall(SettingManager.getInstance(getContext()).getID(), SettingManager.getInstance(getContext()).getPassword());
        call.enqueue(new Callback<ApiGetLinkAdwall>() {
            @Override
            public void onResponse(Call<ApiGetLinkAdwall> call, Response<ApiGetLinkAdwall> response) {
                hideCircleDialog();
                // A null body falls through without opening a page and without offering a retry.
                if (response != null && response.body() != null) {
                    ApiGetLinkAdwall apiGetLinkAdwall = response.body();
                    // A false success flag or a missing adwall object counts as an error: it is
                    // logged, a retry is offered, and nothing opens.
                    if (!apiGetLinkAdwall.isSuccess() || apiGetLinkAdwall.getAdWall() == null) {
                        RkLogger.e(TAG, "Error :" + apiGetLinkAdwall.getErrorMessages());
                        retryDialog();
                        return;
                    }
                    urlAdwall = apiGetLinkAdwall.getAdWall().getTopUrl();
                    Intent intent = new Intent(getContext(), WebviewActivity.class);
                    // False here, unlike the fixed-URL purchase pages opened from onClick.
                    intent.putExtra("WEBVIEW_TOKEN", false);
                    intent.putExtra("WEBVIEW_URL", urlAdwall);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ApiGetLinkAdwall> call, Throwable t) {
                hideCircleDialog();
                RkLogger.e(TAG, "Exception: ", t);
                retryDialog();
            }
        });
        // enqueue returns immediately, so the spinner appears before either callback can hide it.
        showCircleDialog();
    }

    /**
     * Shows a cannot-connect notice with a retry button unless one is already showing, so repeated
     * failures don't stack dialogs. OK dismisses it and reruns getLinkTopUrl, which may fail again
     * and come back here. Cancel only dismisses it.
     */
    private void retryDialog() {
        boolean dlgIsShowing = mRetryDialog != null && mRetryDialog.getDialog() != null && mRetryDialog.getDialog().isShowing();
        if (!dlgIsShowing) {
            mRetryDialog = DialogBuilder.NoticeDialog.newInstance(getString(R.string.can_not_connect_to_server), getString(R.string.retry));
            mRetryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
                @Override
                public void onOkClick(Object extras) {
                    if (mRetryDialog != null) {
                        mRetryDialog.dismiss();
                    }
                    getLinkTopUrl();
                }

                @Override
                public void onCancelClick() {
                    if (mRetryDialog != null) {
                        mRetryDialog.dismiss();
                    }
                }
            });
            // Any exception while showing the notice is logged and swallowed, so a failed prompt
            // doesn't crash the network callback.
            try {
                Helpers.showDialogFragment(getFragmentManager(), mRetryDialog);
            } catch (Exception e) {
                RkLog.e("IDK-zzz", "Exception: ", e);
            }
        }
    }

    /**
     * The isShowing guard makes repeated calls harmless. mProgressDialog comes from BaseFragment,
     * and nothing happens while it is null.
     */
    @Override
    protected void showCircleDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Mirrors showCircleDialog: dismisses only a dialog that exists and is showing.
     */
    @Override
    protected void hideCircleDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Fetches the member's docomo status with the stored ID and the password from member
     * information, then completes and starts the intent passed from onClick. If the member has
     * accepted, the intent gets the fixed docomo purchase URL. Otherwise it gets an HTML page in
     * web_html, built from the title, the description and the server's accept form. Uses Helpers'
     * progress dialog rather than mProgressDialog.
     */
    void getDocomoInformation(Intent intent) {
        ApiInterface api = ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
        String memberId = SettingManager.getInstance(getContext()).getID();
        String pass = SettingManager.getInstance(getContext()).getMemberInformation().getPass();
        Call<DocomoInformationResponse> call = api.getDocomoInformation(memberId, pass);
        Helpers.showCircleProgressDialog(getActivity());
        call.enqueue(new Callback<DocomoInformationResponse>() {
            @Override
            public void onResponse(Call<DocomoInformationResponse> call, Response<DocomoInformationResponse> response) {
                Helpers.dismissCircleProgressDialog();
                // A null body or a false success flag takes the same retry path as a network
                // failure.
                if (response != null && response.body() != null && response.body().getIsSuccess()) {
                    if (response.body().getDocomo().isAccepted()) {
                        intent.putExtra("WEBVIEW_URL", "https://purchase-site.example/webview/member/point/docomo/purchase");
                    } else {
                        // WEBVIEW_URL is not set in this branch; the web view receives page HTML
                        // instead.
                        intent.putExtra("web_html", Utils.buildPageDocomoHtml(getString(R.string.web_docomo_title), getString(R.string.docomo_description), response.body().getDocomo().getAcceptForm()));
                    }
                    startActivity(intent);
                } else {
                    showRetryConnectionDialog();
                }
            }

            @Override
            public void onFailure(Call<DocomoInformationResponse> call, Throwable t) {
                Helpers.dismissCircleProgressDialog();
                showRetryConnectionDialog();
            }
        });
    }

    void showDialogConfirmGoToPageDomocoPayment(String docomoLink) {
        WebDialogDocomo webDialog = WebDialogDocomo.newInstance(docomoLink);
        webDialog.show(getFragmentManager(), "");
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Releases the view bindings once the view is gone; a second unbind on the same binding would
     * throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
