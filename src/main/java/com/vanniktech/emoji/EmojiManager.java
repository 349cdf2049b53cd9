package com.vanniktech.emoji;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.Spanned;

import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoji library's registry of installed emojis, with its state open to the app, which
 * installs a filtered set itself (ElephantApplication.install).
 */
public final class EmojiManager {
  public static final EmojiManager INSTANCE = new EmojiManager();

  /** Longer strings first, so that a sequence wins over its own prefix in the patterns. */
  public static final Comparator<String> STRING_LENGTH_COMPARATOR = new Comparator<String>() {
    @Override public int compare(final String first, final String second) {
      return second.length() - first.length();
    }
  };

  /** Spans each emoji found in the text with its image, leaving emojis that already have one. */
  public static final EmojiReplacer DEFAULT_EMOJI_REPLACER = new EmojiReplacer() {
    @Override public void replaceWithImages(final Context context, final Spannable text, final float emojiSize) {
      final List<Integer> spanned = new ArrayList<>();
      for (final EmojiSpan span : text.getSpans(0, text.length(), EmojiSpan.class)) {
        spanned.add(text.getSpanStart(span));
      }
      for (final EmojiRange range : INSTANCE.findAllEmojis(text)) {
        if (!spanned.contains(range.start)) {
          text.setSpan(new EmojiSpan(context, range.emoji.getResource(), emojiSize), range.start, range.end,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
  };

  public final Map<String, Emoji> emojiMap = new LinkedHashMap<>();
  public EmojiCategory[] categories;
  public Pattern emojiPattern;
  public Pattern emojiRepetitivePattern;
  public EmojiReplacer emojiReplacer = DEFAULT_EMOJI_REPLACER;

  private EmojiManager() {
  }

  static EmojiManager getInstance() {
    return INSTANCE;
  }

  static void replaceWithImages(final Context context, final Spannable text, final float emojiSize) {
    INSTANCE.emojiReplacer.replaceWithImages(context, text, emojiSize);
  }

  EmojiCategory[] getCategories() {
    verifyInstalled();
    return categories;
  }

  Pattern getEmojiRepetitivePattern() {
    return emojiRepetitivePattern;
  }

  /** Every installed emoji in the text, in order; matched emojis that aren't installed are left out. */
  @NonNull List<EmojiRange> findAllEmojis(final CharSequence text) {
    verifyInstalled();
    final List<EmojiRange> result = new ArrayList<>();
    if (text != null && text.length() > 0) {
      final Matcher matcher = emojiPattern.matcher(text);
      while (matcher.find()) {
        final Emoji found = findEmoji(text.subSequence(matcher.start(), matcher.end()));
        if (found != null) {
          result.add(new EmojiRange(matcher.start(), matcher.end(), found));
        }
      }
    }
    return result;
  }

  Emoji findEmoji(final CharSequence candidate) {
    verifyInstalled();
    return emojiMap.get(candidate.toString());
  }

  void verifyInstalled() {
    if (categories == null) {
      throw new IllegalStateException("Please install an EmojiProvider through the EmojiManager.install() method first.");
    }
  }
}
