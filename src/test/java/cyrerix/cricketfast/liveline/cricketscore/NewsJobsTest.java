/*
 * Robolectric tests for the main screen's news and video tabs and the news detail screen, fed by
 * WordPress-style post JSON that `write` and `range` put under a temporary folder, which
 * `StandInServer` is started on before each test. A test writes the posts, opens a tab through
 * `openTab` (which sets `main`), waits for the fragment's `posts` list, and then checks ids, row
 * text, started intents, paging via `scrollToEnd` and refresh via `pull`. To record paging,
 * `watchInserts` must be registered after the first page has arrived and before scrolling, so that
 * `inserted` holds only the load-more rows. `hold` moves `RestApiClient.BASE_URL` to a local
 * socket whose single reply is released by a latch, which lets two tests control when a page
 * arrives.
 */
package cyrerix.cricketfast.liveline.cricketscore;

import static cyrerix.cricketfast.liveline.cricketscore.StartApp.follow;
import static cyrerix.cricketfast.liveline.cricketscore.StartApp.screenText;
import static cyrerix.cricketfast.liveline.cricketscore.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.Newsfragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.VideoFragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.MainActivity;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.NewsDetail;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.api.RestApiClient;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Post;
import cyrerix.cricketfast.liveline.cricketscore.standin.StandInServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /** A 4 x 3 PNG, the featured image the stand-in serves. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGP4z8AARww4OQD1MQv1NXv7ggAAAABJRU5ErkJggg==");
    /** Three days and two hours ago, in the site's local form. */
    private static final String DATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .format(new Date(System.currentTimeMillis() - (74 * 3600_000L)));

    /**
     * Root of the served tree: the posts file sits under a host directory and then the REST path,
     * and the images sit under `img.example`; the rule deletes it all after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Deleting this file is how the tests make the site answer 404, and rewriting it changes what
     * the next request returns.
     */
    private File postsFile;
    /**
     * Set by `openTab` or directly by a test; `fragment` searches this activity's fragment
     * manager.
     */
    private FragmentActivity main;
    /** Rows the list was told were inserted, as "position:post id" ("position:null" for the loading row). */
    private final List<String> inserted = new ArrayList<>();

    @Before
    public void serve() {
        postsFile = new File(folder.getRoot(), "cricketnews.example/wp-json/wp/v2/posts.json");
        postsFile.getParentFile().mkdirs();
        StandInServer.start(folder.getRoot());
    }

    private static String post(int id, int category, boolean image) {
        String title = (category == 1 ? "News " : "Video ") + id + " &amp; more";
        return "{\"id\":" + id + ",\"date\":\"" + DATE + "\",\"link\":\"https://cricketnews.example/" + id + "/\","
                + "\"title\":{\"rendered\":\"" + title + "\"},\"content\":{\"rendered\":\"<p>Story " + id + "</p>\"},"
                + "\"categories\":[" + category + "],\"_embedded\":{\"wp:term\":[[{\"id\":" + category
                + ",\"name\":\"" + (category == 1 ? "News" : "Videos") + "\"}],[]]"
                + (image ? ",\"wp:featuredmedia\":[{\"media_details\":{\"sizes\":{\"medium\":{\"source_url\":"
                + "\"https://img.example/" + id + ".png\"}}}}]" : "") + "}}";
    }

    /** Posts from..to of the category as array items, each image served; ids 2 and 102 have none. */
    private String range(int category, int from, int to) throws Exception {
        List<String> items = new ArrayList<>();
        for (int id = from; id <= to; id++) {
            // Only ids whose last two digits are 02 lack an image: 2 % 100 is 2, so it has none,
            // while 12 % 100 is 12, so it has one.
            items.add(post(id, category, id % 100 != 2));
            // The PNG file is written for every id, including those whose post names no image, so
            // every URL a post can name is answerable.
            File image = new File(folder.getRoot(), "img.example/" + id + ".png");
            image.getParentFile().mkdirs();
            Files.write(image.toPath(), PNG);
        }
        // Items are joined without brackets so callers can mix several ranges and hand-written
        // items before `write` wraps the whole in one array.
        return String.join(",", items);
    }

    private void write(String... items) throws Exception {
        // With no arguments this writes "[]", the empty page that tests use to end paging or to
        // empty a list on refresh.
        Files.write(postsFile.toPath(), ("[" + String.join(",", items) + "]").getBytes("UTF-8"));
    }

    /** Opens the main screen and selects the tab as a swipe or tab tap does. */
    private <T extends Fragment> T openTab(int tab, Class<T> type) {
        // `setup()` takes the activity through create, start and resume; the pager change and the
        // idle looper then make the tab's fragment build its view and start its first request.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
        idle();
        return fragment(type);
    }

    /**
     * Returns the first attached fragment of the type and fails with an `AssertionError` if none
     * exists; it needs `main` to be set already.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    private static void idle() {
        // Robolectric's main looper is paused, so posted work such as adapter updates and scroll
        // callbacks runs only when this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.post_rv);
    }

    /**
     * Logs one entry per inserted range, reading the post at the range's first position after the
     * insert, so a null there marks the loading row; for example, a loading row added after ten
     * posts gives "10:null".
     */
    private void watchInserts(RecyclerView.Adapter<?> adapter, List<Post> posts) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + ":" + (posts.get(start) == null ? "null" : posts.get(start).getId()));
            }
        });
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row is what the tests use to set off load-more; the idle call lets
        // the scroll listener run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /**
     * Null entries, the loading row, print as "null"; `trim` removes the trailing space, and an
     * empty list gives "".
     */
    private static String ids(List<Post> posts) {
        StringBuilder ids = new StringBuilder();
        for (Post post : posts) {
            ids.append(post == null ? "null" : post.getId()).append(' ');
        }
        return ids.toString().trim();
    }

    /** Pulls the list down as a finger does, far enough to refresh. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The list is scrolled to the top first, because the refresh layout only takes the drag
        // when its child cannot scroll up any further.
        RecyclerView list = layout.findViewById(R.id.post_rv);
        list.scrollToPosition(0);
        idle();
        // Every event reuses one timestamp. After the down at y=10, ten moves follow (70, 130, …
        // 610), a 600-pixel drag, and the up lands at 610.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 70; y <= 610; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 610, 0));
        idle();
        // Fails at once if the drag did not start a refresh, before the listener step below.
        assertTrue(layout.isRefreshing());
        // Robolectric draws nothing, so the spinner's move into place never ends by itself: end it
        // as the draw pass would, which tells the refresh listener.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Every child other than the list gets the animation end; that is the spinner view the
        // layout adds.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) != list) {
                end.invoke(layout.getChildAt(i));
            }
        }
    }

    /** What Glide was asked to show in the post_image under root, once it shows. */
    private static Object shownImage(View root) throws Exception {
        // Reads the model of the Glide request kept in the image view's tag through reflection: a
        // URL string, a resource id, or "" when a post has no image.
        ImageView image = root.findViewById(R.id.post_image);
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        // An empty model is not waited on, because no drawable is expected to arrive for it; any
        // other model blocks until the drawable is set.
        if (!"".equals(model.get(request))) {
            waitFor(() -> image.getDrawable() != null);
        }
        return model.get(request);
    }

    @Test
    public void newsTabListsFirstPageAndRowTapOpensDetail() throws Exception {
        // Twelve news posts and one video (101) are served; only ten news ids show, which is the
        // first page size these tests expect everywhere.
        write(range(1, 1, 12), post(101, 2, true));
        Newsfragment news = openTab(1, Newsfragment.class);
        waitFor(() -> news.posts.size() > 0);
        assertEquals("1 2 3 4 5 6 7 8 9 10", ids(news.posts));
        assertEquals(View.GONE, news.psBar.getVisibility());
        assertFalse(news.refreshLayout.isRefreshing());
        String screen = screenText(main);
        // `DATE` lies 74 hours back, which the list shows as "3 days ago"; the title is shown with
        // "&amp;" decoded.
        assertTrue(screen, screen.contains("post_title: News 1 & more\npost_date: 3 days ago\n"));

        RecyclerView list = list(news);
        // Opening the share menu and tapping WhatsApp must start no activity here, as the null
        // check below asserts.
        list.getChildAt(0).findViewById(R.id.post_share).performClick();
        list.getChildAt(0).findViewById(R.id.share_whatsapp).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.view_container).performClick();
        Intent open = shadowOf(main).peekNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("post_id", 0));
        assertEquals(DATE, open.getStringExtra("post_date"));
        assertEquals("https://cricketnews.example/1/", open.getStringExtra("post_link"));
        // The intent carries the title still escaped; only the detail screen decodes it, as the
        // follow below shows.
        assertEquals("News 1 &amp; more", open.getStringExtra("post_title"));
        assertEquals("https://img.example/1.png", open.getStringExtra("post_image"));
        assertEquals("<p>Story 1</p>", open.getStringExtra("post_content"));
        assertEquals(1, open.getIntExtra("post_cat_id", 0));
        assertEquals("News", open.getStringExtra("post_cat_name"));
        assertTrue(screenText(follow(main)).contains("post_title: News 1 & more\n"));
    }

    @Test
    public void videoTabListsCategoryTwoPagesOnAndRowTapOpensNothing() throws Exception {
        // Thirteen videos and one news post are served; the video tab lists only category 2, again
        // ten to a page.
        write(range(2, 101, 113), post(1, 1, true));
        VideoFragment videos = openTab(2, VideoFragment.class);
        waitFor(() -> videos.posts.size() > 0);
        assertEquals("101 102 103 104 105 106 107 108 109 110", ids(videos.posts));
        assertEquals(View.GONE, videos.psBar.getVisibility());
        assertTrue(screenText(main).contains("post_title: Video 101 & more\npost_date: 3 days ago\n"));
        RecyclerView list = list(videos);
        // Tapping a video row or its share button starts nothing, unlike a news row.
        list.getChildAt(0).findViewById(R.id.view_container).performClick();
        list.getChildAt(0).findViewById(R.id.post_share).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());

        watchInserts(videos.adapter, videos.posts);
        scrollToEnd(list);
        // The loading row goes in at position 10, just after the ten loaded videos, before page 2
        // replaces it with 111–113.
        assertEquals("[10:null]", inserted.toString());
        waitFor(() -> videos.posts.size() == 13);
        assertEquals("101 102 103 104 105 106 107 108 109 110 111 112 113", ids(videos.posts));

        // A refresh whose first page is empty clears the list; the idle call lets the RecyclerView
        // drop its child views.
        write(); // an empty first page empties the list
        pull(videos.refreshLayout);
        waitFor(() -> !videos.refreshLayout.isRefreshing());
        assertTrue(videos.posts.isEmpty());
        idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void newsDetailShowsThePostAndUpReturns() throws Exception {
        write(range(1, 1, 3));
        Newsfragment news = openTab(1, Newsfragment.class);
        waitFor(() -> news.posts.size() == 3);
        list(news).getChildAt(0).findViewById(R.id.view_container).performClick();
        NewsDetail detail = (NewsDetail) follow(main);
        assertTrue(screenText(detail).contains("post_title: News 1 & more\npost_date: 3 days ago\n"));
        assertEquals("https://img.example/1.png", shownImage(detail.getWindow().getDecorView()));
        WebView web = detail.findViewById(R.id.post_content);
        // The WebView gets the content after a style block, loaded with a base URL, with
        // JavaScript enabled.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith("</style> <p>Story 1</p>"));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        CollapsingToolbarLayout bar = detail.findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBar = detail.findViewById(R.id.appbarLayout);
        // While the app bar is expanded the collapsing toolbar shows a single space; collapsing it
        // shows the decoded title, and expanding it again restores the space.
        assertEquals(" ", bar.getTitle().toString());
        appBar.setExpanded(false, false);
        idle();
        assertEquals("News 1 & more", bar.getTitle().toString());
        appBar.setExpanded(true, false);
        idle();
        assertEquals(" ", bar.getTitle().toString());

        // The toolbar's home item finishes the detail activity.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void postWithoutFeaturedMediaShowsLauncherIconAndOpensWithEmptyImage() throws Exception {
        write(range(1, 1, 3));
        Newsfragment news = openTab(1, Newsfragment.class);
        waitFor(() -> news.posts.size() == 3);
        RecyclerView list = list(news);
        assertEquals("https://img.example/1.png", shownImage(list.getChildAt(0)));
        // Post 2 has no featured media, so its row asks Glide for the launcher icon resource
        // instead of a URL.
        assertEquals(R.mipmap.ic_launcher, shownImage(list.getChildAt(1)));

        list.getChildAt(1).findViewById(R.id.view_container).performClick();
        Intent open = shadowOf(main).peekNextStartedActivity();
        assertEquals(2, open.getIntExtra("post_id", 0));
        // The intent carries "" as the image for that post, and the detail screen passes it to
        // Glide as-is.
        assertEquals("", open.getStringExtra("post_image"));
        NewsDetail detail = (NewsDetail) follow(main);
        assertEquals("", shownImage(detail.getWindow().getDecorView()));
        // Waits half a second to show that no drawable arrives later for the empty model.
        StartApp.settle(500);
        assertNull(((ImageView) detail.findViewById(R.id.post_image)).getDrawable());
        assertTrue(screenText(detail).contains("post_title: News 2 & more\n"));
    }

    @Test
    public void newsPagingAddsLoadingRowThenNextPagesUntilAnEmptyPage() throws Exception {
        // Twenty-three posts give page 1 (1–10), page 2 (11–20), page 3 (21–23) and an empty page
        // 4. Each page first adds a loading row, at positions 10, 20 and 23, and each reply
        // removes that row again.
        write(range(1, 1, 23));
        Newsfragment news = openTab(1, Newsfragment.class);
        waitFor(() -> news.posts.size() == 10);
        watchInserts(news.adapter, news.posts);
        RecyclerView list = list(news);
        scrollToEnd(list);
        assertEquals("[10:null]", inserted.toString());
        waitFor(() -> news.posts.size() == 20 && !news.posts.contains(null));
        assertEquals(11, news.posts.get(10).getId());
        scrollToEnd(list);
        waitFor(() -> news.posts.size() == 23 && !news.posts.contains(null));
        scrollToEnd(list);
        assertEquals("[10:null, 20:null, 23:null]", inserted.toString());
        waitFor(() -> !news.posts.contains(null));
        assertEquals(23, news.posts.size());

        // The empty page ended the paging: more posts on the site are not asked for.
        write(range(1, 1, 40));
        scrollToEnd(list);
        assertEquals("[10:null, 20:null, 23:null]", inserted.toString());
    }

    @Test
    public void errorAndFailedPagesEndPagingUntilARefresh() throws Exception {
        // Fifteen news posts and ten videos, then an item with a non-numeric id in category 2,
        // which becomes the eleventh video.
        String posts = range(1, 1, 15) + "," + range(2, 101, 110);
        // The 11th video has no number for its id: page 2 of the videos cannot be read.
        write(posts, "{\"id\":\"x\",\"categories\":[2]}");
        Newsfragment news = openTab(1, Newsfragment.class);
        VideoFragment videos = fragment(VideoFragment.class);
        waitFor(() -> news.posts.size() == 10 && videos.posts.size() == 10);

        // With the file gone, the news tab's page 2 gets a 404: its loading row is removed, and
        // even after the file returns, the next scroll adds no new row.
        assertTrue(postsFile.delete()); // the site answers 404
        watchInserts(news.adapter, news.posts);
        scrollToEnd(list(news));
        waitFor(() -> !news.posts.contains(null));
        assertEquals(10, news.posts.size());
        write(posts);
        scrollToEnd(list(news));
        assertEquals("[10:null]", inserted.toString());

        write(posts, "{\"id\":\"x\",\"categories\":[2]}");
        scrollToEnd(list(videos));
        // A page that cannot be read shows an "error" toast and keeps the ten videos already
        // loaded.
        waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("101 102 103 104 105 106 107 108 109 110", ids(videos.posts));
        scrollToEnd(list(videos)); // the loading row is gone and nothing more is asked for
        assertFalse(videos.posts.contains(null));

        // A refresh pages on again; the news's next page then fails and goes the same way.
        write(posts, range(2, 111, 112), "{\"id\":\"x\",\"categories\":[1]}");
        pull(videos.refreshLayout);
        waitFor(() -> !videos.refreshLayout.isRefreshing());
        scrollToEnd(list(videos));
        waitFor(() -> videos.posts.size() == 12 && !videos.posts.contains(null));
        pull(news.refreshLayout);
        waitFor(() -> !news.refreshLayout.isRefreshing());
        // The toast log is cleared so that the wait below sees only the news tab's own error.
        ShadowToast.reset();
        scrollToEnd(list(news));
        waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 2 3 4 5 6 7 8 9 10", ids(news.posts));
    }

    /**
     * Points the news site at a server that answers its next request, with body (or by hanging up
     * when null), only once the latch is let go, as a slow site does.
     */
    private static CountDownLatch hold(String body) throws Exception {
        // Port 0 picks a free loopback port, and the backlog of one is enough for the single
        // request served.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        CountDownLatch go = new CountDownLatch(1);
        new Thread(() -> {
            try (ServerSocket s = server; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                // Request headers are read up to the blank line, so the reply is sent only after
                // the whole request has arrived and the latch is released.
                while (!in.readLine().isEmpty()) {
                }
                go.await();
                // A null body closes the connection with no reply, which the app sees as a failed
                // request.
                if (body != null) {
                    c.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body).getBytes());
                }
            } catch (Exception e) {
                // the app hung up first
            }
        }).start();
        // Every request after this one goes to the held socket until something sets `BASE_URL`
        // back.
        RestApiClient.BASE_URL = "http://127.0.0.1:" + server.getLocalPort() + "/";
        return go;
    }

    @Test
    public void refreshDuringLoadMoreShowsTheNewFirstPageAloneAndPagesOn() throws Exception {
        // Twenty videos are served; the first page (101–110) loads normally before page 2 is held.
        write(range(2, 101, 120));
        VideoFragment videos = openTab(2, VideoFragment.class);
        waitFor(() -> videos.posts.size() == 10);
        CountDownLatch page2 = hold("[" + range(2, 111, 120) + "]");
        scrollToEnd(list(videos));
        // Starting `StandInServer` again lets the refresh below read the rewritten folder
        // (131–150), while the old page-2 request still waits on the held socket.
        StandInServer.start(folder.getRoot());
        write(range(2, 131, 150));
        pull(videos.refreshLayout);
        waitFor(() -> !videos.refreshLayout.isRefreshing());
        page2.countDown(); // the old page 2 comes late
        // Gives the late reply time to come in on its own thread before the idle call delivers any
        // result to the list.
        Thread.sleep(300);
        idle();
        // Only the new first page shows: the late old page 2 (111–120) is not appended to it.
        assertEquals("131 132 133 134 135 136 137 138 139 140", ids(videos.posts));
        scrollToEnd(list(videos));
        waitFor(() -> videos.posts.size() == 20 && !videos.posts.contains(null));
        // Paging continues from the refreshed data, so page 2 starts at 141.
        assertEquals(141, videos.posts.get(10).getId());
    }

    @Test
    public void loadMoreFailingAfterTheScreenIsLeftEndsQuietly() throws Exception {
        write(range(2, 101, 120));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        VideoFragment videos = fragment(VideoFragment.class);
        waitFor(() -> videos.posts.size() == 10);
        CountDownLatch hangUp = hold(null);
        scrollToEnd(list(videos));
        // The activity is destroyed while the load-more request is still held; only then does the
        // server hang up.
        screen.pause().stop().destroy();
        hangUp.countDown();
        // The loading row is still removed after the screen is gone, and no error toast appears.
        waitFor(() -> !videos.posts.contains(null));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndKeepsPostsOnError() throws Exception {
        // Thirteen posts: page 1 plus three from page 2, so the refresh below has to replace a
        // list longer than one page.
        write(range(1, 1, 13));
        Newsfragment news = openTab(1, Newsfragment.class);
        waitFor(() -> news.posts.size() == 10);
        scrollToEnd(list(news));
        waitFor(() -> news.posts.size() == 13);

        write(range(1, 31, 52));
        pull(news.refreshLayout);
        waitFor(() -> !news.refreshLayout.isRefreshing());
        // The refresh replaces the whole list with the new first page, 31–40.
        assertEquals("31 32 33 34 35 36 37 38 39 40", ids(news.posts));
        assertTrue(screenText(main).contains("post_title: News 31 & more\n"));
        scrollToEnd(list(news)); // paging starts again at page 2
        waitFor(() -> news.posts.size() == 20 && !news.posts.contains(null));
        assertEquals(41, news.posts.get(10).getId());

        // A refresh that gets a 404 leaves the twenty posts already shown.
        assertTrue(postsFile.delete()); // a failed refresh keeps the list
        pull(news.refreshLayout);
        waitFor(() -> !news.refreshLayout.isRefreshing());
        assertEquals(20, news.posts.size());

        write(); // an empty first page empties it
        pull(news.refreshLayout);
        waitFor(() -> !news.refreshLayout.isRefreshing());
        assertTrue(news.posts.isEmpty());
        idle();
        assertEquals(0, list(news).getChildCount());
    }

    @Test
    public void firstPageErrorOrFailureStopsSpinners() throws Exception {
        // No posts file exists yet, so both tabs' first requests get a 404; both spinners must
        // still stop and both lists stay empty.
        Newsfragment news = openTab(1, Newsfragment.class); // no posts file: 404
        VideoFragment videos = fragment(VideoFragment.class);
        waitFor(() -> news.psBar.getVisibility() == View.GONE && videos.psBar.getVisibility() == View.GONE);
        assertFalse(news.refreshLayout.isRefreshing() || videos.refreshLayout.isRefreshing());
        assertTrue(news.posts.isEmpty() && videos.posts.isEmpty());

        // A single object instead of an array: a new activity's first requests fail to parse and
        // must end the same way as the 404.
        write("{\"id\":\"x\",\"categories\":[1,2]}"); // a reply that is no list of posts
        Newsfragment news2 = openTab(1, Newsfragment.class);
        VideoFragment videos2 = fragment(VideoFragment.class);
        waitFor(() -> news2.psBar.getVisibility() == View.GONE && videos2.psBar.getVisibility() == View.GONE);
        assertFalse(news2.refreshLayout.isRefreshing() || videos2.refreshLayout.isRefreshing());
        assertTrue(news2.posts.isEmpty() && videos2.posts.isEmpty());
    }
}
