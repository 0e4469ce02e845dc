/*
 * Checks the rules the live line and the scorecard rest on, reusing the feeds and helpers of
 * MatchScreenJobsTest: which of the two board sources fills the view, how match type and innings
 * change what is shown, how the speech switches read and write the "speech" preferences, that
 * polling follows rewritten files and ends once the screen is stopped, and how refresh and a
 * failed read behave. Each test writes files into its own temporary folder, opens the live match
 * through open(), then rewrites files and advances the clock with poll so the screen's next read
 * picks the change up.
 */
package cyrerix.cricketfast.liveline.cricketscore;

import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.BOARD;
import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.CARD;
import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.FB;
import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.REST;
import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.obj;
import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.open;
import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.pull;
import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.put;
import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.rows;
import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.serveList;
import static cyrerix.cricketfast.liveline.cricketscore.MatchScreenJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import cyrerix.cricketfast.liveline.cricketscore.Appdata.MatchLiveLine;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The rules the live line and the scorecard rest on: sources, match type, speech settings, polling, refresh, errors. */
@RunWith(RobolectricTestRunner.class)
public class MatchScreenRulesTest {
    /**
     * A fresh folder for each test, so feed files from one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Advances the clock a second at a time (the live line polls each second) until the condition holds. */
    static void poll(Callable<Boolean> condition) throws Exception {
        // Up to ten one-second steps, stopping as soon as the condition holds; the condition is
        // then handed to StartApp.waitFor for the final check, so ten seconds without it still
        // reaches that check rather than passing.
        for (int i = 0; i < 10 && !condition.call(); i++) {
            StartApp.settle(1000);
        }
        StartApp.waitFor(condition);
    }

    @Test
    public void restReadAloneFillsTheBoardOnTheNextPoll() throws Exception {
        // Only the REST file is written, so every figure checked below must come from that source.
        File root = serveList(folder, "2");
        // 105 balls are 17 overs and 3 balls, and 150 / (105 / 6) = 150 / 17.5 = 8.571, shown as
        // 8.57; no balls remain.
        put(root, REST + "scoreboards/m_77.json", obj(BOARD, "score", "150", "ballsdone", "105", "remainingballs", "0"));
        MatchLiveLine line = open().get();
        poll(() -> text(line, R.id.score).equals("150/4"));

        assertEquals("17.3", text(line, R.id.overs));
        assertEquals("8.57", text(line, R.id.crr));          // 150 / 17.5
        // needrun stays 18 from BOARD, so need reads 18/0 although the score has moved.
        assertEquals("18/0", text(line, R.id.need));
        assertEquals("", text(line, R.id.rr));               // no balls left: no required rate
        assertEquals("2", text(line, R.id.sessionPassRight)); // 152 - 150
        assertFalse(ShadowToast.showedToast("Internet Error"));
    }

    @Test
    public void testMatchListenerShowsTeamTwoAndDrawRatesAndFirstInnings() throws Exception {
        // Type "1" for the live match; with type "2" the Jobs test shows the draw and team-two
        // rate layouts GONE.
        File root = serveList(folder, "1");
        // Three changes at once: first innings, session2 of 0, and the batsman in player1 as the
        // active one.
        put(root, FB + "scoreboards/m_77.json", obj(BOARD, "inning", "1", "session2", "0", "active_player", "N. Osei"));
        MatchLiveLine line = open().get();
        poll(() -> text(line, R.id.bhavDrawLeft).equals("90"));

        assertEquals(View.VISIBLE, line.findViewById(R.id.bhavDrawLayout).getVisibility());
        assertEquals(View.VISIBLE, line.findViewById(R.id.bhavTeam2Layout).getVisibility());
        assertEquals("ASH 55 57 95", text(line, R.id.rateTeam2) + " " + text(line, R.id.bhavTeam2Left) + " "
                + text(line, R.id.bhavTeam2Right) + " " + text(line, R.id.bhavDrawRight));
        assertEquals("143/4", text(line, R.id.score));
        assertEquals("-", text(line, R.id.need));             // first innings: no target
        assertEquals(View.INVISIBLE, line.findViewById(R.id.rrLayout).getVisibility());
        assertEquals(View.GONE, line.findViewById(R.id.overLayout).getVisibility()); // session2 0
        // With player1 active nothing is swapped, so the star goes on the first row with that
        // batsman.
        assertEquals("N. Osei * 51", text(line, R.id.player1) + " " + text(line, R.id.player1_run));
        assertEquals("T. Reyes", text(line, R.id.player2));
        // The REST read has no file here: its error path.
        assertTrue(ShadowToast.showedToast("Internet Error"));
    }

    @Test
    public void speechSwitchesStartFromAndWriteToPreferences() throws Exception {
        File root = serveList(folder, "2");
        // The preferences are written before the screen opens, so its switches must start from
        // these values.
        SharedPreferences speech = RuntimeEnvironment.getApplication().getSharedPreferences("speech", Context.MODE_PRIVATE);
        speech.edit().putBoolean("ballUpdateSpeechOn", false).putBoolean("lang", false).commit();
        put(root, FB + "scoreboards/m_77.json", obj(BOARD));
        MatchLiveLine line = open().get();
        StartApp.waitFor(() -> text(line, R.id.ball).equals("4"));
        CompoundButton ball = line.findViewById(R.id.ballUpdateSpeechSwitch), session = line.findViewById(R.id.sessionUpdateSpeechSwitch),
                hindi = line.findViewById(R.id.langToggle);
        assertFalse(ball.isChecked());
        assertTrue(session.isChecked());                      // unset: on
        assertFalse(hindi.isChecked());

        // Ball 6 with ball speech off, and the session moving from 150 to 151 with session speech
        // on.
        next(root, line, "6", "151");
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertFalse(spoken.contains("Six Six Six"));          // ball updates off
        assertTrue(spoken.contains("151"));                   // session on, session changed

        // Each click toggles its switch, and the new state must be in the preferences straight
        // away, as the assertions below read it without waiting.
        ball.performClick();
        session.performClick();
        assertTrue(speech.getBoolean("ballUpdateSpeechOn", false));
        assertFalse(speech.getBoolean("sessionSpeechOn", true));
        // 153 differs from 151, so only the session switch now being off keeps it from being
        // spoken.
        next(root, line, "4", "153");
        spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertTrue(spoken.contains("Four Four Four"));
        assertFalse(spoken.contains("153"));

        hindi.performClick();
        assertTrue(speech.getBoolean("lang", false));
        // Session stays 153, so only the ball is announced, now with lang set to true.
        next(root, line, "1", "153");
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains("सिंगल आया सिंगल"));

        // An engine that fails to start is replaced by a new one two seconds on.
        pull((SwipeRefreshLayout) line.findViewById(R.id.home_swipe));
        // The engine taken right after the refresh is treated as the one that fails; reporting
        // ERROR to its init listener and then waiting 2.5 s must leave a different instance as the
        // latest engine.
        TextToSpeech failed = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
        StartApp.settle(2500);
        assertTrue(ShadowTextToSpeech.getLastTextToSpeechInstance() != failed);
    }

    /**
     * Rewrites the FB board with a new ball and session value and polls until the ball view shows
     * the new ball, so speech for that board has run before the caller reads the spoken list.
     */
    private static void next(File root, MatchLiveLine line, String ball, String session) throws Exception {
        put(root, FB + "scoreboards/m_77.json", obj(BOARD, "currentball", ball, "session", session));
        poll(() -> text(line, R.id.ball).equals(ball));
    }

    @Test
    public void pollingFollowsTheDataAndStopsInOnStop() throws Exception {
        File root = serveList(folder, "2");
        put(root, FB + "scoreboards/m_77.json", obj(BOARD));
        put(root, REST + "scoreboards/m_77.json", obj(BOARD));
        // The controller is kept so the screen can be paused and stopped at the end.
        ActivityController<MatchLiveLine> controller = open();
        MatchLiveLine line = controller.get();
        StartApp.waitFor(() -> text(line, R.id.score).equals("143/4"));

        // One more ball: 147 after 101 balls, 14 needed off 19.
        String[] next = {"score", "147", "ballsdone", "101", "currentball", "4", "needrun", "14", "remainingballs", "19"};
        put(root, FB + "scoreboards/m_77.json", obj(BOARD, next));
        put(root, REST + "scoreboards/m_77.json", obj(BOARD, next));
        poll(() -> text(line, R.id.score).equals("147/4"));
        // 101 balls are 16 overs and 5 balls.
        assertEquals("16.5 14/19", text(line, R.id.overs) + " " + text(line, R.id.need));
        // Polls go on without cutting off the engine that announced the four.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Three seconds of polls; the latest engine must still be the same instance and must not
        // have been shut down.
        StartApp.settle(3000);
        assertTrue(ShadowTextToSpeech.getLastTextToSpeechInstance() == engine && !shadowOf(engine).isShutdown());
        // A session over without digits leaves the balls-left count out and the board goes on.
        put(root, FB + "scoreboards/m_77.json", obj(BOARD, "score", "149", "session_overs", "Last over"));
        poll(() -> text(line, R.id.score).equals("149/4"));
        assertEquals("", text(line, R.id.sessionPassLeft));

        // onPause has taken the listener off; only a poll still running would bring these in.
        controller.pause().stop();
        put(root, FB + "scoreboards/m_77.json", obj(BOARD, "score", "155", "wicket", "5"));
        put(root, REST + "scoreboards/m_77.json", obj(BOARD, "score", "155", "wicket", "5"));
        // 3.5 s covers several one-second polls; the score stays 149/4 only if none of them run.
        StartApp.settle(3500);
        assertEquals("149/4", text(line, R.id.score));
    }

    @Test
    public void scorecardRefreshKeepsOpenInningsOpen() throws Exception {
        File root = serveList(folder, "2");
        put(root, FB + "scorecards/m_77.json", CARD);
        MatchLiveLine line = open().get();
        ExpandableListView list = line.findViewById(R.id.scoreExpandableView);
        StartApp.waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0);
        // Only the first innings is opened by hand.
        list.expandGroup(0);

        // The first batsman now has 46 runs, so his strike rate becomes 46 / 30 * 100 = 153.33.
        put(root, FB + "scorecards/m_77.json", CARD.replace("'run':'45'", "'run':'46'"));
        pull((SwipeRefreshLayout) line.findViewById(R.id.full_refresh_layout));
        // Row 2 is that batsman, after the two header rows.
        StartApp.waitFor(() -> rows(list, 0).get(2).endsWith("153.33")); // 46 / 30 * 100
        // After the refresh the group opened by hand must still be open and the other still
        // closed.
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(1));
    }

    @Test
    public void scorecardFailedReadShowsErrorLoading() throws Exception {
        File root = serveList(folder, "2");
        // No scorecards/m_77.json is written, only a file under an empty key; the test expects
        // this case to end in the error toast.
        put(root, FB + "scorecards/.json", "{}");
        MatchLiveLine line = open().get();
        SwipeRefreshLayout swipe = line.findViewById(R.id.full_refresh_layout);
        // The toast and the end of the spinner are awaited together, since this path must do both.
        StartApp.waitFor(() -> ShadowToast.showedToast("Error Loading") && !swipe.isRefreshing());

        ExpandableListView list = line.findViewById(R.id.scoreExpandableView);
        // Neither innings gets any rows after the failed read.
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0) + list.getExpandableListAdapter().getChildrenCount(1));
    }
}
