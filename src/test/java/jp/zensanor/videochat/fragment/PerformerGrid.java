package jp.zensanor.videochat.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.BaseActivity;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.adapter.PerformerAdapter;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;

/**
 * The performer grid of MainActivity's first tab, reached as the program reaches it: the seed's
 * member stored, SplashScreen, then MainActivity.
 */
public class PerformerGrid {
    private static ActivityController<MainActivity> opened;
    public final MainActivity main;

    private PerformerGrid(MainActivity main) {
        this.main = main;
    }

    public static PerformerGrid open() throws Exception {
        PerformersListFragment.mFullDataMap = new java.util.HashMap<>();
        PerformerAdapter.currentList.clear();
        SettingManager.getInstance(RuntimeEnvironment.getApplication())
                .save(new MemberInformation("10000001", "pass1234", "10000001@elephant-live.jp", "name"));
        opened = Robolectric.buildActivity(MainActivity.class, StandInBackend.nextScreenFromSplash()).setup();
        PerformerGrid grid = new PerformerGrid(opened.get());
        StandInBackend.waitUntil(() -> grid.cups(9).size() > 0);
        return grid;
    }

    /** Closes the MainActivity open() started, as the system would, so that the next test starts clean. */
    public static void close() {
        if (opened != null) opened.pause().stop().destroy();
        opened = null;
    }

    /** The category page of the given type (9 all ... 22 non-adult) among the pages the pager holds. */
    public PerformersListFragment page(int type) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof PerformersListFragment && ((PerformersListFragment) f).mTypeData == type) {
                return (PerformersListFragment) f;
            }
        }
        return null;
    }

    public RecyclerView recycler(int type) {
        return laidOut(page(type).getView().findViewById(R.id.swipe_target));
    }

    /** Lays a list out on a tall screen, so that every row is bound. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The cup label of each performer cell shown, in order. */
    public List<String> cups(int type) {
        List<String> cups = new ArrayList<>();
        if (page(type) == null || page(type).getView() == null) return cups;
        RecyclerView list = recycler(type);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cup = list.getChildAt(i).findViewById(R.id.tv_cup);
            if (cup != null) cups.add(cup.getText().toString());
        }
        return cups;
    }

    /** Presses OK on the dialog shown last. */
    public static void pressOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** A tap, the app's duplicate-tap guard let through. */
    public static void clickOnce(View view) {
        BaseActivity.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a cell of the grid as the user would (the duplicate-tap guard let through). */
    public void tap(int type, int position) {
        BaseActivity.lastClickTime = 0;
        View cell = recycler(type).findViewHolderForAdapterPosition(position).itemView;
        View banner = cell.findViewById(R.id.banner_img);
        (banner != null ? banner : cell).performClick();
    }
}
