/*
 * Shows the landing screen reached when there is no stored member or the stored login fails. It
 * offers a login button and a register button, each of which opens its screen and finishes this
 * one, plus an underlined terms-of-service label. Cached data in SettingManager is cleared each
 * time the screen is created.
 */
package jp.zensanor.videochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.manager.SettingManager;

public class StartPageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "StartPageActivity";

    private View mStartBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,"onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_startpage);

        initView();
        // Runs on every creation, so nothing cached from a failed or earlier session survives on
        // this screen.
        SettingManager.getInstance().clearAllCachedData();
    }


    private void initView() {
        TextView login = findViewById(R.id.btn_login);
        mStartBtn = findViewById(R.id.discard);
        login.setOnClickListener(this);
        mStartBtn.setOnClickListener(this);
        TextView termOfServiceTextView = findViewById(R.id.txt_term_of_service);
        String termOfServiceString = getResources().getString(R.string.term_of_service);
        SpannableString content = new SpannableString(termOfServiceString);
        // The span covers the whole string, so the entire label is underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        termOfServiceTextView.setText(content);
    }

    /**
     * Takes a View so it can serve as a click handler from the layout. It opens the terms page in
     * WebviewActivity with the token flag set and the bottom layout hidden, and unlike the buttons
     * it keeps this screen open.
     */
    public void showTermOfService(View view) {
        Intent termOfService = new Intent(this, WebviewActivity.class);
        termOfService.putExtra("WEBVIEW_URL", "http://app-service.example/webview/member/guide/terms");
        termOfService.putExtra("WEBVIEW_TOKEN", true);
        termOfService.putExtra("HIDE_BOTTOM_LAYOUT", true);
        startActivity(termOfService);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view other than the two buttons are ignored.
        switch (view.getId()) {
            case R.id.btn_login:
                Intent mailLogin = new Intent(this, LoginActivity.class);
                startActivity(mailLogin);
                // This screen is finished so that Back from the next screen does not return here.
                finish();
                break;
            case R.id.discard:
                Intent discard = new Intent(this, RegisterActivity.class);
                startActivity(discard);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
