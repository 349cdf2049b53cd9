/*
 * Shows gifts on ViewPager pages with left and right arrows and sends a tapped gift straight to
 * ChatActivity. setData must be called before the view is created, because the adapter is built
 * once in onViewCreated with the list held then. onCreate sets the items per page by orientation
 * in a static field of PageGiftVerticalCastAdapter, so the value is shared by all its instances. A
 * page listener sets arrow visibility at the first and last pages, and each arrow click moves one
 * page within bounds.
 */
package jp.welrano.app.livechatapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.welrano.app.livechatapp.ChatActivity;
import jp.welrano.app.livechatapp.R;
import jp.welrano.app.livechatapp.adapter.PageGiftVerticalCastAdapter;
import jp.welrano.app.livechatapp.model.ItemGift;
import jp.welrano.app.livechatapp.util.ScreenSizeUtil;

public class BottomSheetGiftVerticalCast extends Fragment implements View.OnClickListener {
    private ViewPager vpGift;
    private ImageView ivArrowLeft;
    private ImageView ivArrowRight;
    private PageGiftVerticalCastAdapter adapter;
    private ArrayList<ItemGift> data;

    public BottomSheetGiftVerticalCast() { }

    public static BottomSheetGiftVerticalCast newInstance() {
        Bundle args = new Bundle();
        BottomSheetGiftVerticalCast fragment = new BottomSheetGiftVerticalCast();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape shows 2 gifts per page and portrait 3.
        if (ScreenSizeUtil.isLanscape(getContext())) {
            PageGiftVerticalCastAdapter.ITEM_PER_PAGE = 2;
        } else {
            PageGiftVerticalCastAdapter.ITEM_PER_PAGE = 3;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_vertical_cast, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vpGift = view.findViewById(R.id.gift_viewpager);
        ivArrowLeft = view.findViewById(R.id.iv_arrow_left);
        ivArrowRight = view.findViewById(R.id.iv_arrow_right);
        ivArrowLeft.setOnClickListener(this);
        ivArrowRight.setOnClickListener(this);
        // The adapter gets the list held at this moment; a later setData call does not reach it.
        adapter = new PageGiftVerticalCastAdapter(getContext(), data);
        vpGift.setAdapter(adapter);
        adapter.setListener(new PageGiftVerticalCastAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(ItemGift itemGift) {
                // A null gift from the adapter is ignored rather than sent.
                if (itemGift != null) {
                    ((ChatActivity) getActivity()).sendGift(itemGift);
                }
            }
        });
        vpGift.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position 0 is tested first and hides only the left arrow; the last page hides
                // only the right arrow; any page between shows both.
                if (position == 0) {
                    ivArrowLeft.setVisibility(View.INVISIBLE);
                    ivArrowRight.setVisibility(View.VISIBLE);
                } else if (position == adapter.getCount() - 1) {
                    ivArrowLeft.setVisibility(View.VISIBLE);
                    ivArrowRight.setVisibility(View.INVISIBLE);
                } else {
                    ivArrowLeft.setVisibility(View.VISIBLE);
                    ivArrowRight.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only stores the list; it takes effect only if called before onViewCreated.
     */
    public void setData(ArrayList<ItemGift> data) {
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // The current page is read once; left moves back only from index 1 up, right moves on only
        // below the last index, e.g. with 4 pages it stops at index 3.
        int currentIndex = vpGift.getCurrentItem();
        if (view.getId() == R.id.iv_arrow_left) {
            if (vpGift != null && currentIndex > 0) {
                vpGift.setCurrentItem(currentIndex - 1, true);
            }
        } else if (view.getId() == R.id.iv_arrow_right) {
            if (vpGift != null && currentIndex < adapter.getCount() - 1) {
                vpGift.setCurrentItem(currentIndex + 1, true);
            }
        }
    }
}
