/*
 * A horizontal progress bar for a mission. The constructors inflate a layout holding a label, a
 * progress view and a divider. setData colors them and sizes the progress view by layout weight
 * from the mission's state. Completed missions show a full "done" bar. Uncompleted missions show a
 * partial bar weighted by their progress percent.
 */
package jp.zensanor.videochat.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.model.CompletedMission;
import jp.zensanor.videochat.model.Mission;
import jp.zensanor.videochat.model.UncompletedMission;

public class MissionProgress extends LinearLayout {

    private TextView mTvTitle;
    private View mViewProgress;
    private View mViewDivider;

    public MissionProgress(Context context) {
        super(context);
        initLayout(context);
    }

    public MissionProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public MissionProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public MissionProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // Inflated without attaching and then added explicitly, so the child is added exactly
        // once.
        View layoutView = LayoutInflater.from(context)
                .inflate(R.layout.layout_custom_mission_progress, this, false);
        mTvTitle = layoutView.findViewById(R.id.tv_progress);
        mViewProgress = layoutView.findViewById(R.id.v_progress);
        mViewDivider = layoutView.findViewById(R.id.view_progress_divider);
        addView(layoutView);
    }

    /**
     * Any Mission that is neither a CompletedMission nor an UncompletedMission only gets its text
     * and white color. Backgrounds and bar width stay as they were.
     */
    public void setData(Mission mission) {
        mTvTitle.setText(mission.getProgress());
        mTvTitle.setTextColor(getResources().getColor(R.color.white));
        if (mission instanceof CompletedMission) {
            mViewDivider.setBackgroundResource(R.drawable.bg_mission_progress_done);
            mViewProgress.setBackgroundResource(R.drawable.bg_mission_progress_done);
            // Width 0 with weight 100 lets the bar fill by weight rather than by a fixed width.
            LayoutParams lp = new LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    100);
            mViewProgress.setLayoutParams(lp);
        } else if (mission instanceof UncompletedMission) {
            // An uncompleted mission that reports itself completed is drawn exactly like a
            // CompletedMission.
            if (((UncompletedMission) mission).isCompleted()) {
                mViewDivider.setBackgroundResource(R.drawable.bg_mission_progress_done);
                mViewProgress.setBackgroundResource(R.drawable.bg_mission_progress_done);
                LayoutParams lp = new LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        100);
                mViewProgress.setLayoutParams(lp);
            } else {
                float progress = ((UncompletedMission) mission).getProgressPercent();
                // In-progress text uses the dark primary color instead of white, set after the
                // earlier white.
                mTvTitle.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                mViewDivider.setBackgroundResource(R.drawable.bg_mission_inprogress_gray);
                mViewProgress.setBackgroundResource(R.drawable.bg_mission_inprogress);
                // Only the upper bound is clamped. For example, 1.3 becomes 1 and gets weight 100,
                // while 0.35 gives weight 35.
                progress = progress > 1? 1 : progress;
                LayoutParams lp = new LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        100f*progress);
                mViewProgress.setLayoutParams(lp);
            }
        }
    }
}
