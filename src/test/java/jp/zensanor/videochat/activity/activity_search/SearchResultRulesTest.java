package jp.zensanor.videochat.activity.activity_search;

import static org.junit.Assert.assertEquals;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.zensanor.videochat.StandInBackend;

/**
 * SearchResultActivity's local filters over the online list and the past days 0 to 3 of the seed's performers:
 * online ゆき (al 24 F 関東), みく (al 19 C 近畿), あやこ (cp 34 G 中部), なな (gg 21 B);
 * past さき (al 22 D 九州, day 0), りえ (cp 38 E S, day 1).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultRulesTest {
    @Rule
    public StandInBackend backend = new StandInBackend();

    @Before
    public void loadConfigAsTheStartDoes() throws Exception {
        StandInBackend.storeSeedMember();
        StandInBackend.nextScreenFromSplash();
    }

    @Test
    public void bustMatchesAPickedCupAndTheLastChoiceTakesCupsNotListed() throws Exception {
        assertEquals(Arrays.asList("ゆき", "あやこ"), search(list(5, 6), list(), list(), list()));
    }

    @Test
    public void ageBandsIncludeTheirBoundsAndReachThePastDays() throws Exception {
        assertEquals(Arrays.asList("みく", "りえ"), search(list(), list(0, 4), list(), list()));
    }

    @Test
    public void regionMatchesTheAreaIndex() throws Exception {
        assertEquals(Arrays.asList("みく", "さき"), search(list(), list(), list(5, 8), list()));
    }

    @Test
    public void everyPickedCategoryMustHoldAndOnlyNonAdultTakesGg() throws Exception {
        assertEquals(Arrays.asList("ゆき", "あやこ", "りえ"), search(list(), list(), list(), list(1)));
        assertEquals(Arrays.asList("りえ"), search(list(), list(), list(), list(2, 9)));
        assertEquals(Arrays.asList("なな"), search(list(), list(), list(), list(13)));
    }

    /** Starts the results as SearchActivity's search button does and returns the names left after every page. */
    private static List<String> search(ArrayList<Integer> bust, ArrayList<Integer> age, ArrayList<Integer> region,
                                       ArrayList<Integer> category) throws Exception {
        Bundle data = new Bundle();
        data.putIntegerArrayList("data_bust", bust);
        data.putIntegerArrayList("data_age", age);
        data.putIntegerArrayList("data_region", region);
        data.putIntegerArrayList("data_category", category);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .setAction("jp.zensanor.videochat.SEARCH_FROM_SEARCH_ACTIVITY").putExtra("data", data);
        ActivityController<SearchResultActivity> screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        List<String> names = SearchJobsTest.resultNames(screen.get());
        screen.pause().stop().destroy();
        return names;
    }

    private static ArrayList<Integer> list(Integer... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
