package jp.zensanor.videochat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import jp.zensanor.videochat.R;

/**
 * Screens that show a push notification received in the foreground as a small popup (from the
 * "jp.zensanor.videochat.NOTIFICATION" broadcast) instead of a system notification.
 */
public abstract class BasePopupActivity extends BaseActivity {

    private static final long POPUP_DURATION = 4000;

    protected LinearLayout mLl_popup;
    private final Handler mPopupHandler = new Handler();

    /**
     * Shows the performer's picture, name and message in the popup area for a few seconds; a tap
     * opens what the notification points to through onClickOpenDetail.
     *
     * @param image        picture URL; for a search alert it is empty and the first of images is used
     * @param code         performer code, kept in the intent by the sender
     * @param type         notification type (0 profile or search, 2 chat, 3 home), also in the intent
     * @param intent       the notification's intent, aimed at the screen to open
     */
    public void showPopupMessage(String name, String message, String image, int code, Context context,
                                 final LinearLayout container, int age, int type, final Intent intent,
                                 String[] images) {
        if (container == null || isFinishing()) {
            return;
        }
        final View popup = LayoutInflater.from(context).inflate(R.layout.popup_in_app_message, container, false);
        String title = name == null ? "" : name;
        if (age > 0) {
            title += " " + getString(R.string.performer_age, age);
        }
        ((TextView) popup.findViewById(R.id.tv_popup_title)).setText(title);
        ((TextView) popup.findViewById(R.id.tv_popup_message)).setText(message == null ? "" : Html.fromHtml(message));
        if (TextUtils.isEmpty(image) && images != null && images.length > 0) {
            image = images[0];
        }
        Glide.with(context).load(image).placeholder(R.drawable.icon_avatar).into((ImageView) popup.findViewById(R.id.iv_popup_image));
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(popup);
                onClickOpenDetail(intent);
            }
        });
        container.removeAllViews();
        container.addView(popup);
        container.setVisibility(View.VISIBLE);
        mPopupHandler.removeCallbacksAndMessages(null);
        mPopupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(popup);
            }
        }, POPUP_DURATION);
    }

    /**
     * A tap on the popup.
     */
    protected abstract void onClickOpenDetail(Intent intent);

    @Override
    protected void onDestroy() {
        mPopupHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
