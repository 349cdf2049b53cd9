package com.vanniktech.emoji.emoji;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * The emoji library's category, with setEmojis added so that the app can trim a category to the
 * emojis it supports. The library's own categories keep their fixed lists and ignore it.
 */
public interface EmojiCategory {
  @NonNull Emoji[] getEmojis();

  @DrawableRes int getIcon();

  default void setEmojis(Emoji[] emojis) {
  }
}
