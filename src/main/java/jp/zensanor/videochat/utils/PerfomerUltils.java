/*
 * Loads a performer's picture into an image view with Glide, picking the slide image when the chat
 * status code is 1 and the profile image otherwise.
 */
package jp.zensanor.videochat.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jp.zensanor.videochat.model.Perfomer;

public class PerfomerUltils {
    public static void loadAvatarImage(ImageView imageView, Perfomer perfomer, Context context){
        if (perfomer.getChatStatusCode().intValue() == 1){
            Glide.with(context).load(perfomer.getSlideImageUrl()).into(imageView);
        } else {
            Glide.with(context).load(perfomer.getProfileImage()).into(imageView);
        }
    }
}
