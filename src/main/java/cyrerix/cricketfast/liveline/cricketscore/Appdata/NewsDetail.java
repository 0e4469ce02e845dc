/*
 * Shows one news post whose fields arrive as Intent extras, using the keys
 * Tools.goToDetailsActivity writes. onCreate reads the extras, finds the views, sets up the
 * toolbar and fills in the title, relative date and image (loaded with Glide). It then renders the
 * HTML body in a WebView. A listener on the collapsing app bar shows the plain-text title only
 * when the bar is fully collapsed. The extras must be read before assignValues and webView, since
 * both use those fields.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cyrerix.cricketfast.liveline.cricketscore.R;

public class NewsDetail extends AppCompatActivity {

    private Toolbar mToolbar;
    private String postTitle, postDate, postImage, postLink, postContent, postCatName;
    private ImageView ivPostImage;
    private TextView tvPostTitle, tvPostDate;
    private WebView mWebView;
    private AppBarLayout mAppbar;
    public CollapsingToolbarLayout mCollapsingToolBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        // Extras are read first because assignValues, the toolbar title and webView all depend on
        // them.
        getIntentExtra();
        variableInitialize();
        setupToolbar();
        assignValues();
        // Html.fromHtml removes the markup, so the collapsed toolbar gets plain text.
        collapsingToolBarTitle(Html.fromHtml(postTitle).toString());
        webView(postContent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow is handled as a back press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void variableInitialize() {
        mCollapsingToolBar = findViewById(R.id.collapsing_toolbar);
        mToolbar = findViewById(R.id.toolbar);
        mAppbar = findViewById(R.id.appbarLayout);
        mWebView = findViewById(R.id.post_content);
        tvPostTitle = findViewById(R.id.post_title);

        tvPostDate = findViewById(R.id.post_date);
        ivPostImage = findViewById(R.id.post_image);
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            postDate = intent.getStringExtra("post_date");
            postLink = intent.getStringExtra("post_link");
            postTitle = intent.getStringExtra("post_title");
            postImage = intent.getStringExtra("post_image");
            postContent = intent.getStringExtra("post_content");
            postCatName = intent.getStringExtra("post_cat_name");
        }
    }

    private void setupToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // These calls show the up arrow, whose clicks reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void assignValues() {
        tvPostTitle.setText(Html.fromHtml(postTitle));
        // Gives a relative string such as "3 days ago", or "" when the date is missing or cannot
        // be parsed.
        tvPostDate.setText(Tools.getDurationTimeStamp(postDate));

        Glide.with(this)
                .asBitmap()
                .load(postImage)
                .into(ivPostImage);
    }

    private void collapsingToolBarTitle(final String title) {

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // The scroll range is read on the first callback, after layout, and then cached.
            // isShow records whether the title is currently set.
            int scrollRange = -1;
            boolean isShow = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // show the title only when the app bar is fully collapsed
                if (scrollRange + verticalOffset == 0) {
                    // The title is shown only at full collapse. For example, a range of 300 with
                    // an offset of -300 sums to 0 and shows it, while an offset of -150 does not.
                    mCollapsingToolBar.setTitle(title);
                    isShow = true;
                } else if (isShow) {
                    mCollapsingToolBar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    public void webView(String content) {
        // Both overrides only call super, so page loading behaves as default.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // The CSS prefix sets the text size and scales images and iframes to the view width, so
        // wide media does not scroll sideways.
        String text = "<style>h2{font-size:18px}p{font-size:18px}img{max-width:100%;height:auto;} iframe{width:100%}</style> " + content;
        WebSettings settings = mWebView.getSettings();
        // Scripts inside the post content can run.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels every navigation started from the page, so tapped links
                // do not load inside the view.
                return true;
            }
        });
        // A null base URL means relative links in the content have no base. The content is decoded
        // as UTF-8.
        mWebView.loadDataWithBaseURL(null, text, "text/html; charset=utf-8", "UTF-8", null);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
