package jp.zensanor.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.zensanor.videochat.http.input.MemberInformation;
import jp.zensanor.videochat.manager.SettingManager;
import jp.zensanor.videochat.model.eventBus.PropertyChangedEvent;
import jp.zensanor.videochat.utils.EmojioneWeb;

@RunWith(RobolectricTestRunner.class)
public class ElephantApplicationTest {

    @Test
    public void startInstallsOnlyTheEmojiOfTheShortNameSet() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ElephantApplication);
        assertTrue(EmojiManager.INSTANCE.emojiMap.containsKey(new String(Character.toChars(0x1f600))));
        int dropped = 0;
        for (EmojiCategory category : EmojiManager.INSTANCE.categories) {
            for (Emoji emoji : category.getEmojis()) {
                boolean allowed = EmojioneWeb.unicodeAvaiable.contains(emoji.getUnicode());
                assertEquals(emoji.getUnicode(), allowed, EmojiManager.INSTANCE.emojiMap.containsKey(emoji.getUnicode()));
                if (!allowed) {
                    dropped++;
                }
            }
        }
        assertTrue(dropped > 0);
    }

    @Test
    public void eachChatMessageEventRaisesTheStoredUnreadCountByOne() {
        SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
        settings.save(new MemberInformation("member1", "pass1", "a@mail.example", "name"));

        EventBus.getDefault().post(new PropertyChangedEvent(1, 2));
        EventBus.getDefault().post(new PropertyChangedEvent(1, 2));

        assertEquals(2, settings.getMemberInformation().getMessageUnreadCount());
        assertFalse(EmojioneWeb.unicodeAvaiable.isEmpty());
    }
}
