/*
 * Drives the live match screen end to end under Robolectric. Each test writes JSON feeds into a
 * temporary folder, starts StandInServer on it, opens the main screen, taps a match card and
 * inspects the MatchLiveLine screen that tap starts. Feed paths begin with a host-like directory,
 * so a board for one source is a path such as FB + "scoreboards/m_77.json". put, obj and match
 * build those files, serveList lays down the match list, and tap and open carry control from the
 * list to the match screen. The static helpers and data are also used by MatchScreenRulesTest, so
 * a change to their signatures or values reaches both classes.
 */
package cyrerix.cricketfast.liveline.cricketscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.MainActivity;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.MatchLiveLine;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Temp.temp;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter.CommentaryAdapter;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.LiveCommentary;
import cyrerix.cricketfast.liveline.cricketscore.standin.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The live match screen (MatchLiveLine and its three tabs) opened from the first tab of the main
 * screen, one test per job. The helpers serve the tests' own data and are shared with
 * MatchScreenRulesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchScreenJobsTest {
    /**
     * A fresh folder for each test, so no feed file carries over from one test into the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Directory prefixes for the two scoreboard sources; a test writes a board under one or both
     * of them to choose which source has data.
     */
    static final String FB = "your-project-id.firebaseio.com/", REST = "livescore-db.example/";

    /** The live match's scoreboard: Millbrook 143/4 after 100 balls, 18 needed off 20. */
    static final String[] BOARD = {"comment", "Millbrook need 18 runs", "comment2_new", "Ashbury 160/7",
            "rate", "30", "rate2", "32", "rate_team", "MIL", "rateT", "55", "rateT2", "57", "rate_team2", "ASH",
            "rateD", "90", "rateD2", "95", "active_player", "T. Reyes", "player1", "N. Osei", "player1_run", "51",
            "player1_balls", "38", "player2", "T. Reyes", "player2_run", "22", "player2_balls", "15",
            "bowler", "G. Lund", "lastballs", "1 4 0 4", "currentball", "4", "session_team", "MIL",
            "session_overs", "20 over", "session", "150", "session2", "152", "inning", "2", "score", "143",
            "wicket", "4", "ballsdone", "100", "needrun", "18", "remainingballs", "20", "lastWicket", "P. Marr 30(24)"};

    /** Two innings; overs 4.3 and 2.3 are 27 and 15 balls. */
    static final String CARD = "{'team1':{'teamName':'Ashbury','players':{"
            + "'p1':{'player':{'playerName':'A. Rowe\\nc Lee b Khan','run':'45','balls':'30','fours':'6','sixes':'1'}},"
            + "'p2':{'player':{'playerName':'J. Lee\\nb Dunn','run':'7','balls':'9','fours':'1','sixes':'0'}},"
            + "'p3':{'player':{'playerName':'K. Moss','run':'0','balls':'0','fours':'0','sixes':'0'}}},"
            + "'bowlers':{'b1':{'bowler':{'bowlerName':'G. Lund','overs':'4.3','maiden':'0','run':'36','wickets':'2'}},"
            + "'b2':{'bowler':{'bowlerName':'R. Khan','overs':'2.3','maiden':'1','run':'22','wickets':'1'}}},"
            + "'FOW':{'f1':{'name':'J. Lee','score':'1-20','over':'3.4'}}},"
            + "'team2':{'teamName':'Millbrook','players':{"
            + "'p1':{'player':{'playerName':'N. Osei\\nnot out','run':'51','balls':'38','fours':'4','sixes':'2'}}},"
            + "'bowlers':{'b1':{'bowler':{'bowlerName':'P. Dunn','overs':'3','maiden':'0','run':'25','wickets':'1'}}},"
            + "'FOW':{}}}";

    /**
     * Writes json to root/path, creating missing parent directories first. Every single quote is
     * turned into a double quote, which lets the Java literals use ' for JSON strings; keys and
     * values therefore must not contain an apostrophe of their own, or it would become a stray
     * double quote.
     */
    static void put(File root, String path, String json) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON object of the base pairs with the changes laid over them. */
    static String obj(String[] base, String... changes) {
        // LinkedHashMap keeps first-insertion order, so a change replaces a base value but keeps
        // its place: obj(BOARD, "score", "150") yields BOARD's keys in BOARD's order with only
        // score's value different. Pairs are read two at a time, so an array of odd length throws
        // ArrayIndexOutOfBoundsException on its last key.
        Map<String, String> map = new LinkedHashMap<>();
        for (String[] pairs : new String[][]{base, changes}) {
            for (int i = 0; i < pairs.length; i += 2) {
                map.put(pairs[i], pairs[i + 1]);
            }
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // The first entry opens the brace and each later one is preceded by a comma; every
            // value is written as a quoted string, numbers such as score included.
            out.append(out.length() == 0 ? "{" : ",").append("'").append(e.getKey()).append("':'").append(e.getValue()).append("'");
        }
        return out.append("}").toString();
    }

    /**
     * One entry for the list feed; only title, status and type vary, while every match gets the
     * same figures (160/7 off 120 balls against 143/4 off 100, target 161).
     */
    static String match(String title, String status, String type) {
        return obj(new String[]{"title", title, "series_name", "Harbour Cup", "match_number", "5th T20", "type", type,
                "status", status, "order", "0", "date", "21 Apr, 6:00 PM", "venue", "Quay Park", "team1", "Ashbury",
                "team2", "Millbrook", "t1", "ASH", "t2", "MIL", "flag1", "", "flag2", "", "inning", "2", "score", "160",
                "wicket", "7", "ballsdone", "120", "score2", "143", "wicket2", "4", "ballsdone2", "100", "target", "161",
                "total_balls", "120", "rate", "30", "rate2", "32", "rate_team", "MIL", "comment", "Millbrook need 18"});
    }

    /** Starts the stand-in on the folder with the feed: live m_77 (of the given type), completed m_70. */
    static File serveList(TemporaryFolder folder, String liveType) throws Exception {
        File root = folder.getRoot();
        // The live entry uses key m_77, the same key the tests use for scoreboards/m_77.json and
        // scorecards/m_77.json, so its board and card are the ones served. The first tap test
        // shows position 1 of the list opens the completed 4th T20 entry.
        put(root, "cricket-exchange.firebaseio.com/liveMatches.json", "{'m_77':" + match("Ashbury vs Millbrook, 5th T20", "1", liveType)
                + ",'m_70':" + match("Ashbury vs Millbrook, 4th T20", "2", "2") + "}");
        // Files written after this call are still served, which the polling tests rely on when
        // they rewrite a board mid-test.
        StandInServer.start(root);
        return root;
    }

    /** Opens the main screen, waits for the live list and taps the card at position. */
    static MainActivity tap(int position) throws Exception {
        // setup() drives create, start and resume and makes the activity visible, so the list
        // starts loading here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_livematch);
        // Both the adapter and a bound holder are awaited: for a row not yet laid out
        // findViewHolderForAdapterPosition returns null and the click below would throw
        // NullPointerException.
        StartApp.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        // The click goes to the card_main view inside the row, not to the row's itemView.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_main).performClick();
        return main;
    }

    /** Taps the live match and starts the screen it opens, as the host would, keeping its controller. */
    static ActivityController<MatchLiveLine> open() throws Exception {
        // The tap only records the intent in the activity's shadow; building MatchLiveLine from
        // that recorded intent hands the screen exactly the extras the main screen put in it. The
        // controller is returned, not the activity, so tests can later drive pause and stop.
        return Robolectric.buildActivity(MatchLiveLine.class, shadowOf(tap(0)).getNextStartedActivity()).setup();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if id is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs a pull-to-refresh as the layout's gesture would: the listener the screen registered. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Calling setRefreshing(true) on a SwipeRefreshLayout does not notify its listener, so the
        // private mListener field is read by reflection and onRefresh called directly. This
        // depends on the library's field name; if no listener was registered, the cast value is
        // null and the call throws NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The rows the scorecard list shows for a group: each row's non-empty shown texts. */
    static List<String> rows(ExpandableListView list, int group) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        // Each child view is created fresh with a null convertView, so no state from an earlier
        // row leaks in; the last child is passed isLastChild true, as the list itself would pass
        // it.
        for (int c = 0, n = adapter.getChildrenCount(group); c < n; c++) {
            StringBuilder row = new StringBuilder();
            texts(adapter.getChildView(group, c, c == n - 1, null, list), row);
            rows.add(row.toString());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        // GONE and INVISIBLE views both end the walk for that view and its whole subtree, so
        // hidden cells add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped as well, which is why a batsman with no balls faced shows
        // one field fewer: his strike-rate cell is empty.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Texts are joined with " | " in depth-first layout order, the order the expected rows
            // in the scorecard tests are written in.
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void tappedMatchOpensWithTitleAndTabsOnLiveMatch() throws Exception {
        // Type "2" for the live match; the tap below picks position 1, the completed entry, which
        // the title check confirms.
        serveList(folder, "2");
        MainActivity main = tap(1);
        Activity line = StartApp.follow(main);

        assertEquals(MatchLiveLine.class, line.getClass());
        assertEquals("Ashbury vs Millbrook, 4th T20", text(line, R.id.match_title));
        TabLayout tabs = line.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Commentary Live Match Scorecard", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // Index 1 is the middle tab, Live Match, so the screen opens there rather than on
        // Commentary.
        assertEquals(1, ((ViewPager) line.findViewById(R.id.pager)).getCurrentItem());
        // getLatestDialog must return a dialog here; if the screen never created one this line
        // throws NullPointerException instead of failing the assertion.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The three tabs run their loads to their ends (data missing here) without a throw.
        StartApp.waitFor(() -> line.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // An extra second of clock lets work the tabs posted with a delay run too, so an exception
        // thrown there fails this test.
        StartApp.settle(1000);

        // Opened with no match in the shared list, the screen is not held behind its dialog.
        temp.liveMatchDetailsArrayList = new ArrayList<>();
        Robolectric.buildActivity(MatchLiveLine.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void liveMatchTabShowsTheBoardWithHandWorkedFigures() throws Exception {
        File root = serveList(folder, "2");
        // The same board is written to both sources, so whichever one fills the view, the figures
        // are identical.
        put(root, FB + "scoreboards/m_77.json", obj(BOARD));
        put(root, REST + "scoreboards/m_77.json", obj(BOARD));
        MatchLiveLine line = open().get();
        StartApp.waitFor(() -> text(line, R.id.score).equals("143/4"));

        assertEquals("4", text(line, R.id.ball));
        // 100 balls are 16 full overs and 4 balls, shown as 16.4.
        assertEquals("16.4", text(line, R.id.overs));
        assertEquals("8.58", text(line, R.id.crr));          // 143 / (100 / 6)
        assertEquals("18/20", text(line, R.id.need));
        assertEquals("5.4", text(line, R.id.rr));            // 18 / (20 / 6)
        assertEquals("MIL 30 32", text(line, R.id.rateTeam) + " " + text(line, R.id.bhavLeft) + " " + text(line, R.id.bhavRight));
        assertEquals(View.GONE, line.findViewById(R.id.bhavDrawLayout).getVisibility());
        assertEquals(View.GONE, line.findViewById(R.id.bhavTeam2Layout).getVisibility());
        assertEquals("20 over 150 152", text(line, R.id.session_overs) + " " + text(line, R.id.sessionLeft) + " " + text(line, R.id.overRight));
        assertEquals("20", text(line, R.id.sessionPassLeft)); // 20 * 6 - 100 balls left
        assertEquals("9", text(line, R.id.sessionPassRight)); // 152 - 143
        // The striker (player2 here) takes the first row with the star.
        assertEquals("T. Reyes * 22 15", text(line, R.id.player1) + " " + text(line, R.id.player1_run) + " " + text(line, R.id.player1_balls));
        assertEquals("N. Osei 51 38", text(line, R.id.player2) + " " + text(line, R.id.player2_run) + " " + text(line, R.id.player2_balls));
        assertEquals("G. Lund", text(line, R.id.bowler));
        assertEquals("1 4 0 4", text(line, R.id.thisover));
        assertEquals("P. Marr 30(24)", text(line, R.id.lastWicket));
        assertEquals("Millbrook need 18 runs", text(line, R.id.comment));
    }

    @Test
    public void scorecardTabShowsBothInningsWithHandWorkedFigures() throws Exception {
        File root = serveList(folder, "2");
        // In the Java literal \\n becomes \n inside the JSON, a newline in each playerName; the
        // expected rows show name and dismissal as two separate cells.
        put(root, FB + "scorecards/m_77.json", CARD);
        MatchLiveLine line = open().get();
        ExpandableListView list = line.findViewById(R.id.scoreExpandableView);
        // Waits until the second innings has rows before reading either group.
        StartApp.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(1) > 0);

        assertEquals("Ashbury", list.getExpandableListAdapter().getGroup(0));
        assertEquals("Millbrook", list.getExpandableListAdapter().getGroup(1));
        assertEquals(Arrays.asList("Batting team", "Batsman Name | R | B | 4s | 6s | SR",
                "A. Rowe | c Lee b Khan | 45 | 30 | 6 | 1 | 150.00",  // 45 / 30 * 100
                "J. Lee | b Dunn | 7 | 9 | 1 | 0 | 77.78",             // 7 / 9 * 100
                "K. Moss | 0 | 0 | 0 | 0",                             // no balls: no strike rate
                "Bowling Team", "Bowler Name | O | M | R | W | ER",
                "G. Lund | 4.3 | 0 | 36 | 2 | 8.00",                   // 36 * 6 / 27
                "R. Khan | 2.3 | 1 | 22 | 1 | 8.80",                   // 22 * 6 / 15
                "Fall of Wickets", "Batsman Name | Score | Over", "J. Lee | 1-20 | 3.4"), rows(list, 0));
        // The one batsman's 51 off 38 gives 51 / 38 * 100 = 134.21; 3 overs are 18 balls, so 25
        // runs give 25 * 6 / 18 = 8.33. An empty FOW object leaves only that section's two header
        // rows.
        assertEquals(Arrays.asList("Batting team", "Batsman Name | R | B | 4s | 6s | SR",
                "N. Osei | not out | 51 | 38 | 4 | 2 | 134.21",
                "Bowling Team", "Bowler Name | O | M | R | W | ER", "P. Dunn | 3 | 0 | 25 | 1 | 8.33",
                "Fall of Wickets", "Batsman Name | Score | Over"), rows(list, 1));
        // A successful load must both end the refresh spinner and raise no error toast.
        assertFalse(((SwipeRefreshLayout) line.findViewById(R.id.full_refresh_layout)).isRefreshing());
        assertFalse(ShadowToast.showedToast("Error Loading"));
    }

    @Test
    public void commentaryTabShowsProgressThenItsErrorPath() throws Exception {
        serveList(folder, "2");
        MatchLiveLine line = open().get();
        View progress = line.findViewById(R.id.progressBar);
        SwipeRefreshLayout swipe = line.findViewById(R.id.swipeRefreshLayout);
        // The first load runs when the screen opens; waiting for it to end makes the pull below
        // start a separate load.
        StartApp.waitFor(() -> progress.getVisibility() == View.GONE);

        // Its addresses are hidden: each load shows the progress bar and ends in the error listener.
        pull(swipe);
        // Read straight after onRefresh returns, so the bar must already be shown when a load
        // starts.
        assertEquals(View.VISIBLE, progress.getVisibility());
        StartApp.waitFor(() -> progress.getVisibility() == View.GONE);
        assertFalse(swipe.isRefreshing());
        // On the error path nothing is filled in: no adapter, no mini score, no empty-data view
        // and no previous-over entries.
        assertNull(((RecyclerView) line.findViewById(R.id.rv_commentary)).getAdapter());
        assertEquals(View.GONE, line.findViewById(R.id.mini_score).getVisibility());
        assertEquals(View.GONE, line.findViewById(R.id.nodata).getVisibility());
        assertEquals(0, ((ViewGroup) line.findViewById(R.id.linear_prev_over)).getChildCount());

        // Every load, each 10 s too, sends through the tab's one request queue: no new threads.
        long threads = volleyThreads();
        pull(swipe);
        // Ten seconds of clock lets the periodic reload fire as well as the load started by the
        // pull.
        StartApp.settle(10000);
        StartApp.waitFor(() -> progress.getVisibility() == View.GONE);
        // An unchanged count means no load built a new request queue, whose dispatcher threads
        // would have raised it.
        assertEquals(threads, volleyThreads());

        // A recycled row keeps no ball number or event icon of the row it showed before.
        LiveCommentary four = new LiveCommentary(), drinks = new LiveCommentary();
        four.c_ono = "19.6";
        four.c_comm = "Lund to Osei, <b>FOUR</b>";
        four.c_evt = "four";
        drinks.c_comm = "Drinks";
        drinks.c_evt = "drinks";
        RecyclerView.Adapter adapter = new CommentaryAdapter(Arrays.asList(four, drinks), line);
        // The holder is created against a plain FrameLayout parent with view type 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(line), 0);
        // Binding position 0 and then 1 into the same holder is what recycling does: the first row
        // has a ball number and a four event, the second has no c_ono and a drinks event, so both
        // views must be hidden again after the second bind.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_ballno).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.iv_events).getVisibility());
    }

    /**
     * Counts live threads whose class lies in the com.android.volley package, such as a request
     * queue's dispatcher threads; threads of other classes are not counted.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.android.volley.")).count();
    }
}
