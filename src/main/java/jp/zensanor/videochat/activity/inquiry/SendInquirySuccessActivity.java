/*
 * Shows the inquiry-sent confirmation screen with its action bar hidden; both the list button
 * wired by the binding and the system back key close it and open InquiryListActivity.
 */
package jp.zensanor.videochat.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;

public class SendInquirySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sen_inquiry_success);
        getSupportActionBar().hide();
        ButterKnife.bind(this);

    }

    void backToInquiryList() {
        // Finishing first removes this screen from the back stack while the list screen still
        // starts.
        finish();
        startActivity(new Intent(this, InquiryListActivity.class));
    }


    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, InquiryListActivity.class));
    }
}
