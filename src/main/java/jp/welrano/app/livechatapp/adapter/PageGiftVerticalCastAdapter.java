/*
 * Pages a gift list three at a time into a ViewPager. Each page is a three-column grid backed by
 * its own GiftVerticalCastAdapter. Cell taps are forwarded to the one listener set on this
 * adapter.
 */
package jp.welrano.app.livechatapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import jp.welrano.app.livechatapp.R;
import jp.welrano.app.livechatapp.model.ItemGift;

public class PageGiftVerticalCastAdapter extends PagerAdapter {

    public static int ITEM_PER_PAGE = 3;
    private Context context;
    private ArrayList<ItemGift> lsGift;

    private OnItemClickListener listener;

    public PageGiftVerticalCastAdapter(Context context, ArrayList<ItemGift> lsGift) {
        this.context = context;
        this.lsGift = lsGift;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page still appears: 7 gifts give 3 pages, with one gift on
        // the last. A null list gives no pages.
        return lsGift != null ? (int) Math.ceil((float) lsGift.size() / ITEM_PER_PAGE) : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Without an inflater no page view can be built, so creation is left to the PagerAdapter
        // base method.
        if (layoutInflater == null) {
            return super.instantiateItem(container, position);
        }

        final RecyclerView recyclerView = (RecyclerView) layoutInflater.inflate(R.layout.item_fragment_gift, container, false);
        // The span count equals ITEM_PER_PAGE, so a page's three or fewer gifts fill a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, ITEM_PER_PAGE));

        final ArrayList<ItemGift> items = getItemsByPosition(position);
        final GiftVerticalCastAdapter giftVerticalCastAdapter = new GiftVerticalCastAdapter(items);
        recyclerView.setAdapter(giftVerticalCastAdapter);
        giftVerticalCastAdapter.setListener(new GiftVerticalCastAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(ItemGift item) {

                // The listener is read at tap time, so one set after pages exist still receives
                // taps. With no listener set, taps are ignored.
                if(listener != null){
                    listener.onClickItem(item);
                }
            }
        });

        container.addView(recyclerView);

        return recyclerView;
    }

    private ArrayList<ItemGift> getItemsByPosition(int position) {
        final ArrayList<ItemGift> items = new ArrayList<>();
        // Page position covers indices from position*3 up to three further or the list end. It is
        // only reached for pages getCount reported, so lsGift is not null here.
        int max = Math.min((position + 1) * ITEM_PER_PAGE, lsGift.size());
        for (int i = position * ITEM_PER_PAGE; i < max; i++) {
            items.add(lsGift.get(i));
        }
        return items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RecyclerView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onClickItem(ItemGift item);
    }
}
