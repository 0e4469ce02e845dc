package cyrerix.cricketfast.liveline.cricketscore;

import static cyrerix.cricketfast.liveline.cricketscore.StartApp.follow;
import static cyrerix.cricketfast.liveline.cricketscore.StartApp.settle;
import static cyrerix.cricketfast.liveline.cricketscore.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cyrerix.cricketfast.liveline.cricketscore.Splash.Activity.MainActivity;
import cyrerix.cricketfast.liveline.cricketscore.Splash.Activity.Second_Main_Activity;
import cyrerix.cricketfast.liveline.cricketscore.Splash.Activity.Splash_activity;
import cyrerix.cricketfast.liveline.cricketscore.Splash.Activity.WebActivity;
import cyrerix.cricketfast.liveline.cricketscore.Splash.servers.Appcon;
import cyrerix.cricketfast.liveline.cricketscore.Splash.servers.PreferencesUtils;
import cyrerix.cricketfast.liveline.cricketscore.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    /**
     * Two apps, so a screen showing this reply lists "Score Pad;Net Timer;". The tests compare the
     * stored cache to this exact text.
     */
    private static final String SERVER_APPS = "{\"data\":["
            + "{\"name\":\"Score Pad\",\"link\":\"https://apps.example/pad\",\"icon\":\"https://apps.example/pad.png\"},"
            + "{\"name\":\"Net Timer\",\"link\":\"https://apps.example/timer\",\"icon\":\"https://apps.example/timer.png\"}]}";
    /**
     * One app with an empty icon, so a screen showing the cache ("Old App;") can be told apart
     * from one showing a fresh reply.
     */
    private static final String CACHED_APPS = "{\"data\":[{\"name\":\"Old App\",\"link\":\"https://apps.example/old\",\"icon\":\"\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PreferencesUtils pref;

    @Before
    public void serveApps() throws Exception {
        // With appId "1" the path is "app-list.example/splash/1", the host of Appcon.BASE_URL
        // followed by splash/ and the id.
        File file = new File(folder.getRoot(), "app-list.example/splash/" + Appcon.appId);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), SERVER_APPS.getBytes("UTF-8"));
        StandInServer.start(folder.getRoot());
        // PreferencesUtils always opens "splash_prefs", so this instance sees what the activity
        // writes, and the reverse.
        pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screens act offline: the buttons toast "No Internet
        // Connection.." and the app list comes from the cache.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static String hoursAgo(int hours) {
        // The multiplication is done in long, so a large hour count cannot overflow int.
        // hoursAgo(5) falls inside the six-hour window and hoursAgo(7) falls outside it.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600_000L));
    }

    private static String shownApps(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.app_list);
        // RecyclerView binds rows only during a layout pass. Without measure and layout it has no
        // children and this helper would return "".
        list.measure(0, 0);
        list.layout(0, 0, 2000, 400);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText()).append(';');
        }
        // Each name is followed by ';', for example "Score Pad;Net Timer;". The result is "" when
        // no rows are bound.
        return names.toString();
    }

    private static Second_Main_Activity openSecond() {
        return Robolectric.buildActivity(Second_Main_Activity.class).setup().get();
    }

    @Test
    public void splashOpensMainAfterSixSecondsAndStartOpensSecondScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        // At 5.9 s nothing has started yet, and 0.2 s more passes the 6 s mark.
        settle(5900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        settle(200);
        assertTrue(splash.isFinishing());
        Activity main = follow(splash);
        assertEquals(MainActivity.class, main.getClass());

        main.findViewById(R.id.btn_start).performClick();
        Activity second = follow(main);
        assertEquals(Second_Main_Activity.class, second.getClass());

        second.onBackPressed();
        // Back on the second screen starts the Splash package's MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());

        // A splash left by back before its 6 s opens nothing afterwards.
        ActivityController<Splash_activity> left = Robolectric.buildActivity(Splash_activity.class).setup();
        // Back is pressed at 2 s and the splash is destroyed. The clock then runs to 7 s, past the
        // 6 s mark, and still no activity has been started.
        settle(2000);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        settle(5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void secondScreenButtonsOpenTheirTargetsAndNeedTheNetwork() {
        Second_Main_Activity second = openSecond();
        second.findViewById(R.id.btn_start).performClick();
        // This is the Appdata MainActivity, not the Splash MainActivity that the splash opens.
        assertEquals(cyrerix.cricketfast.liveline.cricketscore.Appdata.MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        second.findViewById(R.id.btn_more).performClick();
        Intent more = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Appcon.acc_link, more.getDataString());
        second.findViewById(R.id.btn_rate).performClick();
        assertEquals(Appcon.app_link, shadowOf(second).getNextStartedActivity().getDataString());
        second.findViewById(R.id.btn_privacy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        goOffline();
        // getNextStartedActivity consumes each intent, so null here means this click started
        // nothing. Resetting the toasts makes each check see only its own click's toast.
        for (int id : new int[]{R.id.btn_more, R.id.btn_rate, R.id.btn_privacy}) {
            ShadowToast.reset();
            second.findViewById(id).performClick();
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(second).getNextStartedActivity());
        }
    }

    @Test
    public void emptyCacheAsksTheServerStoresTheReplyAndShowsTheApps() throws Exception {
        Second_Main_Activity second = openSecond();
        // The reply arrives on another thread, so the looper is run until the rows match.
        waitFor(() -> shownApps(second).equals("Score Pad;Net Timer;"));
        assertEquals(SERVER_APPS, pref.getPrefString("splash1_json"));
        // The fetch time is stored beside the reply; the cache-age tests use its age.
        assertFalse(pref.getPrefString("time_of_get_app_splash").isEmpty());

        // A tap on an app opens its link.
        RecyclerView list = second.findViewById(R.id.app_list);
        list.getChildAt(1).performClick();
        assertEquals("https://apps.example/timer", shadowOf(second).getNextStartedActivity().getDataString());
    }

    @Test
    public void cacheYoungerThanSixHoursIsShownWithoutARequest() throws Exception {
        pref.setPrefString("splash1_json", CACHED_APPS);
        pref.setPrefString("time_of_get_app_splash", hoursAgo(5));
        Second_Main_Activity second = openSecond();
        waitFor(() -> shownApps(second).equals("Old App;"));
        // The pause leaves time for a request to arrive if one was sent. The unchanged list and
        // cache then show that no fetch replaced the cache.
        Thread.sleep(500);
        settle(100);
        assertEquals("Old App;", shownApps(second));
        assertEquals(CACHED_APPS, pref.getPrefString("splash1_json"));
    }

    @Test
    public void olderCacheIsFetchedAgainOnlineAndShownAsItIsOffline() throws Exception {
        pref.setPrefString("splash1_json", CACHED_APPS);
        pref.setPrefString("time_of_get_app_splash", hoursAgo(7));
        Second_Main_Activity online = openSecond();
        waitFor(() -> shownApps(online).equals("Score Pad;Net Timer;"));
        assertEquals(SERVER_APPS, pref.getPrefString("splash1_json"));

        // The first half overwrote the cache, so the stale cache is written again before going
        // offline.
        pref.setPrefString("splash1_json", CACHED_APPS);
        pref.setPrefString("time_of_get_app_splash", hoursAgo(7));
        goOffline();
        Second_Main_Activity offline = openSecond();
        waitFor(() -> shownApps(offline).equals("Old App;"));
    }

    @Test
    public void adsNeverFillAndTheScreenWorksOn() throws Exception {
        Second_Main_Activity second = openSecond();
        settle(100);
        assertTrue(ShadowLog.getLogsForTag("Starts").stream().anyMatch(log -> "No fill".equals(log.msg)));
        // After the failed load there is no interstitial, no native view in the container and no
        // dialog.
        assertFalse(second.interstitialAd.isAdLoaded());
        assertEquals(0, ((LinearLayout) second.findViewById(R.id.native_ad_container)).getChildCount());
        assertNull(second.dialog);
    }

    @Test
    public void webActivityLoadsThePrivacyPageAndSendsOtherSchemesOut() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(Appcon.privacy_link, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        // An https link returns false, so the WebView loads it itself and nothing else is started.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://app-list.example/terms.html"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // Any other scheme is sent out as an ACTION_VIEW intent carrying the URL, and true is
        // returned.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:help@app-list.example"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:help@app-list.example", out.getDataString());
        // A scheme that no installed app takes is neither loaded nor a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "whatsapp://send?text=hi"));

        // For a load error, the toast shows the error's description text.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", Appcon.privacy_link);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
