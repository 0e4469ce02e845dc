/*
 * Shows a vertical list of posts fetched page by page through RestApiClient, with pull-to-refresh
 * and endless loading. The fragment owns the posts list and gives the same list object to
 * HomePostAdapter, so each change made here is followed by an adapter notify. Page 1 loads when
 * the view is created. When the adapter binds its last row it calls back here, page_no is raised
 * and the next page is appended behind a null placeholder row. A refresh resets page_no to 1 and
 * replaces the list, and every request keeps its Call in one shared field.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter.HomePostAdapter;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.api.RestApiClient;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Post;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFragment extends Fragment {
    /**
     * Inflated layout; every view this fragment uses is looked up from it.
     */
    private View root_view;
    private Call<List<Post>> call = null;
    /**
     * Last page requested: starts at 1, is raised before each load-more and is set back to 1 by a
     * refresh.
     */
    private int page_no = 1;

    private LinearLayoutManager manager;

    public SwipeRefreshLayout refreshLayout;
    public HomePostAdapter adapter;

    public ProgressBar psBar;
    private RecyclerView recyclerView;
    public List<Post> posts = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root_view = inflater.inflate(R.layout.news_fragment, container, false);
        psBar = root_view.findViewById(R.id.ps_bar);

        // The first request is queued before variableInitialize runs. Its callbacks use adapter
        // and refreshLayout, which are set before this method returns, because enqueue only
        // delivers the result later.
        loadPostData(page_no);
        variableInitialize();
        itemClickListener();
        onLoadMoreListener();
        swipeRefresing();

        return root_view;
    }

    private void variableInitialize() {
        refreshLayout = root_view.findViewById(R.id.home_swipe);
        // The spinner shows while page 1 loads and is turned off by whichever callback of that
        // first request arrives.
        refreshLayout.setRefreshing(true);
        recyclerView = root_view.findViewById(R.id.post_rv);
        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        if (animator != null) {
            // Without change animations, the notifyDataSetChanged on every page does not
            // cross-fade rows that are already shown.
            animator.setSupportsChangeAnimations(false);
        }

        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The adapter holds this same list, so the adds and removes made here are exactly what it
        // displays.
        adapter = new HomePostAdapter(getActivity(), posts);
        recyclerView.setAdapter(adapter);

    }

    private void itemClickListener() {

        adapter.setOnItemClickListener(new HomePostAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final View v, final int position) {
                // Only post rows attach click listeners, so the item at this position is a real
                // Post and not the null placeholder.
                final Post obj = posts.get(position);
                switch (v.getId()) {
                    case R.id.view_container:
                        // from html to simple string
                        final String title = Html.fromHtml(obj.getTitle().getRendered()).toString();
                        final String content = Html.fromHtml(obj.getContent().getRendered()).toString();
                        break;
                }
            }
        });
    }

    private void onLoadMoreListener() {
        adapter.setOnLoadMoreListener(new HomePostAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // onLoadMore is called from inside onBindViewHolder. Posting defers the
                // placeholder insert until the bind pass ends, since RecyclerView does not accept
                // structural notifies while it computes a layout.
                recyclerView.post(new Runnable() {

                    @Override
                    public void run() {
                        page_no++;
                        loadMorePostData(page_no);
                    }
                });
            }
        });
    }

    private void swipeRefresing() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_no = 1;
                // A pending load-more is cancelled, so its page can't land in the refreshed list.
                call.cancel();
                // The refresh asks for page 1 with the same fixed arguments the other loads use.
                call = RestApiClient.getApiClient().getAllPost(2, 10,page_no);
                call.enqueue(new Callback<List<Post>>() {
                    @Override
                    public void onResponse(Response<List<Post>> response) {
                        if (response.isSuccess()) {
                            // The list is cleared only on a successful response, so a failed
                            // refresh keeps the posts already shown.
                            posts.clear();
                            List<Post> result = response.body();
                            if (result.size() > 0) {
                                posts.addAll(result);
                            }
                            // Paging starts again, even where an empty or failed page ended it.
                            adapter.setDataAvailable(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                    }
                });
            }
        });
    }

    private void loadPostData(int pageId) {
        call = RestApiClient.getApiClient().getAllPost(2, 10,pageId);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Response<List<Post>> response) {
                if (response.isSuccess()) {
                    // Posts are appended, so page 1 goes after anything already in the list.
                    posts.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    // setLoaded clears the adapter's isLoading flag, which lets the next bind of
                    // the last row request another page.
                    adapter.setLoaded();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // The progress bar is hidden on every outcome: success, error status or
                    // failure.
                    psBar.setVisibility(View.GONE);
                } else {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    psBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                psBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadMorePostData(int pageId) {
        // The null entry is the adapter's loading row. With 10 posts, the null lands at index 10
        // and notifyItemInserted(10) shows the spinner below them.
        posts.add(null);
        adapter.notifyItemInserted(posts.size() - 1);
        call = RestApiClient.getApiClient().getAllPost(2, 10,pageId);
        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Response<List<Post>> response) {
                if (response.isSuccess()) {
                    // The placeholder added above is taken off the end before the page is
                    // appended, so it never ends up between posts.
                    posts.remove(posts.size() - 1);
                    List<Post> result = response.body();
                    if (result.size() > 0) {
                        posts.addAll(result);
                    } else {
                        // An empty page means there are no more posts, and the adapter stops
                        // calling onLoadMore.
                        adapter.setDataAvailable(false);
                    }
                    adapter.setLoaded();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    // An error status also ends paging, and page_no stays at the page that failed.
                    posts.remove(posts.size() - 1);
                    adapter.setDataAvailable(false);
                    adapter.setLoaded();

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed page ends paging as an unsuccessful response does. After a cancel by
                // a refresh whose list came first, there is no placeholder left to remove.
                if (posts.remove(null)) {
                    adapter.setDataAvailable(false);
                }
                adapter.setLoaded();
                // getContext is null once the fragment is detached, and a toast needs a context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


}
