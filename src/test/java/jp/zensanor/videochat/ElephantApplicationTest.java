/*
 * Robolectric tests that start the app's Application and check what it sets up: which emoji
 * EmojiManager holds and how PropertyChangedEvent posts change the stored unread count and the
 * launcher badge. Each event test saves a member first, posts on the default EventBus, then reads
 * stored state or the broadcasts sent.
 */
package jp.zensanor.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.utils.EmojioneWeb;

@RunWith(RobolectricTestRunner.class)
public class ElephantApplicationTest {

    @Test
    public void startInstallsOnlyTheEmojiOfTheShortNameSet() {
        // Robolectric creates the app's Application class, so its startup has run before these
        // checks.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ElephantApplication);
        assertTrue(EmojiManager.INSTANCE.emojiMap.containsKey(new String(Character.toChars(0x1f600))));
        int dropped = 0;
        for (EmojiCategory category : EmojiManager.INSTANCE.categories) {
            for (Emoji emoji : category.getEmojis()) {
                boolean allowed = EmojioneWeb.unicodeAvaiable.contains(emoji.getUnicode());
                // Each emoji in the categories must be in emojiMap exactly when the allowed set
                // has it; the unicode is the message so a failure names it.
                assertEquals(emoji.getUnicode(), allowed, EmojiManager.INSTANCE.emojiMap.containsKey(emoji.getUnicode()));
                if (!allowed) {
                    dropped++;
                }
            }
        }
        // At least one emoji must have been left out, so the filter is shown to remove something.
        assertTrue(dropped > 0);
    }

    @Test
    public void eachChatMessageEventRaisesTheStoredUnreadCountByOne() {
        SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
        // A stored member is needed for the count to be saved on.
        settings.save(new MemberInformation("member1", "pass1", "a@mail.example", "name"));

        // Two type 2 events of value 1; expecting 2 shows each adds one rather than setting the
        // count.
        EventBus.getDefault().post(new PropertyChangedEvent(1, 2));
        EventBus.getDefault().post(new PropertyChangedEvent(1, 2));

        assertEquals(2, settings.getMemberInformation().getMessageUnreadCount());
        assertFalse(EmojioneWeb.unicodeAvaiable.isEmpty());
    }

    /**
     * Builds a resolve entry for a component in one shared package, so the home query and the
     * badge-receiver query point at the same launcher.
     */
    private static ResolveInfo launcherPart(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "fr.neamar.kiss";
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void launcherBadgeFollowsTheCountEvents() {
        Application app = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(app).save(new MemberInformation("member1", "pass1", "a@mail.example", "name"));
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Registers a home activity and a receiver for the badge action in that package, so the
        // app finds a launcher that takes badge broadcasts.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                launcherPart("fr.neamar.kiss.MainActivity"));
        packages.addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"),
                launcherPart("fr.neamar.kiss.BadgeReceiver"));

        // Types 1, 2 and 3 in that order.
        EventBus.getDefault().post(new PropertyChangedEvent(5, 1));
        EventBus.getDefault().post(new PropertyChangedEvent(1, 2));
        EventBus.getDefault().post(new PropertyChangedEvent(1, 3));

        List<Integer> shown = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // -1 marks a badge broadcast that carried no count.
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) shown.add(sent.getIntExtra("badge_count", -1));
        }
        // One badge broadcast per event, in order: 5, then 1, then 0.
        assertEquals(Arrays.asList(5, 1, 0), shown);
    }
}
