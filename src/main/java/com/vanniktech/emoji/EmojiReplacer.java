package com.vanniktech.emoji;

import android.content.Context;
import android.text.Spannable;

/**
 * Puts emoji images over the emoji characters of a text.
 */
public interface EmojiReplacer {
  void replaceWithImages(Context context, Spannable text, float emojiSize);
}
