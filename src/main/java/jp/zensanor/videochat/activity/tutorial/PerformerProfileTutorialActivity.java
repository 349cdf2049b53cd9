/*
 * Runs a step-by-step tutorial over the performer profile screen. onCreate reads tab geometry and
 * mode flags from the intent and creates a hidden like icon at that geometry. It then picks which
 * bottom-menu views and which step list apply, hides those views, shows the member's points and
 * displays the first step. startTutorial, onNext and onBackTut move an index through the chosen
 * list, and updateTutorialView sets visibilities and the HTML-formatted tutorial line for the step
 * at that index.
 */
package jp.zensanor.videochat.activity.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.Locale;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.manager.SettingManager;

public class PerformerProfileTutorialActivity extends AppCompatActivity {
    /**
     * Step ids stored in the step lists; they are not list positions.
     */
    public static final int STEP_START = 1;
    public static final int STEP_MESSAGE = 2;
    public static final int STEP_CALL =3;
    public static final int STEP_PEEP_CALL = 4;
    public static final int STEP_FAVORITE = 5;
    public static final int STEP_POINT = 6;
    public static final int STEP_FINISH = 7;

    RelativeLayout lnStartTut;
    Button btStartTut;
    RelativeLayout lnInTut;
    TextView tvTutorialLine;
    Button btNext;
    Button btBack;
    RelativeLayout rlContainer;
    FrameLayout flPoint;
    TextView tvPoint;
    TextView tvFinish;

    View layoutBottom;
    // Bottom menu and its buttons differ between full mode and normal mode
    View btChat;
    View btCall;
    View btCallPeep;

    ImageView ivLike;

    boolean is_full_mode;
    private boolean isOnline;
    private int m_tab_item_left;
    private int tab_item_height;
    private int tab_item_top;
    private int tab_item_width;

    /**
     * Position within mListTutorialSteps, not a step id.
     */
    private int currentStepListIndex;

    /**
     * Step lists by mode: full mode and online has 6 steps including the peep call, online
     * otherwise has 5 without it, and offline has 4 with neither call step.
     */
    private int[] ARRAY_LIST_0 = new int[]{STEP_START, STEP_MESSAGE, STEP_CALL,STEP_PEEP_CALL,STEP_FAVORITE,STEP_POINT};
    private int[] ARRAY_LIST_1 = new int[]{STEP_START, STEP_MESSAGE, STEP_CALL,STEP_FAVORITE,STEP_POINT};
    private int[] ARRAY_LIST_2 = new int[]{STEP_START, STEP_MESSAGE,STEP_FAVORITE,STEP_POINT};
    private int[] mListTutorialSteps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performer_profile_tutorial);
        ButterKnife.bind(this);
        // Must run before initLikeButton, which sizes and places the like icon from these intent
        // values.
        getDataFromIntent();
        initLikeButton();
        mListTutorialSteps = ARRAY_LIST_1;
        currentStepListIndex = 0;
        // Offline full mode also takes the else branch and uses the not-full-mode views.
        if (is_full_mode && isOnline) {
            mListTutorialSteps = ARRAY_LIST_0;
            layoutBottom = findViewById(R.id.ll_bottom_menu);
            btChat = findViewById(R.id.ll_chat_message);
            btCall = findViewById(R.id.rl_call_video);
            // btCallPeep is set only here, so it stays null in the other branch and every later
            // use checks for null.
            btCallPeep = findViewById(R.id.rl_peep_video);
        } else {
            layoutBottom = findViewById(R.id.layout_bottom_menu_not_full_mode);
            btChat = findViewById(R.id.iv_chat_message_not_full_mode);
            btCall = findViewById(R.id.iv_call_video_not_full_mode);
            if(isOnline){
                mListTutorialSteps = ARRAY_LIST_1;
            }else {
                mListTutorialSteps = ARRAY_LIST_2;
            }
        }
        // The menu and its buttons are made unclickable and hidden; later steps show only the one
        // they describe.
        layoutBottom.setClickable(false);
        btChat.setClickable(false);
        btCall.setClickable(false);
        if (null != btCallPeep){
            btCallPeep.setClickable(false);
        }
        layoutBottom.setBackground(null);
        layoutBottom.setVisibility(View.INVISIBLE);
        btChat.setVisibility(View.INVISIBLE);
        btCall.setVisibility(View.INVISIBLE);
        if(null != btCallPeep){
            btCallPeep.setVisibility(View.INVISIBLE);
        }
        updatePointData();
        //Tut Start:
        updateTutorialView(currentStepListIndex);
    }

    private void updatePointData() {
        // A negative point value hides the counter; 0 and above show it through the localized
        // format with Locale.US number formatting.
        if (SettingManager.getInstance().getMemberInformation().getPoint() >= 0) {
            tvPoint.setText(String.format(Locale.US, getString(R.string.main_action_bar_n_pts), SettingManager.getInstance().getMemberInformation().getPoint()));
            tvPoint.setVisibility(View.VISIBLE);
        } else {
            tvPoint.setVisibility(View.GONE);
        }
    }

    public void startTutorial() {
        // startTutorial and onNext both advance by one; e.g. in the 5-step list, index 1 shows
        // STEP_MESSAGE.
        currentStepListIndex += 1;
        updateTutorialView(currentStepListIndex);
    }

    public void onNext() {
        currentStepListIndex += 1;
        updateTutorialView(currentStepListIndex);
    }

    public void onBackTut() {
        currentStepListIndex -= 1;
        updateTutorialView(currentStepListIndex);
    }

    private void updateTutorialView(int versionIndex) {
        // versionIndex must lie within mListTutorialSteps or the array access throws. The middle
        // steps set only the views they change and rely on the earlier steps having run in order,
        // for example lnInTut staying visible after STEP_MESSAGE.
        switch (mListTutorialSteps[versionIndex]) {
            case STEP_START:
                lnStartTut.setVisibility(View.VISIBLE);
                lnInTut.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.GONE);
                btChat.setVisibility(View.VISIBLE);
                btCall.setVisibility(View.INVISIBLE);
                tvTutorialLine.setText(Html.fromHtml(getString(R.string.profile_tut_mesage)));
                break;
            case STEP_MESSAGE:
                lnStartTut.setVisibility(View.GONE);
                lnInTut.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.VISIBLE);
                tvTutorialLine.setText(Html.fromHtml(getString(R.string.profile_tut_mesage)));
                btChat.setVisibility(View.VISIBLE);
                btCall.setVisibility(View.INVISIBLE);
                clearLikeButton();
                break;
            case STEP_CALL:
                btChat.setVisibility(View.INVISIBLE);
                btCall.setVisibility(View.VISIBLE);
                if(null != btCallPeep)
                btCallPeep.setVisibility(View.INVISIBLE);
                tvTutorialLine.setText(Html.fromHtml(getString(R.string.profile_tut_call)));
                clearLikeButton();
                break;
            case STEP_PEEP_CALL:
                btChat.setVisibility(View.INVISIBLE);
                btCall.setVisibility(View.INVISIBLE);if(null != btCallPeep)
                btCallPeep.setVisibility(View.VISIBLE);
                tvTutorialLine.setText(Html.fromHtml(getString(R.string.profile_tut_peep)));
                clearLikeButton();
                break;
            case STEP_FAVORITE:
                btChat.setVisibility(View.INVISIBLE);
                btCall.setVisibility(View.INVISIBLE);
                if(null != btCallPeep)
                btCallPeep.setVisibility(View.INVISIBLE);
                tvTutorialLine.setText(Html.fromHtml(getString(R.string.profile_tut_like)));
                drawLikeButton();
                break;
            case STEP_POINT:
                // Last entry of every list: it shows the points frame and finish text and hides
                // Back and Next.
                clearLikeButton();
                tvTutorialLine.setText(Html.fromHtml(getString(R.string.profile_tut_point)));
                flPoint.setVisibility(View.VISIBLE);
                btBack.setVisibility(View.GONE);
                btNext.setVisibility(View.GONE);
                tvFinish.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Closes the screen without setting a result.
     */
    public void finishTutorial() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key does nothing; the tutorial ends through finishTutorial.
        return;
    }

    private void clearLikeButton() {
        ivLike.setVisibility(View.GONE);
    }

    private void drawLikeButton() {
        ivLike.setVisibility(View.VISIBLE);
    }

    private void initLikeButton() {
        // Added in code to rlContainer and kept GONE until STEP_FAVORITE shows it.
        ivLike = new ImageView(PerformerProfileTutorialActivity.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tab_item_width, tab_item_height);
        params.leftMargin = m_tab_item_left;
        // Subtracts the status bar height from the passed top, e.g. 1800 with a 63 px bar gives
        // 1737.
        params.topMargin = tab_item_top - getStatusBarHeight(PerformerProfileTutorialActivity.this);
        ivLike.setLayoutParams(params);
        ivLike.setImageResource(R.drawable.ic_favorite_profile_on);
        rlContainer.addView(ivLike);
        ivLike.setVisibility(View.GONE);
    }

    public int getStatusBarHeight(Context context) {
        // Returns 0 when the platform's status_bar_height resource is not found.
        int resId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0
                ? context.getResources().getDimensionPixelSize(resId)
                : 0;
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0 and false, which gives a zero-sized like icon and the
            // offline, non-full-mode step list.
            m_tab_item_left = intent.getIntExtra("TAB_ITEM_LEFT", 0);
            tab_item_top = intent.getIntExtra("TAB_ITEM_TOP", 0);
            tab_item_width = intent.getIntExtra("TAB_ITEM_WIDTH", 0);
            tab_item_height = intent.getIntExtra("TAB_ITEM_HEIGHT", 0);
            is_full_mode = intent.getBooleanExtra("IS_FULL_MODE", false);
            isOnline = intent.getBooleanExtra("IS_ONLINE", false);
        }
    }
}
