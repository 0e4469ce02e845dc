/*
 * Lays out posts as card rows plus a loading row, and asks its owner for the next page when the
 * last row is bound. Its list is the owner's own object, and a null entry marks the loading row.
 * isLoading blocks repeat page requests until setLoaded is called. isDataAvailable, set false by
 * the owner, blocks them until the owner sets it true again. Clicks on a card's container or on
 * its share icons go to one listener along with the row position, and images load through Glide.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.Tools;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Post;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;
import java.util.List;

public class HomePostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private PostViewHolder postViewHolder;
    /**
     * The constructor replaces this initial list with the caller's list.
     */
    private List<Post> posts = new ArrayList<>();
    private static final int VIEW_TYPE_COLLAPSED = 0;
    private static final int VIEW_TYPE_LOADING = 2;
    /**
     * Set when onLoadMore fires and cleared by setLoaded, so one bind pass cannot request the same
     * page twice.
     */
    private boolean isLoading;
    /**
     * Stays true until the owner reports an empty or failed page.
     */
    private boolean isDataAvailable = true;


    public HomePostAdapter(Context context, List<Post> models) {
        this.context = context;
        this.posts = models;
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView postTitle;
        public TextView postDate;
        public ImageView postImage;
        public View decorator;
        private ImageView postShare, shareWatsapp;
        private CardView viewContainer;
        private OnItemClickListener mOnItemClickListener;

        /**
         * The listener is copied in when the holder is made, so a listener set after holders exist
         * does not reach them.
         */
        public PostViewHolder(View v, OnItemClickListener mOnItemClickListener) {
            super(v);
            postTitle = v.findViewById(R.id.post_title);
            postDate = v.findViewById(R.id.post_date);
            postImage = v.findViewById(R.id.post_image);
            postShare = v.findViewById(R.id.post_share);
            shareWatsapp = v.findViewById(R.id.share_whatsapp);
            viewContainer = v.findViewById(R.id.view_container);
            decorator = v.findViewById(R.id.bottom_decorator);
            this.mOnItemClickListener = mOnItemClickListener;
            viewContainer.setOnClickListener(this);
            postShare.setOnClickListener(this);
            shareWatsapp.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position is read at click time, so inserts or removes made since the row was
                // bound are taken into account.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.psbar);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                View v2 = inflater.inflate(R.layout.item_loading_progress, parent, false);
                viewHolder = new LoadingViewHolder(v2);
                break;
            default:
                View v = inflater.inflate(R.layout.item_post, parent, false);
                viewHolder = new PostViewHolder(v, mOnItemClickListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // With 10 posts, binding position 9 meets 9 >= 9 and fires onLoadMore once. The
        // placeholder at position 10 binds while isLoading is still true, so it does not fire
        // again.
        if (position >= getItemCount() - 1 && !isLoading && isDataAvailable && mOnLoadMoreListener != null) {
            isLoading = true;
            mOnLoadMoreListener.onLoadMore();
        }
        if (holder instanceof PostViewHolder) {
            final PostViewHolder postViewHolder = (PostViewHolder) holder;
            Post post = posts.get(position);
            postViewHolder.postTitle.setText(HtmlCompat.fromHtml(post.getTitle().getRendered(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString());
            postViewHolder.postDate.setText(Tools.getDurationTimeStamp(post.getDate()));
            String url = null;
            // Every level of the featured-media chain is checked; if any level is missing or
            // empty, url stays null.
            if (post.getEmbedded().getWpFeaturedmedia() != null && post.getEmbedded().getWpFeaturedmedia().size() > 0 && post.getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails() != null && post.getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails().getSizes() != null && post.getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails().getSizes().getMedium() != null) {
                url = post.getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails().getSizes().getMedium().getSourceUrl();
            }
            // CenterCrop fills the view first, then RoundedCorners rounds the corners with a
            // 16-pixel radius.
            RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(16));
            if (url == null) {
                // Without an image URL the app icon is shown, with no crop or rounding.
                Glide.with(context).load(R.mipmap.ic_launcher).into(postViewHolder.postImage);
            } else {
                Glide.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false from either callback lets Glide carry on with its normal
                        // handling, placing the image or running its error path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                }).apply(requestOptions).into(postViewHolder.postImage);
            }
        }
        if (holder instanceof LoadingViewHolder) {
            final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder that the owner adds while a page loads.
        return posts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_COLLAPSED;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return posts == null ? 0 : posts.size();
    }

    public void setLoaded() {
        // The rebind this schedules can bind the last row again; while isDataAvailable holds, that
        // starts the next page, so a list shorter than the screen keeps paging.
        notifyDataSetChanged();
        isLoading = false;
    }

    public boolean setDataAvailable(final boolean dataAvailable) {
        isDataAvailable = dataAvailable;
        // Returns the value just stored.
        return isDataAvailable;
    }

}
