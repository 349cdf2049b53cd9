/*
 * Pages through gallery images full size in a ViewPager, inflating one page per position and
 * loading its image with Glide while a progress bar shows. The page view itself is the key object
 * returned to the ViewPager, and each page is tagged with TAG plus its position. A failed load is
 * retried after 250 ms, up to three attempts in all. setRetryLoadImage(false) cancels retries that
 * have not yet fired.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.model.Gallery;

public class GalleryPagerAdapter extends PagerAdapter {

    public static final String TAG = "Image";

    private Context mContext;
    private List<Gallery> mGallery;
    private boolean isRetryLoadImage;
    /**
     * Bound to the constructing thread's Looper; it only delays retries.
     */
    private Handler handler;

    public GalleryPagerAdapter(Context context, List<Gallery> gallery) {
        this.mGallery = gallery;
        this.mContext = context;
        this.isRetryLoadImage = true;
        this.handler = new Handler();
    }

    public void setRetryLoadImage(boolean retryLoadImage) {
        isRetryLoadImage = retryLoadImage;
    }

    @Override
    public int getCount() {
        // The count is read directly from mGallery, so the list passed in must not be null.
        return mGallery.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.image_profile_pager_item, container, false);
        final ImageView imageView = view.findViewById(R.id.qiv_image);
        imageView.setImageDrawable(null);
        final ProgressBar progressBar = view.findViewById(R.id.loading_progress);
        loadPicture(mGallery.get(position).getImageUrl(), imageView, progressBar, position, 1);

        // With TAG "Image", position 3 is tagged "Image3".
        view.setTag(TAG + position);
        // PagerAdapter expects instantiateItem to add the page to the container itself; ViewPager
        // only keeps the returned object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on instantiateItem having returned the page View as the key object.
        container.removeView((View) object);
    }

    private void loadPicture(final String photoUrl,
                             final ImageView img, final ProgressBar progressBar,
                             final int position, final int tryCount) {
        try {
            Glide.with(mContext)
                    .load(photoUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            e.printStackTrace();
                            try {
                                if (isRetryLoadImage) {
                                    // tryCount starts at 1, so a retry is scheduled only after
                                    // attempts 1 and 2, for at most three loads.
                                    if (tryCount < 3) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Checked again after the 250 ms delay in case
                                                // retrying was switched off while waiting.
                                                if (isRetryLoadImage) {
                                                    loadPicture(photoUrl, img, progressBar, position,
                                                            tryCount + 1);
                                                }
                                            }
                                        }, 250);
                                    }
                                }
                            } catch (Exception re) {

                            }
                            // Returning false leaves the failure unhandled by the listener, so
                            // Glide goes on with its usual failure handling on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide place the drawable into the ImageView as
                            // usual.
                            return false;
                        }
                    })
                    .into(img);

        } catch (Exception e) {

        }
    }

}
