/*
 * Runs the handle-name registration screen: once connected, it fetches a prohibited-word list and,
 * only if that succeeds, two name lists used to suggest random names. The circle progress dialog
 * opened at the start of the first request stays up through both requests when all goes well, and
 * the second request's handlers close it. Pressing register trims the name, rejects it if empty,
 * matching a prohibited word or shorter than 3, then posts it through Retrofit. A successful reply
 * saves the member locally and opens the main screen, while network failures or empty replies
 * offer a retry dialog that resubmits. Back always returns to the start page.
 */
package jp.zensanor.videochat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.fragment.mail.registration.FragmentProfileRegister;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiRegisterResponse;
import jp.zensanor.videochat.utils.AdjustUtils;
import jp.zensanor.videochat.utils.DateUtils;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.NetworkUtils;
import jp.zensanor.videochat.utils.RkLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click listener for the back, register and random-name views, told apart by id in
 * onClick.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "IDK-Register";

    private EditText mNameField;
    /**
     * Holds the last dialog built by showDialog or showErrorDialog, so another message is skipped
     * while that one is on screen.
     */
    private DialogBuilder.NoticeDialog mErrorDialog;
    // first name array
    private String[] mFirstName;
    // last name array
    private String[] mLastName;
    /**
     * Stays null until the word list loads, and isContainsProhibitedWords lets every name through
     * while it is null or empty.
     */
    private ArrayList<String> mProhibitedWords;  // prohibited words

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        initToolbar();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back never pops the task stack; it always starts
        // StartPageActivity and finishes this screen.
        startActivity(new Intent(this, StartPageActivity.class));
        finish();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_login);
        setSupportActionBar(toolbar);
    }

    private void initView() {
        mNameField = findViewById(R.id.edt_name);
        TextView randomNameTextView = findViewById(R.id.tv_random_name);
        Button registerButton = findViewById(R.id.btn_register);
        View backButton = findViewById(R.id.btn_back);

        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        randomNameTextView.setOnClickListener(this);

        // Offline, the retry dialog is shown and onRetryConnectionOk below repeats this same
        // check.
        if (NetworkUtils.hasConnection(this)) {
            loadProhibitedWorlds(loadSuccess -> {
                if (loadSuccess) {
                    createRandomName();
                }
            });
        } else {
            showRetryConnectionDialog();
        }
    }

    @Override
    protected void onRetryConnectionOk() {
        super.onRetryConnectionOk();
        // Repeats the initView sequence, so each retry either starts the loads or reopens the
        // retry dialog.
        if (NetworkUtils.hasConnection(this)) {
            loadProhibitedWorlds(loadSuccess -> {
                if (loadSuccess) {
                    createRandomName();
                }
            });
        } else {
            showRetryConnectionDialog();
        }
    }

    protected void loadProhibitedWorlds(final FragmentProfileRegister.OnLoadedDataArea onLoadedDataArea) {
        // After a good load the progress dialog is left open for createRandomName to close; every
        // other exit in this method closes it here.
        Helpers.showCircleProgressDialog(this);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(
                this,
                ApiClientManager.base("http://cdn.example/getMemberHandleNameProhibitedWordList.json"),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The list is replaced on each success, so words from an earlier response
                        // are never kept.
                        mProhibitedWords = new ArrayList<String>();
                        try {
                            String response = new String(responseBody, "utf-8");
                            JSONObject resObj = new JSONObject(response);

                            if (resObj.has("prohibitedWord")) {
                                JSONArray data = resObj.getJSONArray("prohibitedWord");
                                for (int i = 0; i < data.length(); i++) {
                                    String prohibitedWork = data.getString(i);
                                    // Entries arrive URL-encoded, e.g. "a%20b" becomes "a b".
                                    String decodeCode = URLDecoder.decode(prohibitedWork,
                                                                          "utf-8");

                                    // Empty entries are dropped because String.contains("") is
                                    // true, so one empty word would reject every name.
                                    if (TextUtils.isEmpty(decodeCode) == false) {
                                        mProhibitedWords.add(decodeCode);
                                    }
                                }

                                // Success is reported even for an empty array, which leads on to
                                // the name-list request.
                                onLoadedDataArea.loadSuccess(true);
                            } else {
                                Helpers.dismissCircleProgressDialog();
                                onLoadedDataArea.loadSuccess(false);
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                            Helpers.dismissCircleProgressDialog();
                            onLoadedDataArea.loadSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response,
                                          Throwable e) {
                        // Only the progress dialog is closed here; the callback is not called, so
                        // no name lists are fetched after a network failure.
                        Helpers.dismissCircleProgressDialog();
                    }
                }
        );
    }

    /**
     * Check and does name contains prohibited words
     *
     * @param name String name to check
     * @return True: Contains prohibited words. False, does not contains prohibited
     * words
     */
    protected boolean isContainsProhibitedWords(final String name) {
        // Matching is a plain case-sensitive substring test: with the word "bad", "notbad1"
        // returns true and "BAD" returns false.
        if (mProhibitedWords != null && mProhibitedWords.isEmpty() == false) {
            for (int i = 0; i < mProhibitedWords.size(); i++) {
                if (name.contains(mProhibitedWords.get(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    private void createRandomName() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(this, ApiClientManager.base("http://cdn.example/getMemberRandomHandleNameList.json"),
                   new AsyncHttpResponseHandler() {
                       @Override
                       public void onSuccess(int statusCode, Header[] headers,
                                             byte[] responseBody) {
                           try {
                               String response = new String(responseBody, "utf-8");
                               JSONObject resObj = new JSONObject(response);
                               // getJSONArray throws if either key is absent, and since the fields
                               // are assigned only after both reads, earlier arrays (or null) stay
                               // in place.
                               JSONArray handleName1 = resObj.getJSONArray("handlename1");
                               JSONArray handleName2 = resObj.getJSONArray("handlenam2");

                               mFirstName = new String[handleName1.length()];
                               mLastName = new String[handleName2.length()];

                               // Each array keeps the JSON order, one entry per element.
                               for (int i = 0; i < handleName1.length(); i++) {
                                   mFirstName[i] = handleName1.getString(i);
                               }

                               for (int j = 0; j < handleName2.length(); j++) {
                                   mLastName[j] = handleName2.getString(j);
                               }

                               // Closes the progress dialog opened by loadProhibitedWorlds.
                               Helpers.dismissCircleProgressDialog();
                           } catch (UnsupportedEncodingException | JSONException e) {
                               e.printStackTrace();
                               Helpers.dismissCircleProgressDialog();
                           }
                       }

                       @Override
                       public void onFailure(int statusCode, Header[] headers, byte[] response,
                                             Throwable e) {
                           Helpers.dismissCircleProgressDialog();
                       }
                   }
        );
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three wired up in initView are ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                startActivity(new Intent(this, StartPageActivity.class));
                finish();
                break;

            case R.id.btn_register:
                validateDataAndRegister();
                break;

            case R.id.tv_random_name:
                makeRandomName();
                break;

            default:
                break;
        }
    }

    /**
     * Show dialog with message, unless an error dialog is already showing.
     *
     * @param msg Message
     */
    protected void showDialog(final String msg) {
        // Only mErrorDialog is checked, so the prohibited-word, short-name and retry dialogs built
        // elsewhere do not block a new one.
        boolean isExistError = mErrorDialog != null && mErrorDialog.getDialog() != null && mErrorDialog
                .isShowing();
        if (!isExistError) {
            mErrorDialog = DialogBuilder.buildNoticeDialog(msg, null);
            Helpers.showDialogFragment(getSupportFragmentManager(), this.mErrorDialog);
        }
    }

    protected void validateDataAndRegister() {
        // The keyboard is hidden first, whichever branch below runs.
        hideSoftKeyboard();
        String name = mNameField.getText().toString().trim();
        // Checks run as empty, prohibited word, then length; e.g. "  ab " trims to "ab", passes
        // the word check if nothing matches, then fails as shorter than 3.
        if (TextUtils.isEmpty(name)) {
            showDialog(getString(R.string.fragment_profile_register_str_name_not_entered));
        } else if (isContainsProhibitedWords(name)) {
            DialogBuilder.NoticeDialog prohibitedDialog = DialogBuilder.buildNoticeDialog(getString(R.string.profile_registration_prohibited_words), null);
            Helpers.showDialogFragment(getSupportFragmentManager(), prohibitedDialog);
        } else if (name.length() < 3) {
            DialogBuilder.NoticeDialog prohibitedDialog = DialogBuilder.buildNoticeDialog(getString(R.string.profile_name_format), null);
            prohibitedDialog.show(getSupportFragmentManager(), TAG);
        } else {
            // Offline, the retry dialog's OK calls doRegister without testing the connection
            // again.
            if (NetworkUtils.hasConnection(this)) {
                doRegister();
            } else {
                showRetryLoginDialog();
            }
        }
    }

    public void showRetryLoginDialog() {
        final DialogBuilder.NoticeDialog retryDialog = DialogBuilder.NoticeDialog.newInstance(
                getString(R.string.can_not_connect_to_server), getString(R.string.retry));
        // OK closes the dialog and resubmits via doRegister; cancel does nothing and leaves the
        // form as it is.
        retryDialog.setOnClickListener(new DialogBuilder.OnClickListener() {
            @Override
            public void onOkClick(Object origin) {
                retryDialog.dismiss();
                doRegister();
            }

            @Override
            public void onCancelClick() {
            }
        });
        retryDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Handle register with network connect
     */
    private void doRegister() {
        try {
            Helpers.showCircleProgressDialog(this);
            // A new Retrofit client and interface are built for each attempt, including retries.
            retrofit2.Retrofit apiClientManager = ApiClientManager.getNewApiClientManager();
            ApiInterface apiInterface = apiClientManager.create(ApiInterface.class);
            // The field is read again here, so a retry sends whatever text it holds at that
            // moment, which may differ from the text that was checked.
            apiInterface.register(
                            mNameField.getText().toString().trim(),
                            "Android")
                    .enqueue(new retrofit2.Callback<ApiRegisterResponse>() {
                        @Override
                        public void onResponse(Call<ApiRegisterResponse> call,
                                               Response<ApiRegisterResponse> response) {
                            // A null body, which Retrofit returns for non-2xx replies, is handled
                            // like a network failure and offers a retry.
                            if (response != null && response.body() != null) {
                                ApiRegisterResponse jsonRegister = response.body();
                                handleMemberRegisterResponse(jsonRegister);
                            } else {
                                Helpers.dismissCircleProgressDialog();
                                showRetryLoginDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiRegisterResponse> call, Throwable t) {
                            Helpers.dismissCircleProgressDialog();
                            showRetryLoginDialog();
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building or enqueuing the call are only logged and close the
            // progress dialog, with no retry offered.
            RkLogger.e(TAG, "submit MemberInfoConfirmApi:", e);
            Helpers.dismissCircleProgressDialog();
        }
    }

    private void handleMemberRegisterResponse(ApiRegisterResponse jsonRegister) {
        RkLogger.d(TAG, "call MemberRegistApi return: " + jsonRegister);
        // On success the returned id and password, the trimmed name, the current time and a zero
        // point balance are saved before the main screen opens.
        if (jsonRegister.isSuccess()) {
            // track adjust
            AdjustUtils.trackEventConfirmIDPassword(jsonRegister.getmId(),
                                                    jsonRegister.getmPassword());
            // save local storage
            MemberInformation account = new MemberInformation();
            account.setId(jsonRegister.getmId());
            account.setPass(jsonRegister.getmPassword());
            account.setName(mNameField.getText().toString().trim());
            String timeNow = DateUtils.getTimeNow("yyyy-MM-dd HH:mm:ss");
            account.setRegistrationDateTime(timeNow);
            account.setPoint(0);
            doSaveMemberInfo(account, jsonRegister.getmId(), jsonRegister.getmPassword(), false);
            gotoMainScreen();
        } else {
            // show error msg
            String errMsg = jsonRegister.getErrorMsg();
            // A failure with no message shows nothing, and the progress dialog is still closed
            // below.
            if (errMsg != null) {
                DialogBuilder.NoticeDialog errDialog =
                        DialogBuilder.buildNoticeDialog(jsonRegister.getErrorMsg(), null);
                Helpers.showDialogFragment(getSupportFragmentManager(), errDialog);
            }
        }

        // Runs on both branches, on success after the main screen has already been started.
        Helpers.dismissCircleProgressDialog();
    }

    public void showErrorDialog(final String msg) {
        // Unlike showDialog, this checks isShowing on the inner Dialog rather than on the
        // fragment.
        boolean isAlreadyShowingDialog =
                mErrorDialog != null && mErrorDialog.getDialog() != null && mErrorDialog.getDialog()
                        .isShowing();
        if (!isAlreadyShowingDialog) {
            mErrorDialog = DialogBuilder.buildNoticeDialog(msg, null);
            Helpers.showDialogFragment(getSupportFragmentManager(), mErrorDialog);
        }
    }

    // random name from the first name and last name list
    private void makeRandomName() {
        // Does nothing offline or before createRandomName has filled both arrays.
        if (NetworkUtils.hasConnection(this)) {
            // name lists are not loaded yet
            if (mFirstName == null || mLastName == null) {
                return;
            }
            Random rnd = new Random();
            // Each half is picked separately and uniformly; e.g. with 3 first names and 5 last
            // names any of 15 pairs can appear, and they are joined by the first_last_name string
            // resource.
            int indexFirst = rnd.nextInt(mFirstName.length);
            String firstName = mFirstName[indexFirst];
            int indexLast = rnd.nextInt(mLastName.length);
            String lastName = mLastName[indexLast];
            mNameField.setText(getString(R.string.first_last_name, firstName, lastName));
        }
    }

    private void hideSoftKeyboard() {
        // hide keyboard
        View view = RegisterActivity.this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
