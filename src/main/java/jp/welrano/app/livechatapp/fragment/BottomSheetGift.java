/*
 * Shows a gift picker as a paged grid inside a bottom sheet and sends the chosen gift to
 * ChatActivity. The host must call setHeightBottomSheet and setData before the view is created,
 * because init reads heightLayout and data once. setPointCurrent works before or after that, since
 * it stores the text and also updates the label once it exists. onCreate picks the grid shape by
 * orientation and writes it into static fields of PageGiftAdapter, then setDialog sizes cells and
 * the sheet from the available height.
 */
package jp.welrano.app.livechatapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.welrano.app.livechatapp.ChatActivity;
import jp.welrano.app.livechatapp.R;
import jp.welrano.app.livechatapp.adapter.PageGiftAdapter;
import jp.welrano.app.livechatapp.custom.WrapContentHeightViewPager;
import jp.welrano.app.livechatapp.model.ItemGift;
import jp.welrano.app.livechatapp.util.ScreenSizeUtil;

public class BottomSheetGift extends Fragment {
    public static final String TAG = "MyBottom";
    private static final String TAG_HEIGHT = "1";
    private static final String TAG_POINT = "2";
    private static final String TAG_DATA = "3";
    /**
     * Height in dp reserved below the grid in portrait; setDialog turns it into pixels with the
     * padded density.
     */
    private final int HEIGHT_BOTTOM = 54;
    /**
     * Landscape counterpart of HEIGHT_BOTTOM, used instead of it by setDialog.
     */
    private final int HEIGHT_BOTTOM_HORIZONTAL = 80;
    private int widthItem;
    private int screenWidth;
    private float density;
    private LinearLayout giftLayout;
    private int heightLayout;
    private String pointCurrent;
    private ArrayList<ItemGift> data;
    private TextView pointTextView;
    private WrapContentHeightViewPager pager;
    private PageGiftAdapter adapter;

    public static BottomSheetGift getInstance() {
        return new BottomSheetGift();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape uses 2 columns by 4 rows and portrait 4 by 2, so a page holds 8 gifts either
        // way; these static values are read by setDialog and by the adapter.
        if (ScreenSizeUtil.isLanscape(getContext())) {
            PageGiftAdapter.SPAN_COUNT = 2;
            PageGiftAdapter.ROWS_COUNT = 4;
        } else {
            PageGiftAdapter.SPAN_COUNT = 4;
            PageGiftAdapter.ROWS_COUNT = 2;
        }
        density = this.getResources().getDisplayMetrics().density;
        // The density is padded before every dp-to-pixel conversion in this class, so sizes come
        // out slightly larger, e.g. 2.0 becomes 2.05.
        density += 0.05f;
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Cell width is the screen width split across the columns, e.g. 1080 px / 4 = 270 px in
        // portrait; setDialog caps the cell height at this value.
        this.widthItem = screenWidth / PageGiftAdapter.SPAN_COUNT;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View views) {
        giftLayout = views.findViewById(R.id.fragment_gift);
        pointTextView = giftLayout.findViewById(R.id.txt_gift_point);
        pointTextView.setText(pointCurrent);
        // setDialog must run before the adapter is built, because its result is the cell height
        // passed to PageGiftAdapter.
        int heightItem = setDialog();
        pager = giftLayout.findViewById(R.id.gift_viewpager);
        adapter = new PageGiftAdapter(getActivity(), data, heightItem, pager);
        pager.setAdapter(adapter);
        TabLayout tabLayout = giftLayout.findViewById(R.id.fm_gift_tablayout);
        tabLayout.setupWithViewPager(pager);
        // Keeps every page's view in memory, so swiping back and forth never recreates a page.
        pager.setOffscreenPageLimit(adapter.getCount());
        giftLayout.findViewById(R.id.btn_gift_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on send does nothing until the adapter returns a selected gift.
                ItemGift itemGift = adapter.getGift();
                if (itemGift != null) {
                    ((ChatActivity) getActivity()).sendGift(itemGift);
                }
            }
        });
        pointTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The point label forwards taps to the activity's add-point view by simulating a
                // click; if the activity has no such view, nothing happens.
                View viewPoint = getActivity().findViewById(R.id.add_point_layout);
                if (viewPoint != null) {
                    viewPoint.performClick();
                }
            }
        });
    }

    private int setDialog() {
        // The parent of the fragment's root is treated as the sheet container; its background and
        // height are set here.
        View bottomSheet = (View) giftLayout.getParent();
        int BORDER_WIDTH = (int) (1 * density);
        int HEIGHT_BOTTOM_SHEET = (int) (density * HEIGHT_BOTTOM);
        // One extra pixel is added after truncating to int, here and in the landscape branch.
        HEIGHT_BOTTOM_SHEET++;
        if (ScreenSizeUtil.isLanscape(getContext())) {
            HEIGHT_BOTTOM_SHEET = (int) (density * HEIGHT_BOTTOM_HORIZONTAL);
            HEIGHT_BOTTOM_SHEET++;
        }
        // Example in portrait with density 2.05 and heightLayout 800: reserved = (int)(2.05*54)+1
        // = 111, border = 2, (800-111)/2-2 = 342, and with widthItem 270 the cell height becomes
        // 270.
        int heightFinal = Math.min((heightLayout - HEIGHT_BOTTOM_SHEET) / PageGiftAdapter.ROWS_COUNT - BORDER_WIDTH, widthItem);
        bottomSheet.setBackgroundColor(getResources().getColor(R.color.bg_gift));
        // The sheet height is rebuilt from the cells so it fits them exactly: (2+270)*2+111 = 655
        // in that example, which can be less than heightLayout.
        bottomSheet.getLayoutParams().height = ((BORDER_WIDTH + heightFinal) * PageGiftAdapter.ROWS_COUNT) + HEIGHT_BOTTOM_SHEET;
        return heightFinal;
    }

    /**
     * Available height in pixels for the sheet; only setDialog reads it, so it must be set before
     * the view is created.
     */
    public void setHeightBottomSheet(int heightBottomSheet) {
        this.heightLayout = heightBottomSheet;
    }

    public void setData(ArrayList<ItemGift> data) {
        this.data = data;
    }

    public void setPointCurrent(String pointCurrent) {
        this.pointCurrent = pointCurrent;
        if (pointTextView != null)
            pointTextView.setText(pointCurrent);
    }

    /**
     * Changes only the label text, unlike setPointCurrent, which also keeps the value for a later
     * init.
     */
    public void setPointTextView(String point) {
        if (pointTextView != null)
            pointTextView.setText(point);

    }
}
