/*
 * Splits a flat gift list into ViewPager pages of 8, each a two-column grid with its own
 * GiftRecyclerAdapter. Tapping a cell marks it selected and stores its gift for getGift. It also
 * clears one other selected cell on the same page and one on another page.
 */
package jp.welrano.app.livechatapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import jp.welrano.app.livechatapp.R;
import jp.welrano.app.livechatapp.custom.DividerItemGift;
import jp.welrano.app.livechatapp.model.ItemGift;

public class PageGiftAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private int sizeLayout;
    private ItemGift GIFT;
    private int size, position;
    private ArrayList<ItemGift> lsGift;
    public static int ROWS_COUNT = 4, SPAN_COUNT = 2;
    private ViewPager pager;

    public PageGiftAdapter(Context context, ArrayList<ItemGift> lsGift, int sizeLayout, ViewPager pager) {
        this.context = context;
        this.lsGift = lsGift;
        this.sizeLayout = sizeLayout;
        GIFT = null;
        this.pager = pager;
        // One page per 8 gifts, rounded up, so every gift in the list gets a page.
        size = lsGift == null ? 0 : (lsGift.size() + 7) / 8;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final RecyclerView recyclerView = (RecyclerView) layoutInflater.inflate(R.layout.item_fragment_gift, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false));
        ArrayList<ItemGift> lsCate = new ArrayList<>();

        // Page position holds indices from position*8 up to 8 further or the list end. For
        // example, 19 gifts give 3 pages, and page 2 holds indices 16 to 18.
        int max = Math.min((position + 1) * 8, lsGift.size());
        for (int i = position * 8; i < max; i++) {
            lsCate.add(lsGift.get(i));
        }

        GiftRecyclerAdapter gifAdapter = new GiftRecyclerAdapter(context, lsCate, sizeLayout);
        recyclerView.setAdapter(gifAdapter);
        recyclerView.addItemDecoration(new DividerItemGift(context, R.color.bg_divider_gift, SPAN_COUNT));

        gifAdapter.setOnItemClickListener(new GiftRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                view.setSelected(true);

                // Only the first other selected cell is cleared, which is enough while each page
                // keeps at most one cell selected.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    if (position != i && child.isSelected()) {
                        child.setSelected(false);
                        break;
                    }
                }

                // position here is the index within this page's slice, so it indexes lsCate rather
                // than lsGift.
                GIFT = lsCate.get(position);
                unSelectItem();
            }
        });

        container.addView(recyclerView);

        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RecyclerView) object);
    }

    // Clears the first selected item found on pages other than the current one
    public void unSelectItem() {
        int check_pos = pager.getCurrentItem();
        loop:
        for (int j = 0; j < pager.getChildCount(); j++) {
            if (j != check_pos) {
                RecyclerView recyclerView = (RecyclerView) pager.getChildAt(j);
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child.isSelected()) {
                        child.setSelected(false);
                        // The labelled break leaves both loops after one cleared cell.
                        break loop;
                    }
                }
            }
        }
    }


    /**
     * The gift from the last tap, or null until a cell is tapped.
     */
    public ItemGift getGift() {
        return GIFT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the RecyclerView itself, so an identity check is enough.
        return view == object;
    }
}
