/*
 * Lists gallery images as rounded thumbnails in a RecyclerView, and a tap opens ImageGalleryDialog
 * at that position with the whole list. Each bind tags the ImageView with its position, clears it
 * and calls loadPicture. loadPicture decodes a 160x160 centre-cropped bitmap, rounds its corners
 * and shows it only if the view's tag still equals the requested position. A failed load is
 * retried after 250 ms, up to three attempts in all. setRetryLoadImage(false) stops pending
 * retries and also keeps results that are still arriving from being shown.
 */
package jp.zensanor.videochat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.dialog.ImageGalleryDialog;
import jp.zensanor.videochat.model.Gallery;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> {

    private static final String TAG = GalleryAdapter.class.getSimpleName();

    /**
     * Null until setData is called, and getItemCount counts null as empty; the same list is handed
     * to the dialog on a tap.
     */
    private ArrayList<Gallery> data;
    private LayoutInflater inflater;

    private Context context;
    private boolean isRetryLoadImage;
    /**
     * new Handler() binds to the constructing thread's Looper, so the adapter must be built on a
     * thread that has one; it posts the delayed retries.
     */
    private Handler handler;

    private FragmentManager fragmentManager;

    public GalleryAdapter(Context context, FragmentManager fragmentManager) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.isRetryLoadImage = true;
        this.handler = new Handler();
        this.fragmentManager = fragmentManager;
    }

    public void setData(ArrayList<Gallery> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public GalleryHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_gallery_performer, viewGroup, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryHolder galleryHolder, final int i) {
        // The tag records which position this reused view now shows, and the load callbacks
        // compare against it to drop results meant for a row it no longer displays.
        galleryHolder.img_gallery.setTag(i);
        // Clearing first keeps the previous row's picture from showing while the new load runs.
        galleryHolder.img_gallery.setImageDrawable(null);

        loadPicture(data.get(i).getImageUrl(), galleryHolder.img_gallery, i, 1);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class GalleryHolder extends RecyclerView.ViewHolder {

        ImageView img_gallery;


        public GalleryHolder(View itemView) {
            super(itemView);

            img_gallery = itemView.findViewById(R.id.img_gallery);

            img_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so it matches the current data even
                    // after the list has changed since binding.
                    ImageGalleryDialog.newInstance(getAdapterPosition(), data)
                            .show(fragmentManager, TAG);
                }
            });
        }
    }


    private void loadPicture(final String photoUrl, final ImageView img, final int position,
                             final int tryCount) {
        try {
            // The image is decoded at 160x160 pixels whatever the view's size, then cropped to
            // fill that square.
            Glide.with(context)
                    .load(photoUrl)
                    .asBitmap()
                    .override(160, 160)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            try {
                                RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                // The radius is in pixels, not dp.
                                rounded.setCornerRadius(15.0f);

                                // Example: a load started for position 5 is dropped if the view
                                // has since been rebound to position 9 and tagged 9.
                                if (isRetryLoadImage && img.getTag() instanceof Integer && ((Integer) img.getTag()) == position) {
                                    img.setImageDrawable(rounded);
                                }

                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            try {
                                // tryCount starts at 1 from onBindViewHolder, so retries are
                                // scheduled only after attempts 1 and 2, for three loads at most;
                                // the tag check stops retries for a view now showing another row.
                                if (tryCount < 3 && isRetryLoadImage &&
                                        img.getTag() instanceof Integer
                                        && ((Integer) img.getTag()) == position) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked again when the delayed task runs, because
                                            // setRetryLoadImage(false) may have been called during
                                            // the 250 ms wait.
                                            if (isRetryLoadImage) {
                                                loadPicture(photoUrl, img, position,
                                                        tryCount + 1);
                                            }
                                        }
                                    }, 250);
                                }
                            } catch (Exception re) {
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    /**
     * false stops further retries and keeps results that arrive later from being shown; true
     * restores normal loading.
     */
    public void setRetryLoadImage(boolean retryLoadImage) {
        isRetryLoadImage = retryLoadImage;
    }

}
