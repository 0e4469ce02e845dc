/*
 * Tests of the public calls offered by `Tools`, `Main2Activity` and `MatchDetail`: relative post
 * dates, the rate action's choice between market and web page, handing a post to `NewsDetail`, a
 * round trip through `encrypt`/`decrypt`, and how `GetT20data` filters matches. Dates come from
 * `ago`, and private results are read back through `field`. The detail and match tests reuse
 * `MainScreenJobsTest.serve`, and the `StartApp` helpers follow started activities.
 */
package cyrerix.cricketfast.liveline.cricketscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;


import cyrerix.cricketfast.liveline.cricketscore.Appdata.Main2Activity;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.MatchDetail;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.NewsDetail;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Tools;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public calls Tools, Main2Activity and MatchDetail offer. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * Durations in milliseconds, used to place dates inside each relative-time range.
     */
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A WordPress-style date (with the T) that lies ms in the past. */
    static String ago(long ms) {
        // Formats local time with no zone, like the post dates the app reads; for example,
        // `ago(30_000)` lies half a minute back.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - ms));
    }

    static Object field(Object owner, String name) throws Exception {
        // `getDeclaredField` looks only at the owner's own class, so the field must be declared
        // there and not inherited.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void durationTimeStampNamesEachRange() {
        // Each offset sits inside one range, away from its edges: 90 minutes reads "1 hour ago",
        // 100 days "3 month ago" and 800 days "2 year ago", while a null or unparsable date gives
        // "".
        String[][] cases = {{"now", ago(30_000)}, {"10 minutes ago", ago(10 * MIN + 30_000)}, {"1 hour ago", ago(90 * MIN)},
                {"5 hours ago", ago(5 * HOUR + 30 * MIN)}, {"1 day ago", ago(30 * HOUR)}, {"10 days ago", ago(10 * DAY + HOUR)},
                {"3 month ago", ago(100 * DAY)}, {"2 year ago", ago(800 * DAY)}, {"", null}, {"", "last Tuesday"}};
        for (String[] c : cases) {
            // The input date is the assertion message, so a failure names the case that broke.
            assertEquals(c[1], c[0], Tools.getDurationTimeStamp(c[1]));
        }
    }

    @Test
    public void rateActionOpensTheMarketOrElseTheWebPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String id = activity.getPackageName();
        // With activity checking on, starting an intent that no installed activity resolves fails,
        // so only intents registered below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler";
        handler.activityInfo.name = "handler.View";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        // Only the web URL resolves at first, so `rateAction` has to fall back to it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, handler);

        new Tools(activity, activity).rateAction();   // no market app: the web page
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        // Exactly one activity is started per call.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        // Once the market URL also resolves, `rateAction` opens it instead of the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, handler);
        new Tools(activity, activity).rateAction();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goToDetailsActivityHandsThePostToNewsDetail() throws Exception {
        MainScreenJobsTest.serve(tmp, null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Tools.goToDetailsActivity(activity, NewsDetail.class, 7, ago(3 * DAY + HOUR), "https://cricketnews.example/p/7",
                "Rain &amp; Runs", "https://cricketnews.example/i.png", "<p>Body</p>", 1, "News");
        Intent sent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), sent.getComponent().getClassName());
        assertEquals(7, sent.getIntExtra("post_id", 0));
        assertEquals(1, sent.getIntExtra("post_cat_id", 0));
        // The four string extras are joined into one string so that a single assertion checks them
        // all.
        assertEquals("https://cricketnews.example/p/7 https://cricketnews.example/i.png <p>Body</p> News",
                sent.getStringExtra("post_link") + " " + sent.getStringExtra("post_image") + " "
                        + sent.getStringExtra("post_content") + " " + sent.getStringExtra("post_cat_name"));
        String screen = StartApp.screenText(StartApp.follow(activity));
        // Following the intent shows the title with "&amp;" decoded, and a date 3 days and 1 hour
        // back reads "3 days ago".
        assertTrue(screen, screen.contains("post_title: Rain & Runs\npost_date: 3 days ago\n"));
    }

    @Test
    public void encryptAndDecryptRoundTripUnderTheSameKeyOnly() throws Exception {
        String text = "https://schedule.example/v1/matches?type=odi&page=1&long=0123456789012345678901234567890123456789";
        String sealed = Main2Activity.encrypt(text, "a key of this test");
        assertTrue(sealed.contains("\n"));   // long enough for Base64 line breaks
        assertEquals(text, Main2Activity.decrypt(sealed, "a key of this test"));
        String other;
        // Under a wrong key, `decrypt` may either throw or return other text; both count as a
        // mismatch.
        try {
            other = Main2Activity.decrypt(sealed, "another key");
        } catch (Exception e) {
            other = null;
        }
        assertNotEquals(text, other);
    }

    @Test
    public void getT20dataKeepsTheMatchesWhoseNumbersSecondWordIsAsked() throws Exception {
        // Only k1 ("1st T20") and k3 ("3rd t20") have "T20" as the second word, case ignored. k4
        // would match too, but it loses its `flag2` below, and "Final" has no second word.
        String[][] numbers = {{"k1", "1st T20"}, {"k2", "2nd ODI"}, {"k3", "3rd t20"}, {"k4", "4th T20"}, {"k5", "5th Test"}, {"k6", "Final"}};
        JSONObject feed = new JSONObject();
        for (String[] n : numbers) {
            feed.put(n[0], MainScreenJobsTest.match(n[0], "1", "Laos", "Cuba").put("match_number", n[1]));
        }
        feed.getJSONObject("k4").remove("flag2");   // read by GetT20data: that match is skipped
        MainScreenJobsTest.serve(tmp, MainScreenJobsTest.FEED, feed.toString().getBytes());
        MatchDetail detail = new MatchDetail(RuntimeEnvironment.getApplication(), null);
        detail.GetT20data("T20");
        List<?> items = (List<?>) field(detail, "dataItem");
        // Filling the list happens off the calling thread, so the test waits until it is
        // non-empty.
        StartApp.waitFor(() -> !items.isEmpty());
        List<String> kept = new ArrayList<>();
        for (Object item : items) {
            // Each kept item is summed up as match number, series name and first team name.
            kept.add(field(item, "nmatch") + "/" + field(item, "series_name") + "/" + field(item, "t1name"));
        }
        assertEquals(List.of("1st T20/Series k1/k1-1", "3rd t20/Series k3/k3-1"), kept);
    }
}
