/*
 * Runs the main-screen tutorial together with StartTutorialFragment, which shows the text and
 * controls and calls back through TutorialAttack to go forward, go back or leave. On first start
 * the intent's tab geometry is read and tab 0 is drawn. Each step then inflates a copy of its tab
 * into rl_container and removes the other steps' copies by id, all driven by the shared step
 * counter. Leaving returns RESULT_BACK with BACK_FROM_TUT or GOTO_POINT set, or RESULT_FINISH.
 */
package jp.zensanor.videochat.activity.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.utils.Helpers;

public class MainTutorialActivity extends BaseActivity implements StartTutorialFragment.TutorialAttack {
    public static final String PERFORMER = "performer";
    /**
     * Step indices are also the tab slot positions and the ids given to the inflated tab copies.
     */
    public static final int STEP_PERFORMER = 0;
    public static final int STEP_MESSAGE = 1;
    public static final int STEP_RANKING = 2;
    public static final int STEP_FAVORITE = 3;
    public static final int STEP_MENU = 4;

    public static final int RESULT_BACK = 2012;
    public static final int RESULT_FINISH = 2013;

    /**
     * createTabTutorial has no case for this index, so reaching it draws no tab and reveals the
     * end layout instead.
     */
    public static final int FINAL_STEP_INDEX = 5;

    /**
     * Ranges from -1, just before finishing on back, to FINAL_STEP_INDEX.
     */
    int step;
    boolean tutorialStarted;
    /**
     * Pixel geometry from the intent; width and height size each copy, and width also spaces the
     * slots.
     */
    int tab_item_top;
    int tab_item_width;
    int tab_item_height;
    int m_tab_item_left;

    RelativeLayout rl_container;

    StartTutorialFragment startTutorialFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        startTutorialFragment = new StartTutorialFragment();
        startTutorialFragment.setOnTutorialAttack(this);
        // Created here because parseIntent, run from onStart, pushes text into this fragment.
        Helpers.replaceFragment(getSupportFragmentManager(), R.id.frameee, startTutorialFragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only on the first onStart, so coming back to this screen keeps the current step and
        // tabs.
        if (!tutorialStarted) {
            tutorialStarted = true;
            parseIntent();
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The incoming step only scales the left offset; it is reset to 0 after tab 0 is
            // drawn, so the tutorial always starts at the first tab.
            step = intent.getIntExtra("TT_STEP", 0);
            int flag = intent.getIntExtra("TAB_ITEM_LEFT", 0);
            tab_item_top = intent.getIntExtra("TAB_ITEM_TOP", 0);
            tab_item_width = intent.getIntExtra("TAB_ITEM_WIDTH", 0);
            tab_item_height = intent.getIntExtra("TAB_ITEM_HEIGHT", 0);
            m_tab_item_left = step * flag;
            createTabTutorial(0);
            step = 0;
        }
    }

    @Override
    public void onNext() {
        // E.g. from step 1 it draws the tab for step 2 and removes ids 0 and 1; from step 4 it
        // draws nothing, removes ids 0 to 4 and reveals the end layout.
        step++;
        createTabTutorial(step);
        removeView();
        if (step >= FINAL_STEP_INDEX) {
            //Perform animation reveal
            startTutorialFragment.revealEndLayout();
        }
    }


    @Override
    public void onBack() {
        // E.g. from step 2 it redraws tab 1 and removes ids 5 down to 2; from step 0 it reaches
        // -1, draws nothing and finishes with BACK_FROM_TUT.
        step--;
        createTabTutorial(step);
        if (step == 0) {
            setContentForTutLine(getString(R.string.step_one_tut_first_line), "");
        }
        if (step < 0) {
            Intent intent = new Intent();
            intent.putExtra("BACK_FROM_TUT", true);
            setResult(RESULT_BACK, intent);
            finish();
        }
        removeInveserView();
    }

    // back to main intent TAB
    @Override
    public void goToPoint() {
        Intent intent = new Intent();
        intent.putExtra("GOTO_POINT", true);
        setResult(RESULT_BACK, intent);
        finish();
    }

    @Override
    public void gotoMain() {
        setResult(RESULT_FINISH);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back is ignored; the tutorial is left only through the fragment's callbacks.
        return;
    }

    // Calculate status bar height
    public int getStatusBarHeight(Context context) {
        // Reads the platform status_bar_height dimension, or returns 0 if it is not found.
        int resId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0
                ? context.getResources().getDimensionPixelSize(resId)
                : 0;
    }

    //Sent content of tutorial line to Fragment
    private void setContentForTutLine(String str, String str2) {
        startTutorialFragment.setContentForTut(str, str2);
    }

    public void createTabTutorial(int index) {
        // E.g. width 216 at index 2 gives left margin 432, and top 1800 with a 63 px status bar
        // gives top margin 1737.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tab_item_width, tab_item_height);
        layoutParams.leftMargin = index * tab_item_width;
        layoutParams.topMargin = tab_item_top - getStatusBarHeight(MainTutorialActivity.this);
        View tabView;
        switch (index) {
            case 0:
                tabView = LayoutInflater.from(MainTutorialActivity.this).inflate(R.layout.custom_tab_performer_view, null);
                // The id equals the step index, so removeView and removeInveserView can find this
                // copy again.
                tabView.setId(index);
                setContentForTutLine(getString(R.string.step_one_tut_first_line), "");
                rl_container.addView(tabView, layoutParams);
                ImageView icon = tabView.findViewById(R.id.icon_main_tab);
                icon.setSelected(true);
                break;
            case 1:
                tabView = LayoutInflater.from(MainTutorialActivity.this).inflate(R.layout.custom_tab_message_view, null);
                tabView.setId(index);
                setContentForTutLine(getString(R.string.step_two_tut_first_line), "");
                rl_container.addView(tabView, layoutParams);
                // Counts above 99 show 99+, 1 to 99 show the number, and 0 or less hides the
                // badge; the count comes from MainActivity's static field when the tab is drawn.
                if (MainActivity.unReadMessage > 0) {
                    String text = "";
                    if (MainActivity.unReadMessage > 99) {
                        text = "99+";
                    } else {
                        text = String.valueOf(MainActivity.unReadMessage);
                    }
                    ((TextView) tabView.findViewById(R.id.n_unread_message)).setText(text);
                    ((TextView) tabView.findViewById(R.id.n_unread_message)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) tabView.findViewById(R.id.n_unread_message)).setVisibility(View.GONE);
                }
                break;
            case 2:
                tabView = LayoutInflater.from(MainTutorialActivity.this).inflate(R.layout.custom_tab_view, null);
                ImageView iconBlog = tabView.findViewById(R.id.icon_main_tab);
                iconBlog.setImageResource(R.drawable.icon_blog_selector);
                setContentForTutLine("", getString(R.string.step_three_tut_first_line));
                tabView.setId(index);
                rl_container.addView(tabView, layoutParams);
                break;
            case 3:
                tabView = LayoutInflater.from(MainTutorialActivity.this).inflate(R.layout.custom_tab_view, null);
                ImageView iconFav = tabView.findViewById(R.id.icon_main_tab);
                iconFav.setImageResource(R.drawable.icon_favorite_selector);
                setContentForTutLine(getString(R.string.step_four_tut_text), "");
                tabView.setId(index);
                rl_container.addView(tabView, layoutParams);
                break;
            case 4:
                tabView = LayoutInflater.from(MainTutorialActivity.this).inflate(R.layout.custom_tab_view, null);
                ImageView iconTime = tabView.findViewById(R.id.icon_main_tab);
                iconTime.setImageResource(R.drawable.icon_timeline_selector);
                setContentForTutLine(getString(R.string.step_five_tut_first_line), "");
                tabView.setId(index);
                rl_container.addView(tabView, layoutParams);
                break;
            // Any other index, such as 5 or -1, adds no view and leaves the text unchanged.
            default:
        }
    }

    //Remove the tab views of the earlier steps
    public void removeView() {
        View viewToRemove;
        for (int i = 0; i < step; i++) {
            viewToRemove = rl_container.findViewById(i);
            rl_container.removeView(viewToRemove);
        }
    }

    private void removeInveserView() {
        View viewToRemove;
        // Removes ids FINAL_STEP_INDEX down to step+1; together with removeView clearing those
        // below step on the way forward, only the current step's copy stays.
        for (int i = FINAL_STEP_INDEX; i > step; i--) {
            viewToRemove = rl_container.findViewById(i);
            rl_container.removeView(viewToRemove);
        }
    }


}
