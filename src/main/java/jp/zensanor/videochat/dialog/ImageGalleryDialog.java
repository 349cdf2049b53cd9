/*
 * Two factories choose the mode. One keeps the gallery list in a field and only the start index in
 * the arguments. The other puts an image URL and a caption in the arguments. onCreateView shows
 * whichever it finds, wrapping a single URL in a Performer so the image adapter can show it.
 * onDestroyView turns off the gallery adapter's image retry.
 */
package jp.zensanor.videochat.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.adapter.GalleryPagerAdapter;
import jp.zensanor.videochat.adapter.ImagePagerAdapter;
import jp.zensanor.videochat.model.Gallery;
import jp.zensanor.videochat.model.Performer;

/**
 * Full-screen image pager: a performer's gallery opened at the tapped picture, or one image (a
 * blog picture) with an optional caption.
 */
public class ImageGalleryDialog extends DialogFragment {

    private static final String ARG_POSITION = "position";
    private static final String ARG_IMAGE_URL = "image_url";
    private static final String ARG_TITLE = "title";

    /**
     * Held only in memory, not in the arguments.
     */
    private ArrayList<Gallery> mGallery;
    private GalleryPagerAdapter mGalleryAdapter;

    public static ImageGalleryDialog newInstance(int position, ArrayList<Gallery> gallery) {
        ImageGalleryDialog dialog = new ImageGalleryDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        dialog.setArguments(args);
        // Assigned straight to the new instance; only the position goes into the Bundle.
        dialog.mGallery = gallery;
        return dialog;
    }

    public static ImageGalleryDialog newInstance(String imageUrl, String title) {
        ImageGalleryDialog dialog = new ImageGalleryDialog();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen black theme without a title, so the pager covers the whole display.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_gallery, container, false);
        ViewPager pager = view.findViewById(R.id.vp_image_gallery);
        Bundle args = getArguments();
        String imageUrl = args.getString(ARG_IMAGE_URL);
        // The gallery list is checked first, so any image URL in the arguments is ignored while a
        // list is set.
        if (mGallery != null) {
            mGalleryAdapter = new GalleryPagerAdapter(getContext(), mGallery);
            pager.setAdapter(mGalleryAdapter);
            // ViewPager clamps a position outside the list into range.
            pager.setCurrentItem(args.getInt(ARG_POSITION));
        } else if (imageUrl != null) {
            // The image adapter takes Performer items, so the URL is carried as a profile image
            // URL.
            Performer image = new Performer();
            image.setProfileImageUrl(imageUrl);
            pager.setAdapter(new ImagePagerAdapter(getContext(), Collections.singletonList(image), true));
        } else {
            // The gallery list is not kept across a re-creation of the screen.
            dismissAllowingStateLoss();
        }
        TextView title = view.findViewById(R.id.tv_image_gallery_title);
        // Only the single-image factory sets a title. In gallery mode the caption stays as the
        // layout defines it.
        if (!TextUtils.isEmpty(args.getString(ARG_TITLE))) {
            title.setText(args.getString(ARG_TITLE));
            title.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.tv_image_gallery_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mGalleryAdapter != null) {
            // Only the gallery adapter is kept in a field, so it is the only one told here.
            mGalleryAdapter.setRetryLoadImage(false);
        }
        super.onDestroyView();
    }
}
