package jp.zensanor.videochat.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;

/**
 * Base of the app's pages: host references, a progress dialog, the "cannot connect" retry dialog
 * and a redraw hook for the main pager.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected BaseActivity mBaseActivity;
    protected ProgressDialog mProgressDialog;

    /**
     * True from onCreate until onDestroy, so late network callbacks can skip UI work.
     */
    protected boolean isAlive;

    private DialogBuilder.NoticeDialog mRetryConnectionDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) context;
        }
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
    }

    @Override
    public void onDestroy() {
        isAlive = false;
        hideCircleDialog();
        super.onDestroy();
    }

    /**
     * The page's title, or null for none.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Redraws the page; the main screen calls it once its pager settles on the page.
     */
    public void updateUI() {
        View view = getView();
        if (view != null) {
            view.invalidate();
        }
    }

    protected void showCircleDialog() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void hideCircleDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returns true when there is no connection, after offering a retry.
     */
    public boolean checkConnectivity() {
        if (NetworkUtils.hasConnection(mContext)) {
            return false;
        }
        showRetryConnectionDialog();
        return true;
    }

    /**
     * "Cannot connect" with a retry button that calls onRetryConnectionOk; one at a time.
     */
    public void showRetryConnectionDialog() {
        if (mRetryConnectionDialog != null || !isAdded()) {
            return;
        }
        mRetryConnectionDialog = DialogBuilder.buildRetryConnectionDialog(getContext());
        mRetryConnectionDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object which) {
                mRetryConnectionDialog = null;
                onRetryConnectionOk();
            }

            @Override
            public void onCancelClick() {
                mRetryConnectionDialog = null;
            }
        });
        Helpers.showDialogFragment(getChildFragmentManager(), mRetryConnectionDialog);
    }

    /**
     * Called when the user taps retry in the connection dialog.
     */
    protected void onRetryConnectionOk() {
    }
}
