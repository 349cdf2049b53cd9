/*
 * Pages through performers' profile images in a ViewPager, one page per performer, each loaded
 * with Glide over a white placeholder. instantiateItem inflates a page, tags it with TAG plus its
 * position, adds it to the container and returns the view itself. isViewFromObject and destroyItem
 * rely on that view being the key.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.model.Performer;
import jp.welrano.app.livechatapp.util.RkLog;

/**
 * Page adapter
 */
public class ImagePagerAdapter extends PagerAdapter {

    public static final String TAG = "Image";

    private Context mContext;
    private List<Performer> mPerformers;
    private boolean isOnePerformer;

    public ImagePagerAdapter(Context context, List<Performer> performers, boolean isOnePerformer) {
        this.mPerformers = performers;
        this.isOnePerformer = isOnePerformer;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mPerformers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_pager_item, container, false);
        final ImageView imageView = view.findViewById(R.id.qiv_image);
        final View progressBar = view.findViewById(R.id.loading);

        // The loading indicator is hidden from the start, and the white placeholder fills the page
        // while Glide loads.
        progressBar.setVisibility(View.GONE);

        RkLog.d(TAG, "isOnPerformer="+isOnePerformer + " position="+mPerformers.get(position).getProfileImageUrl());

        Glide.with(mContext)
                .load(mPerformers.get(position).getProfileImageUrl())
                .placeholder(R.color.white)
                .into(imageView);

        // For example, position 2 gets the tag "Image2".
        view.setTag(TAG + position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
