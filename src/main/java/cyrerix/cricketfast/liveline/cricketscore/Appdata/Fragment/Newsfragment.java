/*
 * Shows a paged list of posts fetched through RestApiClient, with pull-to-refresh and load-more.
 * The first page is requested when the view is built. The adapter's load-more callback then asks
 * for the next page and appends it behind a null placeholder row, while a swipe resets to page one
 * and replaces the list. All three paths share posts, page_no and call: every change to posts is
 * followed by an adapter notify call, and call holds the latest request so a refresh can cancel
 * it. A click on a post gathers its fields and opens NewsDetail.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.NewsDetail;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Tools;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter.HomePostAdapter;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.api.RestApiClient;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Post;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Newsfragment extends Fragment {

    public HomePostAdapter adapter;
    private View root_view;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    /**
     * Latest request from any of the three load paths; loadPostData sets it in onCreateView, so it
     * is non-null by the time the refresh listener cancels it.
     */
    private Call<List<Post>> call = null;
    /**
     * Last page requested: starts at 1, grows by one per load-more and goes back to 1 on refresh.
     */
    private int page_no = 1;
    /**
     * Passed to HomePostAdapter and changed only here, each change followed by a notify call; a
     * null entry stands for the loading row.
     */
    public List<Post> posts = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    /**
     * Hidden only by loadPostData's callback, whether the first page loads or fails.
     */
    public ProgressBar psBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        root_view = inflater.inflate(R.layout.news_fragment, container, false);

        psBar = root_view.findViewById(R.id.ps_bar);
        // The first page is enqueued before variableInitialize creates adapter and refreshLayout,
        // and its callback uses both, so it relies on being delivered after this method returns.
        loadPostData(page_no);
        // variableInitialize must come before itemClickListener and onLoadMoreListener, which
        // register on the adapter it creates, and before swipeRefresing, which uses refreshLayout.
        variableInitialize();
        itemClickListener();
        onLoadMoreListener();
        swipeRefresing();

        return root_view;
    }


    private void variableInitialize() {

        refreshLayout = root_view.findViewById(R.id.home_swipe);
        // The refresh indicator is turned on here and turned off by whichever response or failure
        // handler runs next.
        refreshLayout.setRefreshing(true);

        recyclerView = root_view.findViewById(R.id.post_rv);
        recyclerView.setHasFixedSize(true);
        // Change animations are turned off so changed rows are redrawn in place rather than
        // cross-faded; the null check covers a RecyclerView with no animator.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }

        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The adapter is given posts, so the code below changes posts and then tells the adapter
        // through a notify call.
        adapter = new HomePostAdapter(getActivity(), posts);
        recyclerView.setAdapter(adapter);

    }

    private void itemClickListener() {

        adapter.setOnItemClickListener((view, position) -> {

            int post_id = posts.get(position).getId();
            String post_date = posts.get(position).getDate();
            String post_url = posts.get(position).getLink();
            String post_title = posts.get(position).getTitle().getRendered();
            String post_img_url = "";

            // The image URL stays empty unless every level from the featured-media list down to
            // its medium size exists; only the first media entry is used.
            if (posts.get(position).getEmbedded().getWpFeaturedmedia() != null) {
                if (posts.get(position).getEmbedded().getWpFeaturedmedia().size() > 0) {
                    if (posts.get(position).getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails() != null) {
                        if (posts.get(position).getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails().getSizes() != null) {
                            if (posts.get(position).getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails().getSizes().getMedium() != null) {
                                post_img_url = posts.get(position).getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails().getSizes().getMedium().getSourceUrl();
                            }
                        }
                    }
                }
            }

            String post_content = posts.get(position).getContent().getRendered();
            // Term id and name are taken from the first entry of the first term group.
            int term_id = posts.get(position).getEmbedded().getWpTerm().get(0).get(0).getId();
            String term_name = posts.get(position).getEmbedded().getWpTerm().get(0).get(0).getName();

            // Only a click whose view is view_container opens NewsDetail; the fields above are
            // read for any clicked view.
            if (view.getId() == R.id.view_container)
                Tools.goToDetailsActivity(getActivity(), NewsDetail.class, post_id, post_date, post_url, post_title, post_img_url, post_content, term_id, term_name);
        });


    }


    private void onLoadMoreListener() {
        adapter.setOnLoadMoreListener(() -> {
            // The page change is posted to the RecyclerView so the placeholder insert runs after
            // the adapter's callback returns, not inside it. Example: with page 1 shown, the first
            // load-more asks for page 2.
            recyclerView.post(() -> {
                page_no += 1;
                loadMorePostData(page_no);
            });
        });
    }

    private void swipeRefresing() {
        refreshLayout.setOnRefreshListener(() -> {
            // page_no goes back to 1 so the first load-more after a refresh asks for page 2.
            page_no = 1;
            // A pending load-more is cancelled, so its page can't land in the refreshed list.
            call.cancel();

            call = RestApiClient.getApiClient().getAllPost(1, 10, page_no);
            call.enqueue(new Callback<List<Post>>() {
                @Override
                public void onResponse(@NonNull Response<List<Post>> response) {
                    if (response.isSuccess()) {
                        // The list is cleared only on success, so a failed refresh keeps the posts
                        // already shown.
                        posts.clear();
                        List<Post> items = response.body();
                        if (items.size() > 0) {
                            posts.addAll(items);

                        }
                        // Paging starts again, even where an empty or failed page ended it.
                        adapter.setDataAvailable(true);
                        adapter.notifyDataSetChanged();

                    } else {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                    }

                    // This check turns the indicator off after a success; in the else branch it is
                    // already off.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }

                }

                @Override
                public void onFailure(@NonNull Throwable t) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });

        });
    }

    /**
     * Loads one page into posts and hides both loading indicators; it is only called for the first
     * page, from onCreateView. Unlike load-more, it adds no placeholder and never turns paging
     * off.
     */
    private void loadPostData(int page_no) {
        call = RestApiClient.getApiClient().getAllPost(1, 10, page_no);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(@NonNull Response<List<Post>> response) {
                if (response.isSuccess()) {
                    posts.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    adapter.setLoaded();

                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    psBar.setVisibility(View.GONE);

                } else {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    psBar.setVisibility(View.GONE);
                }
            }

            // A failure only resets the indicators; posts stays as it was and no message is shown.
            @Override
            public void onFailure(@NonNull Throwable t) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                psBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Appends page page_no behind a null placeholder row. The placeholder comes out before the
     * page's posts go in, an empty or unsuccessful page calls setDataAvailable(false) to end
     * paging, and setLoaded runs on every path.
     */
    private void loadMorePostData(int page_no) {

        // Placeholder item shown while the next page loads
        posts.add(null);
        adapter.notifyItemInserted(posts.size() - 1);

        call = RestApiClient.getApiClient().getAllPost(1, 10, page_no);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(@NonNull Response<List<Post>> response) {
                if (response.isSuccess()) {
                    // The last entry is taken to be the placeholder added above, so the new posts
                    // follow the real ones. Example: 10 posts plus the placeholder make 11
                    // entries; removing index 10 leaves 10, and a page of 10 brings it to 20.
                    posts.remove(posts.size() - 1);
                    List<Post> itemsList = response.body();
                    if (itemsList.size() > 0) {
                        posts.addAll(itemsList);

                    } else {
                        // An empty page means there is nothing beyond it, so paging stays off
                        // until a refresh turns it back on.
                        adapter.setDataAvailable(false);
                    }

                    adapter.setLoaded();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }


                } else {
                    // An unsuccessful response also drops the placeholder and ends paging, but
                    // leaves the refresh indicator as it is.
                    posts.remove(posts.size() - 1);
                    adapter.setDataAvailable(false);
                    adapter.setLoaded();
                }
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // A failed page ends paging as an unsuccessful response does. After a cancel by
                // a refresh whose list came first, there is no placeholder left to remove.
                if (posts.remove(null)) {
                    adapter.setDataAvailable(false);
                }
                adapter.setLoaded();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
