/*
 * Shows one live match in three swipeable tabs: commentary, live score and full scorecard. The
 * match data comes from the static list in temp, which this class shares. onCreate shows a
 * blocking progress dialog, and allocation wires up the toolbar and views and builds the fragment
 * list. getIntentdata then attaches the pager adapter and sets the marquee title from the first
 * match, but only when the shared list is non-empty. The title view and context are exposed as
 * statics for other classes and are nulled in onDestroy.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.Commentaryfragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Temp.temp;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;

public class MatchLiveLine extends AppCompatActivity {
    /**
     * Static so that other classes can update the title. It is cleared in onDestroy.
     */
    public static TextView matchTitle;
    public static FullScore fullscore;
    public static Context context;
    /**
     * Same list object as temp.liveMatchDetailsArrayList, not a copy.
     */
    static ArrayList<LiveMatchDetails> liveMatchDetailsArrayList;
    /**
     * Stays -1 until a non-empty list is shown, then becomes 0, the first match.
     */
    static int this_match = -1;
    TabsAdapter adapter;
    ViewPager mViewPager;
    private TabLayout tabs;
    ArrayList<Fragment> fr_list;
    NavigationView navigationView;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_appbar);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // allocation must run before getIntentdata, because it sets the list and fr_list that
        // getIntentdata reads.
        allocation();
        context = this;
        getIntentdata();
    }

    private void getIntentdata() {
        // When the list is empty, no adapter is attached and the tabs stay blank, but the dialog
        // is still dismissed below.
        if (liveMatchDetailsArrayList.size() > 0) {

            adapter = new TabsAdapter(getSupportFragmentManager(), fr_list);
            mViewPager.setAdapter(adapter);
            mViewPager.addOnPageChangeListener(new MatchPageChangeListener());
            tabs.setupWithViewPager(mViewPager);
            // Index 1 is the "Live Match" tab, so the screen opens there rather than on
            // commentary.
            mViewPager.setCurrentItem(1);

            this_match = 0;
            matchTitle.setText(liveMatchDetailsArrayList.get(0).getTitle());
            // Marquee scrolling needs the view to be selected and single-line, which the next two
            // calls set.
            matchTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            matchTitle.setSelected(true);
            matchTitle.setSingleLine(true);

        }
        progressDialog.dismiss();
    }

    private void allocation() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//for back button

        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }


        });

        matchTitle = findViewById(R.id.match_title);
        liveMatchDetailsArrayList = temp.liveMatchDetailsArrayList;

        mViewPager = findViewById(R.id.pager);
        tabs = findViewById(R.id.tabs);


        tabs.setTabTextColors(Color.parseColor("#c8e3fc"), Color.parseColor("#ffffff"));
        tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));

        // The order of fragments here must match the titles in getPageTitle: 0 is commentary, 1 is
        // the live score and 2 is the scorecard.
        fr_list = new ArrayList<>();

        fr_list.add(new Commentaryfragment());
        fr_list.add(new scoreBoard());
        fr_list.add(new FullScore());


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is cancelled when the screen leaves the foreground, so it does not stay on
        // top after a pause.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the statics stops other classes from using this finished activity's context or
        // view.
        context = null;
        matchTitle = null;
    }


    /**
     * A page-change listener whose callbacks do nothing.
     */
    class MatchPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Serves the prebuilt fragment instances by position. The page count comes from the list size.
     */
    public class TabsAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fr_list;

        TabsAdapter(FragmentManager fm, ArrayList<Fragment> fr_list) {
            super(fm);
            this.fr_list = fr_list;
        }

        @Override
        public Fragment getItem(int position) {
            return fr_list.get(position);
        }

        @Override
        public int getCount() {
            return fr_list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond 2 have no title and return null.
            if (position == 0) {
                return "Commentary";
            } else if (position == 1) {
                return "Live Match";
            } else if (position == 2) {
                return "Scorecard";
            } else
                return null;

        }

    }
}
