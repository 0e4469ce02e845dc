/*
 * Robolectric tests of the main screen. Each test serves a fresh data folder through
 * StandInServer, then builds MainActivity directly or reaches it from Second_Main_Activity's start
 * button. It waits with StartApp.waitFor for the live or schedule fragments to finish their
 * network work. It then checks the tabs, the rate intent, the live list's order, grouping and
 * looks, the empty and failed states, and how the schedule adapters bind rows. The helpers build
 * feed matches, serve data, find fragments and force every RecyclerView row to be bound.
 */
package cyrerix.cricketfast.liveline.cricketscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.LiveMatchDetails;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.MainActivity;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.MatchLiveLine;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.Currentfragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.Odifragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.T20fragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.Testfragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Temp.temp;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter.Odiadapter;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter.T20adapter;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter.Testadapter;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Upcom_Odi_model;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Upcom_T20_model;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Upcom_Test_model;
import cyrerix.cricketfast.liveline.cricketscore.Splash.Activity.Second_Main_Activity;
import cyrerix.cricketfast.liveline.cricketscore.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen, its live matches (Currentfragment) and the ODI / T20 / Test schedules. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Where the live feed sits inside a served folder: a request's host and path become a file
     * path under the folder.
     */
    static final String FEED = "cricket-exchange.firebaseio.com/liveMatches.json";

    /**
     * A new temporary folder per test, removed afterwards, so no test sees another's data.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** One feed match with every field; the key marks its series, date, short names and comment. */
    static JSONObject match(String key, String status, String team1, String team2) throws Exception {
        JSONObject m = new JSONObject();
        // Every shared field gets a fixed value; the text is split on "," and then "=", so no
        // value may contain either character.
        for (String pair : ("match_number=1st T20,type=3,order=1,venue=Ground,flag1=f1,flag2=f2,inning=1,score=10,"
                + "wicket=1,ballsdone=6,score2=0,wicket2=0,ballsdone2=0,target=0,total_balls=120,rate=1,rate2=2,rate_team=X").split(",")) {
            m.put(pair.split("=")[0], pair.split("=")[1]);
        }
        // put returns the object, so the chain adds the fields that vary by key: key m1 gives
        // series_name "Series m1", date "Date m1", t1 "m1-1", t2 "m1-2" and comment "Comment m1".
        return m.put("title", team1 + " v " + team2).put("series_name", "Series " + key).put("status", status)
                .put("date", "Date " + key).put("team1", team1).put("team2", team2)
                .put("t1", key + "-1").put("t2", key + "-2").put("comment", "Comment " + key);
    }

    /** Serves body as DATA/hostPath from a fresh data folder and returns the folder. */
    static File serve(TemporaryFolder tmp, String hostPath, byte[] body) throws Exception {
        File dir = tmp.newFolder();
        // A null hostPath serves an empty folder, so every request gets a 404.
        if (hostPath != null) {
            File file = new File(dir, hostPath);
            // Creates the host and path folders the file sits under.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), body);
        }
        // A later serve in the same test replaces the folder being served, which the empty-state
        // test relies on.
        StandInServer.start(dir);
        return dir;
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of that class; only pages the pager has already
        // created are found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the list out tall enough for every row to be bound. */
    static RecyclerView layOut(RecyclerView list) {
        // EXACTLY specs force 480x8000 px, so the RecyclerView lays out every row instead of only
        // those fitting a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        // layout must follow measure before getChildAt returns bound rows.
        list.layout(0, 0, 480, 8000);
        return list;
    }

    static String text(View row, int id) {
        // Casts the view with that id to TextView; the id must name a TextView inside row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startButtonOpensMainScreenWithItsTabsAndRateItem() throws Exception {
        // Empty folder: every request the screen makes is answered with a 404.
        serve(tmp, null, null);
        Activity start = Robolectric.buildActivity(Second_Main_Activity.class).setup().get();
        // The click only records the intent; follow builds the started activity.
        start.findViewById(R.id.btn_start).performClick();
        MainActivity main = (MainActivity) StartApp.follow(start);
        // The live spinner goes away both after a parsed feed and after a failed read, so this
        // waits out the live request either way.
        StartApp.waitFor(() -> fragment(main, Currentfragment.class).spinner.getVisibility() == View.GONE);

        TabLayout tabs = main.findViewById(R.id.tabs);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        List<String> shown = new ArrayList<>();
        // Pairs each tab's label with the page class at the same index, which checks that titles
        // and fr_list stay aligned.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            shown.add(tabs.getTabAt(i).getText() + "=" + pages.getItem(i).getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("Live=Currentfragment", "News=Newsfragment", "Videos=VideoFragment",
                "ODI=Odifragment", "T20=T20fragment", "Test=Testfragment"), shown);
        // The interstitial answered "No fill": nothing was shown or started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clicking the toolbar's menu item view goes through onOptionsItemSelected with
        // action_rate.
        main.findViewById(R.id.action_rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
    }

    @Test
    public void liveTabListsTheFeedAndATapOpensThatMatch() throws Exception {
        // m1 has status 2 and m2 status 1, so m2 is listed first as Live and m1 after it as
        // Completed.
        JSONObject feed = new JSONObject().put("m1", match("m1", "2", "Laos", "Cuba"))
                .put("m2", match("m2", "1", "Peru", "Chile"));
        serve(tmp, FEED, feed.toString().getBytes());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_livematch);
        // Two rows appear once the feed has been read and bound on the main looper.
        StartApp.waitFor(() -> list.getChildCount() == 2);
        // The expected text also shows the row mapping: the feed's t1 and t2 go to team1_name and
        // team2_name, and "Live " and "Completed " end in a space.
        assertTrue(StartApp.screenText(main), StartApp.screenText(main).contains("series: Series m2\ntxt_match_state: Live \n"
                + "txt_date: Date m2\nteam1_name: m2-1\nteam2_name: m2-2\ntxt_comment: Comment m2\n"
                + "series: Series m1\ntxt_match_state: Completed \n"));

        // Row 1 is m1; tapping it leaves only that match in temp.liveMatchDetailsArrayList and
        // starts MatchLiveLine, which shows its title.
        list.getChildAt(1).performClick();
        assertEquals(1, temp.liveMatchDetailsArrayList.size());
        assertEquals("m1", temp.liveMatchDetailsArrayList.get(0).getKey());
        Activity line = StartApp.follow(main);
        assertTrue(line instanceof MatchLiveLine);
        assertEquals("Laos v Cuba", ((TextView) line.findViewById(R.id.match_title)).getText().toString());
    }

    @Test
    public void liveListGroupsByStatusInReversedFeedOrderOnceEachWithStatusLookAndFlags() throws Exception {
        JSONObject feed = new JSONObject();
        // Ten matches with status 1 (b, d, g, j), 0 (c, e, h) and 2 (a, f, i); a's team1 contains
        // a space for the flag check.
        String[][] rows = {{"a", "2", "New Zealand"}, {"b", "1"}, {"c", "0"}, {"d", "1"}, {"e", "0"}, {"f", "2"},
                {"g", "1"}, {"h", "0"}, {"i", "2"}, {"j", "1"}};
        for (String[] r : rows) {
            feed.put(r[0], match(r[0], r[1], r.length > 2 ? r[2] : "Team " + r[0], "Side " + r[0]));
        }
        feed.getJSONObject("c").remove("target");   // optional: kept, once, with target ""
        feed.getJSONObject("g").remove("comment");  // required: skipped
        File dir = serve(tmp, FEED, feed.toString().getBytes());
        // The bytes decoded below are written as the flag file for team1 of match a.
        File flag = new File(dir, "storage.googleapis.com/ce_flags/v1/NewZealand.png");
        flag.getParentFile().mkdirs();
        Files.write(flag.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Currentfragment live = fragment(main, Currentfragment.class);
        StartApp.waitFor(() -> live.spinner.getVisibility() == View.GONE);

        List<String> keys = new ArrayList<>();
        for (Object o : Currentfragment.liveMatchDetailsArrayList) {
            keys.add(((LiveMatchDetails) o).getKey());
        }
        // Traced order: status 1 first, then 0, then 2, each group in reverse feed order; g drops
        // out, giving j, d, b, then h, e, c, then i, f, a, with c listed only once.
        assertEquals(Arrays.asList("j", "d", "b", "h", "e", "c", "i", "f", "a"), keys);

        RecyclerView list = layOut(live.getView().findViewById(R.id.rv_livematch));
        // Indexed by status value: 0 Upcoming, 1 Live, 2 Completed, each with its text colour and
        // dot drawable.
        String[] state = {"Upcoming", "Live ", "Completed "};
        int[] colour = {0xFFE65100, 0xFFC62828, 0xFF2E7D32};
        int[] dot = {R.drawable.shape_upcoming, R.drawable.shape_live, R.drawable.shape_complete};
        assertEquals(9, list.getChildCount());
        for (int i = 0; i < 9; i++) {
            View row = list.getChildAt(i);
            // Rows 0 to 2 have status 1, rows 3 to 5 status 0 and rows 6 to 8 status 2, following
            // the grouping above.
            int s = i < 3 ? 1 : i < 6 ? 0 : 2;
            TextView stateView = row.findViewById(R.id.txt_match_state);
            assertEquals(state[s], stateView.getText().toString());
            assertEquals(colour[s], stateView.getCurrentTextColor());
            // getCreatedFromResId gives the drawable resource the state dot was loaded from.
            assertEquals(dot[s], shadowOf(((ImageView) row.findViewById(R.id.img_state_color)).getDrawable()).getCreatedFromResId());
            assertEquals("Series " + keys.get(i), text(row, R.id.series));
        }
        // The flag address is the team name without spaces: New Zealand -> NewZealand.png.
        ImageView flagView = list.getChildAt(8).findViewById(R.id.team1);
        // Row 8 is match a, whose team1 is New Zealand; the image loads off the main thread, so
        // the test waits for it.
        StartApp.waitFor(() -> flagView.getDrawable() != null);
    }

    @Test
    public void emptyStateWhenNoMatchParsesAndAFailedReadOnlyHidesTheSpinner() throws Exception {
        JSONObject broken = match("x", "1", "Fiji", "Samoa");
        // Without its date the only match is rejected, so the parsed list is empty.
        broken.remove("date");
        serve(tmp, FEED, new JSONObject().put("x", broken).toString().getBytes());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Currentfragment live = fragment(main, Currentfragment.class);
        StartApp.waitFor(() -> live.spinner.getVisibility() == View.GONE);
        // A feed that yields no matches shows rl_nodata with its "No matches" text.
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.rl_nodata).getVisibility());
        assertTrue(StartApp.screenText(main).contains("No matches"));

        serve(tmp, null, null);   // no feed: 404
        MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
        Currentfragment none = fragment(failed, Currentfragment.class);
        StartApp.waitFor(() -> none.spinner.getVisibility() == View.GONE);
        // A failed read only hides the spinner: no empty panel is shown and no adapter is set.
        assertEquals(View.GONE, none.getView().findViewById(R.id.rl_nodata).getVisibility());
        assertNull(((RecyclerView) none.getView().findViewById(R.id.rv_livematch)).getAdapter());
    }

    /** Opens the T20 tab, which also builds its neighbours ODI and Test. */
    static Fragment[] schedules(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        // Selecting tab 4 also creates the ODI and Test pages, since the pager keeps one page
        // built on each side of the selected one.
        return new Fragment[]{fragment(main, Odifragment.class), fragment(main, T20fragment.class), fragment(main, Testfragment.class)};
    }

    @Test
    public void scheduleTabsShowTheirSpinnerAndHideItOnTheRequestError() throws Exception {
        // Empty folder, so each schedule request gets an error reply.
        serve(tmp, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] tabs = schedules(main);
        for (Fragment f : tabs) {
            // Just after the tab is created, each spinner shows while its request is pending.
            assertEquals(View.VISIBLE, f.getView().findViewById(R.id.progressBar1).getVisibility());
        }
        StartApp.waitFor(() -> Arrays.stream(tabs).allMatch(f -> f.getView().findViewById(R.id.progressBar1).getVisibility() == View.GONE));
        for (Fragment f : tabs) {
            // An error reply sets no adapter.
            assertNull(((RecyclerView) f.getView().findViewById(R.id.recyclerview)).getAdapter());
        }
    }

    @Test
    public void scheduleAdaptersBindTheirModelsIntoMatchRow() throws Exception {
        serve(tmp, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment[] tabs = schedules(main);
        // One set of values used for all three models, in constructor order: match_name, stadium,
        // date, team1, team2, result, url1, url2.
        String[] f = {"1st ODI", "Harbour Oval", "Mar 14, 7:30 PM", "Amberland", "Eastvale", "won", "u1", "u2"};
        ArrayList<Object> odi = new ArrayList<>(Arrays.asList(new Upcom_Odi_model(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7])));
        ArrayList<Object> t20 = new ArrayList<>(Arrays.asList(new Upcom_T20_model(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7])));
        ArrayList<Object> test = new ArrayList<>(Arrays.asList(new Upcom_Test_model(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7])));
        ((Odifragment) tabs[0]).recyclerView.setAdapter(new Odiadapter(main, odi));
        ((T20fragment) tabs[1]).recyclerView.setAdapter(new T20adapter(main, t20));
        ((Testfragment) tabs[2]).recyclerView.setAdapter(new Testadapter(main, test));
        // All three adapters must meet the same expectations.
        for (Fragment tab : tabs) {
            View row = layOut(tab.getView().findViewById(R.id.recyclerview)).getChildAt(0);
            assertNotNull(tab.getClass().getSimpleName(), row);
            // Expected mapping: match_name goes to match, team1 and team2 to their name views,
            // date to txt_date and stadium to time; result and the URLs are not checked.
            assertEquals(Arrays.asList(f[0], f[3], f[4], f[2], f[1]), Arrays.asList(text(row, R.id.match),
                    text(row, R.id.team1_name), text(row, R.id.team2_name), text(row, R.id.txt_date), text(row, R.id.time)));
        }
    }
}
