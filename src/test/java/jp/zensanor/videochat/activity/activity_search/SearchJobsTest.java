/*
 * Drives the performer search end to end under Robolectric, from the main screen's search button
 * through the picker, result and profile screens. Each test logs the stored member in with
 * backend.startMain and moves between screens with StandInBackend's click and next helpers. Saved
 * searches are seeded and read back over the same ApiInterface the app uses, so the tests check
 * both what the screens show and what the server holds. Results arrive over several pages, so any
 * test that reads a result list must first call resultNames. SearchResultRulesTest also uses
 * resultNames.
 */
package jp.zensanor.videochat.activity.activity_search;

import static jp.zensanor.videochat.StandInBackend.click;
import static jp.zensanor.videochat.StandInBackend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.StandInBackend;
import jp.zensanor.videochat.activity.MainActivity;
import jp.zensanor.videochat.activity.PerformerProfileActivity;
import jp.zensanor.videochat.http.ApiClientManager;
import jp.zensanor.videochat.http.ApiInterface;
import jp.zensanor.videochat.model.Performer;
import jp.zensanor.videochat.model.search.SearchHistory;

/** Searching performers from the first tab's search button, saving, reusing, editing and deleting searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * The rule's startMain is how openSearch and the recreate test reach MainActivity as the
     * stored member.
     */
    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Picks bust rows 5 and 6 in SearchItemActivity and hands the choice back to SearchActivity by
     * hand. It then adds category row 2 and expects only あやこ, with all three choices shown as
     * chips on the results.
     */
    @Test
    public void searchesByPickedBustAndCategory() throws Exception {
        SearchActivity search = openSearch();
        click(search.findViewById(R.id.rl_bust));
        // peekNextStartedActivity leaves the intent queued, so next() below can still take the
        // picker from it; 28 is the exact extra this row must send.
        Intent pick = shadowOf(search).peekNextStartedActivity();
        assertEquals(28, pick.getIntExtra("SEARCH_INTENT", 0));
        SearchItemActivity picker = next(search, SearchItemActivity.class);
        // Each click selects one row of the picker's list, here the rows at adapter positions 5
        // and 6.
        click(row(picker.findViewById(R.id.recycle_item_search), 5).findViewById(R.id.rl_search_item));
        click(row(picker.findViewById(R.id.recycle_item_search), 6).findViewById(R.id.rl_search_item));
        // Confirming only sets the picker's result intent, because Robolectric does not pass a
        // result back to SearchActivity by itself; the copy and receiveResult below do that.
        click(picker.findViewById(R.id.btn_item_search));
        // Between real activities the result is a parcelled copy, not the list the picker was handed.
        ArrayList<Integer> picked = new ArrayList<>(shadowOf(picker).getResultIntent().getIntegerArrayListExtra("data"));
        // Passing the original pick intent lets SearchActivity match the result to its request.
        // The bust label then joins the picked names with ", ", as in "Fカップ, Gカップ以上".
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putIntegerArrayListExtra("data", picked));
        assertEquals("Fカップ, Gカップ以上", ((TextView) search.findViewById(R.id.tv_search_bust)).getText().toString());
        // Category row 2 is the same row searchMarried uses; it supplies the third chip, 人妻.
        click(row(search.findViewById(R.id.recycle_search), 2).findViewById(R.id.rl_search_item));
        click(search.findViewById(R.id.btn_search));

        SearchResultActivity result = next(search, SearchResultActivity.class);
        assertEquals(Arrays.asList("あやこ"), resultNames(result));
        assertEquals(Arrays.asList("Fカップ", "Gカップ以上", "人妻"), texts(result.findViewById(R.id.rv_category_search_result), R.id.tv_category_search));
        // Clicking row 0 starts the profile, and getNextStartedActivity takes that intent off the
        // queue. The test expects 32 as its TYPE_TAB extra.
        click(row(result.findViewById(R.id.recycle_result), 0));
        Intent profile = shadowOf(result).getNextStartedActivity();
        assertEquals(PerformerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(32, profile.getIntExtra("TYPE_TAB", 0));
    }

    /** A category chip's search, opened from a result's profile and closed, leaves the results to drop her on a block. */
    @Test
    public void resultsDropABlockedPerformerAfterAChipSearchOverThemClosed() throws Exception {
        // Category row 1 alone gives ゆき, あやこ and りえ. The test opens ゆき's profile, runs a second
        // results screen from her first chip and closes it, then blocks her; the first results
        // screen must still react to the block.
        SearchActivity search = openSearch();
        click(row(search.findViewById(R.id.recycle_search), 1).findViewById(R.id.rl_search_item));
        click(search.findViewById(R.id.btn_search));
        SearchResultActivity result = next(search, SearchResultActivity.class);
        assertEquals(Arrays.asList("ゆき", "あやこ", "りえ"), resultNames(result));
        click(row(result.findViewById(R.id.recycle_result), 0));
        PerformerProfileActivity profile = next(result, PerformerProfileActivity.class);
        // The gallery filling up means the profile's data has arrived, so the fragment holding the
        // chips has content to lay out.
        StandInBackend.waitUntil(() -> ((RecyclerView) profile.findViewById(R.id.rcv_gallery)).getAdapter().getItemCount() > 0);
        // Both the fragment container and the chip list are laid out, so getChildAt returns real
        // chip views instead of null.
        RecyclerView chips = StandInBackend.laidOut(StandInBackend.laidOut(profile.findViewById(R.id.fm_profile))
                .getChildAt(0).findViewById(R.id.recycler_category));
        StandInBackend.clickOnce(chips.getChildAt(0));
        Intent toChipSearch = shadowOf(profile).getNextStartedActivity();
        // The profile may have started other activities before the chip's search, so the loop
        // skips ahead to the first SearchResultActivity intent. If none is queued,
        // getNextStartedActivity returns null and the loop fails with an exception.
        while (!toChipSearch.getComponent().getClassName().equals(SearchResultActivity.class.getName()))
            toChipSearch = shadowOf(profile).getNextStartedActivity();
        // The chip search is built from its intent through its full lifecycle; setup runs create,
        // start and resume.
        ActivityController<SearchResultActivity> chipSearch = Robolectric.buildActivity(SearchResultActivity.class, toChipSearch).setup();
        // Waiting for its pages keeps its network callbacks from arriving after it is destroyed.
        resultNames(chipSearch.get());
        click(chipSearch.get().findViewById(R.id.iv_back));
        // This full teardown is the case under test: another SearchResultActivity instance is
        // destroyed while the first is still alive.
        chipSearch.pause().stop().destroy();

        click(profile.findViewById(R.id.tv_block));
        StandInBackend.pressOk();
        // Blocking asks for confirmation; pressOk accepts the dialog, and the profile finishes
        // once the block has gone through.
        StandInBackend.waitUntil(profile::isFinishing);

        // The block removes ゆき from the first results, so あやこ and りえ remain.
        assertEquals(Arrays.asList("あやこ", "りえ"), resultNames(result));
    }

    /**
     * searchMarried opens the save dialog with the category name filled in. The test renames the
     * search, switches notifications on and picks the "more" frequency. The server then stores
     * timerNotifyPace 3.
     */
    @Test
    public void savesASearchWithItsAlert() throws Exception {
        SearchActivity search = openSearch();
        SearchResultActivity result = searchMarried(search);
        DialogFragment dialog = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("DialogSettingNotification");
        View form = dialog.getView();
        assertEquals("人妻", ((EditText) form.findViewById(R.id.edt_setting_notification_name)).getText().toString());
        ((EditText) form.findViewById(R.id.edt_setting_notification_name)).setText("人妻さん");
        form.findViewById(R.id.sw_setting_notification).performClick();
        form.findViewById(R.id.rb_frequency_more).performClick();
        click(form.findViewById(R.id.btn_setting_notification_ok));
        // The results screen hides its save button once the save has succeeded, so this wait marks
        // the end of the request.
        StandInBackend.waitUntil(() -> result.findViewById(R.id.btn_save_conditions_search).getVisibility() == View.GONE);

        // SearchActivity is still alive beneath the results, so its history list should pick up
        // the new entry without being reopened.
        RecyclerView saved = search.findViewById(R.id.recycle_search_history);
        StandInBackend.waitUntil(() -> saved.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("人妻さん"), texts(saved, R.id.tv_item_title_search));
        SearchHistory stored = storedSearches().get(0);
        assertTrue(stored.isMarriage() && stored.isTimerNotify());
        assertEquals(3, stored.getTimerNotifyPace());
    }

    /**
     * Seeds five searches and then tries to save a sixth. The screen must show NoticeDialog
     * instead of the save form, and the server must still hold exactly five.
     */
    @Test
    public void aSixthSearchIsNotSaved() throws Exception {
        for (int i = 1; i <= 5; i++) store("検索" + i, null);
        SearchActivity search = openSearch();
        // Waits until all five seeded searches are listed before searching, so the history has
        // finished loading when save is pressed.
        StandInBackend.waitUntil(() -> ((RecyclerView) search.findViewById(R.id.recycle_search_history)).getAdapter().getItemCount() == 5);
        SearchResultActivity result = searchMarried(search);

        assertNull(result.getSupportFragmentManager().findFragmentByTag("DialogSettingNotification"));
        assertTrue(result.getSupportFragmentManager().findFragmentByTag("NoticeDialog") != null);
        assertEquals(5, storedSearches().size());
    }

    /**
     * Seeds "巨乳F" with cup code "6" and "近畿" with area "5", then opens, edits and deletes them
     * from the history list.
     */
    @Test
    public void opensEditsAndDeletesSavedSearches() throws Exception {
        store("巨乳F", "6");
        store("近畿", null);
        SearchActivity search = openSearch();
        RecyclerView saved = search.findViewById(R.id.recycle_search_history);
        StandInBackend.waitUntil(() -> saved.getAdapter().getItemCount() == 2);

        // Opening saved row 0 gives ゆき alone with the Fカップ and 巨乳 chips. The save button is hidden
        // because this search is already stored.
        click(row(saved, 0).findViewById(R.id.rl_search_item));
        SearchResultActivity result = next(search, SearchResultActivity.class);
        assertEquals(Arrays.asList("ゆき"), resultNames(result));
        assertEquals(Arrays.asList("Fカップ", "巨乳"), texts(result.findViewById(R.id.rv_category_search_result), R.id.tv_category_search));
        assertEquals(View.GONE, result.findViewById(R.id.btn_save_conditions_search).getVisibility());

        // The edit item of row 0's popup menu opens EditSettingNotificationActivity from
        // SearchActivity.
        menu(saved, 0, R.id.menu_edit_new_notification_settings);
        EditSettingNotificationActivity edit = next(search, EditSettingNotificationActivity.class);
        ((EditText) edit.findViewById(R.id.edit_search_name)).setText("Fカップの巨乳");
        edit.findViewById(R.id.sw_receive_new_notification).performClick();
        // Switching notifications on with the "less" frequency makes the server store pace 1, as
        // checked at the end.
        edit.findViewById(R.id.rb_frequency_less).performClick();
        click(edit.findViewById(R.id.btn_set));
        StandInBackend.waitUntil(edit::isFinishing);
        // The list must show the new title after the edit screen finishes, without the history
        // screen being reopened.
        StandInBackend.waitUntil(() -> texts(saved, R.id.tv_item_title_search).contains("Fカップの巨乳"));

        // Deleting row 1 removes "近畿", leaving the edited search as the only stored entry.
        menu(saved, 1, R.id.menu_delete);
        StandInBackend.waitUntil(() -> saved.getAdapter().getItemCount() == 1);
        List<SearchHistory> stored = storedSearches();
        assertEquals(1, stored.size());
        assertEquals("Fカップの巨乳", stored.get(0).getName());
        assertTrue(stored.get(0).isTimerNotify() && stored.get(0).isBigBreasts());
        assertEquals(1, stored.get(0).getTimerNotifyPace());
    }

    /** A saved search's conditions fill the form on return even when the system recreated the search screen meanwhile. */
    @Test
    public void fillsASavedSearchAfterTheScreenIsRecreated() throws Exception {
        store("巨乳F", "6");
        MainActivity main = backend.startMain();
        click(main.findViewById(R.id.ll_search));
        // A controller, not next(), builds the search screen so that it can be recreated later.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, StandInBackend.nextIntent(main)).setup();
        RecyclerView saved = screen.get().findViewById(R.id.recycle_search_history);
        StandInBackend.waitUntil(() -> saved.getAdapter().getItemCount() == 1);
        click(row(saved, 0).findViewById(R.id.rl_search_item));
        // The saved search starts the results for a result, and the test expects request code 33.
        // The same intent is later passed to receiveResult so the new instance can match it.
        ShadowActivity.IntentForResult toResult = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(33, toResult.requestCode);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, toResult.intent).setup().get();
        resultNames(result);
        // Going back sets the results screen's result code and intent, which carry the saved
        // conditions to SearchActivity.
        click(result.findViewById(R.id.iv_back));

        // recreate destroys the instance and builds a new one from saved state, so none of the old
        // instance's fields carry over.
        SearchActivity search = screen.recreate().get();
        // The result is delivered to the new instance only, so the bust label proves the
        // conditions came back through the result.
        shadowOf(search).receiveResult(toResult.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertEquals("Fカップ", ((TextView) search.findViewById(R.id.tv_search_bust)).getText().toString());
    }

    /** The stored member's way in: SplashScreen, MainActivity, the first tab's search button. */
    private SearchActivity openSearch() throws Exception {
        MainActivity main = backend.startMain();
        click(main.findViewById(R.id.ll_search));
        return next(main, SearchActivity.class);
    }

    /** Searches the married category and presses the save button on the results. */
    private static SearchResultActivity searchMarried(SearchActivity search) throws Exception {
        click(row(search.findViewById(R.id.recycle_search), 2).findViewById(R.id.rl_search_item));
        click(search.findViewById(R.id.btn_search));
        SearchResultActivity result = next(search, SearchResultActivity.class);
        // Waits until every page has loaded, so the save button acts on a finished search.
        resultNames(result);
        click(result.findViewById(R.id.btn_save_conditions_search));
        return result;
    }

    /**
     * A non-null cupCode seeds a bust search with no area; null seeds area "5". For example,
     * store("近畿", null) stores areaCode "5" with bigBreasts false.
     */
    private void store(String name, String cupCode) throws Exception {
        SearchHistory h = new SearchHistory();
        h.setUserId("10000001");
        h.setPass("pass1234");
        h.setName(name);
        h.setCupCode(cupCode);
        h.setBigBreasts(cupCode != null);
        h.setAreaCode(cupCode == null ? "5" : null);
        // The assertion fails the test at the point of seeding if the server refuses the entry.
        assertTrue(api().storeSearchHistory(h).execute().body().getIsSuccess());
    }

    private List<SearchHistory> storedSearches() throws Exception {
        // Uses the same member id and password as store, so it returns exactly the entries seeded
        // or saved in the test.
        return api().getSearchHistories("10000001", "pass1234").execute().body().getSearchHistories();
    }

    private static ApiInterface api() {
        return ApiClientManager.getNewApiClientManager().create(ApiInterface.class);
    }

    /**
     * Opens the row's popup and calls its listener directly with the item found by id. Idling the
     * main looper then runs whatever the handler posted.
     */
    private static void menu(RecyclerView saved, int position, int item) throws Exception {
        click(row(saved, position).findViewById(R.id.iv_popup_menu));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Names shown once the results have loaded: the online list and the past days 0 to 3, filtered. Until the
     * last day a loading footer (null) ends the list; it is gone on two looks in a row only when all have loaded.
     */
    static List<String> resultNames(SearchResultActivity result) throws Exception {
        // The counter sits in an array so the lambda can change it between polls.
        int[] looks = {0};
        StandInBackend.waitUntil(() -> {
            // Each poll moves the main looper on by 100 ms, so delayed posts and page callbacks
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<Performer> shown = result.mListPerformerSearch;
            // An empty list, a null list or a loading footer resets the count. For example, [ゆき,
            // null] gives 0, while [ゆき, あやこ] seen twice reaches 2 and ends the wait.
            looks[0] = shown != null && !shown.isEmpty() && !shown.contains(null) ? looks[0] + 1 : 0;
            return looks[0] == 2;
        });
        return result.mListPerformerSearch.stream().map(Performer::getName).collect(Collectors.toList());
    }

    /**
     * Scrolling alone does not bind the row at once, so the wait repeats until a view holder
     * exists at that adapter position.
     */
    static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        StandInBackend.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads only attached child views in child order, so rows scrolled off screen are left out.
     * Any row without the id throws a NullPointerException.
     */
    static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }
}
