/*
 * Shows the current tutorial step as up to two lines of text with back and next buttons, and later
 * an end layout with point-purchase and main-screen buttons, passing every tap to the
 * TutorialAttack listener. Text and the end flag live in fields, so setContentForTut and
 * revealEndLayout may be called before or after the view exists. showContent applies them whenever
 * the views are present, and onCreateView applies them once it has found the views. Taps that come
 * before a listener is set are dropped.
 */
package jp.zensanor.videochat.activity.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import jp.zensanor.videochat.R;

/**
 * The tutorial's overlay: the current step's text with back / next buttons, and at the end a
 * layout offering the point purchase or the main screen. Every button goes to the TutorialAttack.
 */
public class StartTutorialFragment extends Fragment implements View.OnClickListener {

    /**
     * Callback the host implements; each method matches one of the four buttons.
     */
    public interface TutorialAttack {
        void onNext();

        void onBack();

        void goToPoint();

        void gotoMain();
    }

    private TutorialAttack mTutorialAttack;
    private String mFirstLine = "";
    private String mSecondLine = "";
    private boolean mEndRevealed;
    private TextView mTvFirstLine;
    private TextView mTvSecondLine;
    private View mStepLayout;
    private View mEndLayout;

    public void setOnTutorialAttack(TutorialAttack tutorialAttack) {
        mTutorialAttack = tutorialAttack;
    }

    /** Texts of the current step; an empty line is hidden. */
    public void setContentForTut(String firstLine, String secondLine) {
        mFirstLine = firstLine;
        mSecondLine = secondLine;
        showContent();
    }

    /** Replaces the step text and buttons with the end layout, fading it in. */
    public void revealEndLayout() {
        // The flag is set before showContent so the step layout hides and the end layout shows in
        // the same pass; nothing here clears it, so the end layout stays.
        mEndRevealed = true;
        showContent();
        // Before onCreateView the layout is null, so only the flag is kept and the end layout
        // later appears without the fade.
        if (mEndLayout != null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(400);
            mEndLayout.startAnimation(fadeIn);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_tutorial, container, false);
        mTvFirstLine = view.findViewById(R.id.tv_tut_first_line);
        mTvSecondLine = view.findViewById(R.id.tv_tut_second_line);
        mStepLayout = view.findViewById(R.id.ll_tut_step);
        mEndLayout = view.findViewById(R.id.ll_tut_end);
        view.findViewById(R.id.btn_tut_back).setOnClickListener(this);
        view.findViewById(R.id.btn_tut_next).setOnClickListener(this);
        view.findViewById(R.id.btn_tut_point).setOnClickListener(this);
        view.findViewById(R.id.btn_tut_main).setOnClickListener(this);
        showContent();
        return view;
    }

    private void showContent() {
        // mTvFirstLine serves as the check that onCreateView has run, since all four views are
        // found together there.
        if (mTvFirstLine == null) {
            return;
        }
        mTvFirstLine.setText(mFirstLine);
        // Null and empty both count as empty, so a step with one line shows just that line.
        mTvFirstLine.setVisibility(TextUtils.isEmpty(mFirstLine) ? View.GONE : View.VISIBLE);
        mTvSecondLine.setText(mSecondLine);
        mTvSecondLine.setVisibility(TextUtils.isEmpty(mSecondLine) ? View.GONE : View.VISIBLE);
        mStepLayout.setVisibility(mEndRevealed ? View.GONE : View.VISIBLE);
        mEndLayout.setVisibility(mEndRevealed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps before setOnTutorialAttack do nothing.
        if (mTutorialAttack == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_tut_back) {
            mTutorialAttack.onBack();
        } else if (id == R.id.btn_tut_next) {
            mTutorialAttack.onNext();
        } else if (id == R.id.btn_tut_point) {
            mTutorialAttack.goToPoint();
        } else {
            // Any other registered view, which can only be btn_tut_main, lands here.
            mTutorialAttack.gotoMain();
        }
    }
}
