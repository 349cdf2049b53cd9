/*
 * Checks where the splash screen sends the user: to StartPageActivity when no member is stored,
 * and to MainActivity once storeSeedMember has saved one. nextScreenFromSplash returns the intent
 * the splash would start. The second test builds MainActivity from that same intent and counts the
 * five pages of its pager.
 */
package jp.zensanor.videochat.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void newUserReachesTheStartPage() throws Exception {
        assertEquals(StartPageActivity.class.getName(), StandInBackend.nextScreenFromSplash().getComponent().getClassName());
    }

    @Test
    public void storedMemberReachesMainWithItsFiveTabs() throws Exception {
        // The member must be stored before the next screen is asked for, because the splash's
        // choice depends on it.
        StandInBackend.storeSeedMember();

        Intent next = StandInBackend.nextScreenFromSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the splash's own intent keeps whatever extras the splash put
        // on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
