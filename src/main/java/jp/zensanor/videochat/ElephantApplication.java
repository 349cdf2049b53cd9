/*
 * Sets up the app process: onCreate initializes libraries and settings, registers with the default
 * EventBus, hooks Adjust into the activity lifecycle and then rebuilds the emoji tables. The
 * static install filters each category from an EmojiOneProvider against a set of unicode strings,
 * fills EmojiManager's map with the kept emojis and compiles match patterns.
 * onPropertyChangedEvent, delivered on the main thread, keeps the launcher badge and the stored
 * unread count in step.
 */
package jp.zensanor.videochat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.deploygate.sdk.DeployGate;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.Utils;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.one.EmojiOneProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import jp.zensanor.videochat.configs.Define;
import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.utils.AdjustUtils;
import jp.zensanor.videochat.utils.EmojioneWeb;
import jp.welrano.app.livechatapp.Globals;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElephantApplication extends Globals {
    @Override
    public void onCreate() {
        super.onCreate();
        DeployGate.install(this, null , true);
        SettingManager.initialize(this);

        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH);
        try {
            ShortcutBadger.removeCount(this);
        } catch (Exception ex) {}

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Adjust tracking
        AdjustUtils.initialize(this);
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        // This must run before install on the next line, which reads EmojioneWeb.unicodeAvaiable
        // as its filter set.
        EmojioneWeb.initUniCodeAvailable(Define.Config.SERVER_AL);
        install(new EmojiOneProvider(), EmojioneWeb.unicodeAvaiable);
    }

    @Override
    public void onTerminate() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onTerminate();
    }

    public static void install(EmojiOneProvider emojiProvider, HashSet<String> unicode) {
        EmojiManager.INSTANCE.categories = Utils.checkNotNull(emojiProvider.getCategories(), "categories == null");
        EmojiManager.INSTANCE.emojiMap.clear();
        EmojiManager.INSTANCE.emojiReplacer = EmojiManager.DEFAULT_EMOJI_REPLACER;

        final List<String> list = new ArrayList<>(3000);

        for (final EmojiCategory category : EmojiManager.INSTANCE.categories) {
            final Emoji[] emojis = Utils.checkNotNull(category.getEmojis(), "emojies == null");
            // Only emojis contained in the given unicode set stay in the category
            ArrayList<Emoji> emojiArrayList = new ArrayList<>();
            for (final Emoji emoji : emojis) {

                final String unicodes = emoji.getUnicode();
                // Only an emoji whose unicode is in the set is mapped and kept in the category.
                // Every unicode, kept or not, still goes into list, so the patterns built below
                // also match emojis that have no emojiMap entry.
                if (unicode.contains(unicodes)) {
                    EmojiManager.INSTANCE.emojiMap.put(unicodes, emoji);
                    emojiArrayList.add(emoji);
                }
                list.add(unicodes);
                final List<Emoji> variants = emoji.getVariants();
                for (int i = 0, size = variants.size(); i < size; i++) {
                    final Emoji variant = variants.get(i);
                    final String variantUnicode = variant.getUnicode();
                    // Variants are tested with the base emoji's unicode, not their own. A variant
                    // is therefore mapped exactly when its base is kept, whatever its own string.
                    if (unicode.contains(unicodes)) {
                        EmojiManager.INSTANCE.emojiMap.put(variantUnicode, variant);
                    }
                    list.add(variantUnicode);
                }
            }
            // Replaces the category's array with the filtered one, in its original order. A
            // category with no match gets an empty array.
            category.setEmojis(emojiArrayList.toArray(new Emoji[emojiArrayList.size()]));
      }

      // list holds the unicodes from before filtering, so this throws only when the provider has
      // no emojis at all. It does not throw when the set filters everything out.
      if (list.isEmpty()) {
          throw new IllegalArgumentException("Your EmojiProvider must at least have one category with at least one emoji.");
      }

      // Java regex alternation tries its choices from left to right, so this order decides which
      // of two overlapping sequences matches first.
      Collections.sort(list, EmojiManager.STRING_LENGTH_COMPARATOR);

      final StringBuilder stringBuilder = new StringBuilder(12000);
      for (final String string : list) {
          // Pattern.quote makes each sequence literal. For the strings a and b, the loop yields
          // \Qa\E|\Qb\E| before the trailing bar is removed.
          stringBuilder.append(Pattern.quote(string));
          stringBuilder.append('|');
      }
      // Without this step, the regex would end in an empty alternative that matches the empty
      // string at every position.
      stringBuilder.deleteCharAt(stringBuilder.length() - 1);

      final String regex = stringBuilder.toString();

      EmojiManager.INSTANCE.emojiPattern = Pattern.compile(regex);
      EmojiManager.INSTANCE.emojiRepetitivePattern = Pattern.compile("(" + regex + ")+");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPropertyChangedEvent(PropertyChangedEvent entity) {
        if (entity != null) {
            // 1: badge number changed
            if (entity.getType() == 1) {
                int badgeNumber = entity.getValue();
                try {
                    // A value of 0 clears the badge and any other value sets it. The throwing
                    // variants are used here, and their ShortcutBadgeException is ignored.
                    if (badgeNumber == 0) {
                        ShortcutBadger.removeCountOrThrow(this);
                    } else {
                        ShortcutBadger.applyCountOrThrow(this, badgeNumber);
                    }
                } catch (ShortcutBadgeException ex) {
                }
            // 2: new chat message
            } else if (entity.getType() == 2) {
                MemberInformation memberInformation = SettingManager.getInstance(this).getMemberInformation();
                // Adds one to the stored unread count, shows it on the badge and saves it. For
                // example, a stored 4 becomes a badge of 5, and 5 is saved.
                int badgeNumber = memberInformation.getMessageUnreadCount() + 1;
                ShortcutBadger.applyCount(this, badgeNumber);
                memberInformation.setMessageUnreadCount(badgeNumber);
                SettingManager.getInstance(this).save(memberInformation);
            // 3: badge cleared
            } else if (entity.getType() == 3) {
                // Clears only the badge and leaves the stored unread count as it is, so the next
                // type 2 event counts on from that stored value.
                ShortcutBadger.removeCount(this);
            }
        }
    }

    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(final Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(final Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(final Activity activity) { }

        @Override
        public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) { }

        @Override
        public void onActivityStarted(final Activity activity) { }

        @Override
        public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) { }

        @Override
        public void onActivityDestroyed(final Activity activity) { }
    }
}
