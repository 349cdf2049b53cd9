/*
 * Checks the performer profile screen, opened by tapping the first cell of the performer grid.
 * openFirstProfile taps the cell, takes the profile that Main starts and waits until the gallery
 * has loaded, which every test needs first. The profile's buttons are checked by the intents they
 * start, read from the Robolectric activity shadow; taps pass through clickOnce and dialogs
 * through pressOk. The block test also reads the grid afterwards to see the performer removed.
 */
package jp.zensanor.videochat.activity;

import static jp.zensanor.videochat.StandInBackend.clickOnce;
import static jp.zensanor.videochat.StandInBackend.laidOut;
import static jp.zensanor.videochat.StandInBackend.pressOk;
import static jp.zensanor.videochat.StandInBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.activity_search.SearchResultActivity;
import jp.zensanor.videochat.activity.tutorial.PerformerProfileTutorialActivity;
import jp.zensanor.videochat.dialog.ImageGalleryDialog;
import jp.zensanor.videochat.fragment.PerformerGrid;

@RunWith(RobolectricTestRunner.class)
public class PerformerProfileActivityTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    /** Taps the first performer of the "all" page (ゆき, 1001) and opens the profile it starts. */
    private PerformerProfileActivity openFirstProfile() throws Exception {
        return openFirstProfile(PerformerGrid.open(backend));
    }

    static PerformerProfileActivity openFirstProfile(PerformerGrid grid) throws Exception {
        grid.tap(9, 1);
        PerformerProfileActivity profile = StandInBackend.next(grid.main, PerformerProfileActivity.class);
        RecyclerView gallery = profile.findViewById(R.id.rcv_gallery);
        // The gallery filling up marks the profile's data as loaded; tests read the profile only
        // after this.
        StandInBackend.waitUntil(() -> gallery.getAdapter().getItemCount() > 0);
        return profile;
    }

    static Intent next(PerformerProfileActivity profile, int button) {
        while (shadowOf(profile).getNextStartedActivity() != null) ;
        clickOnce(profile.findViewById(button));
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void gridCellOpensThatPerformersProfile() throws Exception {
        PerformerProfileActivity profile = openFirstProfile();

        assertEquals("ゆき 24歳", text(profile.getWindow().getDecorView(), R.id.tv_performer_name));
        RecyclerView info = laidOut(profile.findViewById(R.id.fm_profile));
        assertEquals("B88(Fカップ) W58 H86", text(info.getChildAt(0), R.id.tv_three_size));
        // Opening the profile also starts its tutorial, told that the performer is online.
        Intent tutorial = shadowOf(profile).getNextStartedActivity();
        assertEquals(PerformerProfileTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(tutorial.getBooleanExtra("IS_ONLINE", false));
        // Scrolling the photos away loads the performer's own message.
        AppBarLayout appBar = profile.findViewById(R.id.appbar_profile);
        // Collapsing the app bar without animation scrolls the photos away, which triggers loading
        // her message into the info list.
        appBar.setExpanded(false, false);
        laidOut(info);
        StandInBackend.waitUntil(() -> text(laidOut(info).getChildAt(0), R.id.tv_message_detail).length() > 0);
        assertEquals("ゆきです。楽しくお話ししましょう！", text(info.getChildAt(0), R.id.tv_message_detail));
        // Her two gallery photos; a tap shows them large.
        RecyclerView gallery = laidOut(profile.findViewById(R.id.rcv_gallery));
        // Two photos; the tap on the second opens the large view as a dialog fragment under the
        // tag "GalleryAdapter".
        assertEquals(2, gallery.getAdapter().getItemCount());
        gallery.getChildAt(1).findViewById(R.id.img_gallery).performClick();
        StandInBackend.waitUntil(() -> true);
        assertTrue(profile.getSupportFragmentManager().findFragmentByTag("GalleryAdapter") instanceof ImageGalleryDialog);
    }

    @Test
    public void blogTabShowsHerPostsAndLikesOne() throws Exception {
        PerformerProfileActivity profile = openFirstProfile();
        TabLayout tabs = profile.findViewById(R.id.tab_profile);
        // The tab title shows a count of 2 posts, while the list below holds 3 items.
        StandInBackend.waitUntil(() -> "ブログ(2)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        tabs.getTabAt(1).select();

        RecyclerView blog = profile.findViewById(R.id.blogs_list);
        StandInBackend.waitUntil(() -> blog.getAdapter().getItemCount() == 3);
        View post = laidOut(blog).getChildAt(0);
        assertEquals("今日は21時から待機します！", text(post, R.id.tv_blog_body));
        assertEquals("12件", text(post, R.id.tv_blog_like_count));
        post.findViewById(R.id.tv_blog_like).performClick();
        // Liking raises the count from 12 to 13 and marks the like button as selected; the row is
        // laid out again to read the new binding.
        StandInBackend.waitUntil(() -> text(laidOut(blog).getChildAt(0), R.id.tv_blog_like_count).equals("13件"));
        assertTrue(laidOut(blog).getChildAt(0).findViewById(R.id.tv_blog_like).isSelected());
    }

    @Test
    public void categoryChipSearchesThatCategory() throws Exception {
        PerformerProfileActivity profile = openFirstProfile();
        RecyclerView chips = laidOut(
                laidOut(profile.findViewById(R.id.fm_profile)).getChildAt(0).findViewById(R.id.recycler_category));
        assertEquals("巨乳", text(chips.getChildAt(0), R.id.tv_category));

        clickOnce(chips.getChildAt(0));

        Intent search = shadowOf(profile).getNextStartedActivity();
        // Earlier starts, such as the tutorial, are skipped until the search screen's intent.
        while (search != null && !search.getComponent().getClassName().equals(SearchResultActivity.class.getName()))
            search = shadowOf(profile).getNextStartedActivity();
        assertEquals("jp.zensanor.videochat.SEARCH_FROM_PERFORMER_PROFILE_FRAGMENT", search.getAction());
        assertEquals("巨乳", search.getStringExtra("extra_category_search"));
    }

    @Test
    public void profileButtonsOpenHerMailThreadCallAndReport() throws Exception {
        PerformerProfileActivity profile = openFirstProfile();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rl_peep_video).getVisibility());

        Intent mail = next(profile, R.id.ll_chat_message);
        assertEquals(MessageDetailActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals(1001, mail.getIntExtra("performer_code", 0));
        Intent call = next(profile, R.id.rl_call_video);
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        Intent report = next(profile, R.id.tv_report);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report intent keys the code as "perfomer_code" and also carries the entry, "al"
        // here.
        assertEquals(1001, report.getIntExtra("perfomer_code", 0));
        assertEquals("al", report.getStringExtra("entry"));
    }

    @Test
    public void blockButtonClosesTheProfileAndDropsHerFromTheGrid() throws Exception {
        PerformerGrid grid = PerformerGrid.open(backend);
        // Six cups are shown in the grid before blocking, one per performer.
        StandInBackend.waitUntil(() -> grid.cups(9).size() == 6);
        PerformerProfileActivity profile = openFirstProfile(grid);

        clickOnce(profile.findViewById(R.id.tv_block));
        pressOk();
        StandInBackend.waitUntil(profile::isFinishing);

        assertTrue(profile.isFinishing());
        // The blocked performer is gone: five remain, and none is the Fカップ shown in her three
        // sizes.
        assertEquals(Arrays.asList("Cカップ", "Gカップ", "Bカップ", "Dカップ", "Eカップ"), grid.cups(9));
    }
}
