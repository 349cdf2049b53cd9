/*
 * Serves as the base for profile-editing screens. onCreate starts a background download of a
 * prohibited-word list, and pushMemberInfo checks a new name against it before sending the changed
 * fields to the member-update API with the stored ID and password. On success it shows a notice
 * whose OK finishes the screen, posts NameEvent or MessageEvent on EventBus, saves the changed
 * member through SettingManager and marks the name as set. The class also supplies toolbar setup,
 * keyboard hiding, the discard action for the unsaved-changes dialog, and the edited birthday as
 * strings.
 */
package jp.zensanor.videochat.activity.activity_profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.activity.activity_profile.ProfileEvenBusPOJO.MessageEvent;
import jp.zensanor.videochat.activity.activity_profile.ProfileEvenBusPOJO.NameEvent;
import jp.zensanor.videochat.dialog.DialogBuilder;
import jp.zensanor.videochat.dialog.DialogUnsaved;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.http.response.ApiGeneralResponse;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.livestar_newmodel.Birthday;
import jp.zensanor.videochat.utils.Helpers;
import jp.zensanor.videochat.utils.RkLogger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * -----------------------------------------------------------
 * All sub Profile activity should extend from this one
 * -----------------------------------------------------------
 */
public abstract class BaseProfileActivity extends BaseActivity implements DialogUnsaved.ActionDataSaving {

    private final static String TAG = "ProfileNameUpdaterAct";

    /**
     * Passed to pushMemberInfo; the only difference is that the name notice stays cancelable while
     * other notices are not.
     */
    protected static final int NAME_UPDATE_TYPE = 1;
    protected static final int COMMENT_UPDATE_TYPE = 2;

    /**
     * True from onCreate until onDestroy, so subclasses can check whether the screen still exists
     * when an async result arrives.
     */
    protected boolean isAlive;//This will keep status of Activity

    protected Bundle mBundle;
    protected DialogUnsaved dialogUnsaved;

    /**
     * mMemberInfoChange is the copy being edited, and getBirthData reads it; both are left null
     * here for subclasses to set.
     */
    protected MemberInformation mRealMemberInfo;
    protected MemberInformation mMemberInfoChange;

    /**
     * Stays null until the download succeeds, and isContainsProhibitedWords then returns false for
     * every value, so a failed or slow download blocks nothing.
     */
    private List<String> mProhibitedWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        // Started at creation so the list is usually ready by the time the user saves; the request
        // runs in the background.
        loadProhibitedWorlds();
        mBundle = new Bundle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
    }

    /**
     * Needs a layout containing profile_toolbar, so it must run after setContentView;
     * setSupportActionBar is what makes getSupportActionBar non-null on the next lines.
     */
    protected void initToolbar()
    {
        Toolbar profileToolbar = findViewById(R.id.profile_toolbar);
        setSupportActionBar(profileToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_profile);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void discard() {
        hideSoftKeyboard();
        finish();
    }

    /**
     * Returns day, month, year in that order; for example day 5, month 12, year 1990 gives
     * {"5","12","1990"}. It returns null when there is no edited member or no birthday.
     */
    protected String[] getBirthData()
    {
        if(mMemberInfoChange == null)
        {
            return null;
        }

        Birthday birthday = mMemberInfoChange.getBirthday();
        if(birthday != null)
        {
            String[] birthdayStrings = new String[]{String.valueOf(birthday.getDay()),
                    String.valueOf(birthday.getMonth()),
                    String.valueOf(birthday.getYear())};
            if(birthdayStrings.length > 2)
            {
                return birthdayStrings;
            }
            return null;
        }
        return null;
    }

    /**
     * Set from the map at the start of each pushMemberInfo call and read again in its response
     * callback; the reset keeps values from an earlier push from being reposted.
     */
    private String newShortMessage;
    private String newName;

    /**
     * The map goes to the server unchanged, but only its "name" and "shortMessage" entries are
     * copied into the local member and announced on EventBus after success.
     */
    protected void pushMemberInfo(final HashMap<String, String> memberInfo,
                                  final int updateType)//Type will tell us what item will push.
    {
        newName = null;
        newShortMessage = null;
        if(memberInfo.containsKey("name"))
        {
            newName = memberInfo.get("name");
        }
        if(memberInfo.containsKey("shortMessage"))
        {
            newShortMessage = memberInfo.get("shortMessage");
        }

        // Only the name is screened; a short message is sent without a prohibited-word check.
        if(newName != null)
        {
            if(isContainsProhibitedWords(newName))
            {
                DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.profile_registration_prohibited_words), null);
                Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
                return;
            }
        }

        // Credentials come from the member saved in SettingManager, not from the edited copy.
        final MemberInformation currentMember = SettingManager.getInstance(this).getMemberInformation();

        String id = currentMember.getId();
        String pass = currentMember.getPass();

        Call<ApiGeneralResponse> call = ApiClientManager.getNewApiClientManager().create(ApiInterface.class).updateMemberInforWithMap(id,
                pass,
                memberInfo);
        call.enqueue(new Callback<ApiGeneralResponse>() {
            @Override
            public void onResponse(Call<ApiGeneralResponse> call, Response<ApiGeneralResponse> response) {

                // The progress dialog is dismissed first on every response path, and onFailure
                // does the same.
                Helpers.dismissCircleProgressDialog();

                if(response == null || response.body() == null)
                {
                    // A missing body gets the same fixed notice text as a network failure.
                    Helpers.showDialogFragment(getSupportFragmentManager(), DialogBuilder.buildNoticeDialog("不完全更新!", null));
                    return;
                }

                if(response.body().isSuccess())
                {
                    if(updateType == NAME_UPDATE_TYPE)
                    {

                        DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.email_update_success_name), null);
                        dialog.setOnClickListener(new DialogBuilder.OnClickListener() {
                            @Override
                            public void onOkClick(Object data) {
                                finish();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
                    }
                    else
                    {
                        // Same success text as the name branch, but non-cancelable, so the screen
                        // closes only through OK.
                        DialogBuilder.NoticeDialog dialog = DialogBuilder.buildNoticeDialog(getString(R.string.email_update_success_name), null);
                        dialog.setCancelable(false);
                        dialog.setOnClickListener(new DialogBuilder.OnClickListener() {
                            @Override
                            public void onOkClick(Object data) {
                                finish();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        Helpers.showDialogFragment(getSupportFragmentManager(), dialog);
                    }

                    // Local data changes only after the server confirms, and each event lets other
                    // screens show the new value without fetching it again.
                    if(newShortMessage != null)
                    {
                        EventBus.getDefault().post(new MessageEvent(newShortMessage));
                        currentMember.setShortMessage(newShortMessage);
                        SettingManager.getInstance(BaseProfileActivity.this).save(currentMember);
                    }

                    if(newName != null)
                    {
                        EventBus.getDefault().post(new NameEvent(newName));
                        currentMember.setName(newName);
                        SettingManager.getInstance(BaseProfileActivity.this).save(currentMember);
                    }
                    // Set after any successful update, even one that changed only the short
                    // message.
                    SettingManager.getInstance(BaseProfileActivity.this).setIsNameSet(true);//Will tell that the name has been set.
                }
                else
                {
                    // A failure with an empty error message shows nothing to the user.
                    String errorMessage = response.body().getErrorMsg();
                    if(!TextUtils.isEmpty(errorMessage))
                    {
                        Helpers.showDialogFragment(getSupportFragmentManager(), DialogBuilder.buildNoticeDialog(errorMessage, null));
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiGeneralResponse> call, Throwable t) {
                RkLogger.e(TAG, "MemberInfoChange", t);
                Helpers.dismissCircleProgressDialog();


                Helpers.showDialogFragment(getSupportFragmentManager(), DialogBuilder.buildNoticeDialog("不完全更新!", null));
            }
        });
    }

    //Hide Soft keyboard
    protected void hideSoftKeyboard()
    {
        View view = getCurrentFocus();
        if(view != null)
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Expects a JSON object whose "prohibitedWord" array holds URL-encoded words; each is decoded
     * as UTF-8, so "bad%20word" becomes "bad word", and empty results are dropped.
     */
    protected void loadProhibitedWorlds()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(this, ApiClientManager.base("http://cdn.livechat.example/getMemberHandleNameProhibitedWordList.json"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The list is replaced at the start of parsing, so a JSON or encoding error leaves
                // whatever words were read before it, possibly none.
                mProhibitedWords = new ArrayList<>();
                try {
                    String jsonString = new String(responseBody, "utf-8");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.has("prohibitedWord")) {
                        JSONArray array = jsonObject.getJSONArray("prohibitedWord");
                        for (int i = 0; i < array.length(); i++) {
                            String value = array.getString(i);
                            value = URLDecoder.decode(value, "utf-8");

                            if (!TextUtils.isEmpty(value)) {
                                mProhibitedWords.add(value);
                            }
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Case-sensitive substring match: with "abc" in the list, "xabcx" returns true. Empty words
     * are dropped when loading because every string contains "", which would block all names.
     */
    protected boolean isContainsProhibitedWords(String value) {
        if (mProhibitedWords != null && !mProhibitedWords.isEmpty()) {
            for (int i = 0; i < mProhibitedWords.size(); i++) {
                String str = mProhibitedWords.get(i);
                if (value.contains(str)) {
                    return true;
                }
            }
        }

        return false;
    }

}
