/*
 * Builds the main tabbed screen. onCreate sets the toolbar and starts loading an interstitial ad,
 * whose listener calls back into callhandler. It then fills two parallel lists of fragments and
 * titles, which TabsAdapter serves to the ViewPager and TabLayout. Tab order is the order of the
 * addTab calls. onDestroy releases the ad, and the menu's rate item is handed to Tools.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.Currentfragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.Newsfragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.Odifragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.T20fragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.Testfragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.VideoFragment;
import cyrerix.cricketfast.liveline.cricketscore.R;
import cyrerix.cricketfast.liveline.cricketscore.Splash.Activity.adlisterner1;

import java.util.ArrayList;

/**
 * Main screen: live matches, news, videos and the ODI, T20 and Test schedules as tabs.
 */
public class MainActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    /**
     * fr_list and titles are parallel: index i holds tab i's fragment and its label, so they must
     * only grow together, through addTab.
     */
    ArrayList<Fragment> fr_list;
    ArrayList<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The placement id comes from a string resource; loading runs in the background and
        // adlisterner1 receives the ad's events.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_fullscreen_id));
        interstitialAd.setAdListener(new adlisterner1(this));
        interstitialAd.loadAd();

        fr_list = new ArrayList<>();
        titles = new ArrayList<>();
        // Call order here is tab position: Live is tab 0 and Test is tab 5.
        addTab(new Currentfragment(), "Live");
        addTab(new Newsfragment(), "News");
        addTab(new VideoFragment(), "Videos");
        addTab(new Odifragment(), "ODI");
        addTab(new T20fragment(), "T20");
        addTab(new Testfragment(), "Test");

        ViewPager mViewPager = findViewById(R.id.pager);
        // The lists must be filled before the adapter is set, since getCount reads fr_list's size.
        mViewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        // setupWithViewPager makes one tab per page and labels each from getPageTitle.
        tabs.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        // Frees the interstitial along with the activity.
        interstitialAd.destroy();
        super.onDestroy();
    }

    private void addTab(Fragment fragment, String title) {
        fr_list.add(fragment);
        titles.add(title);
    }

    /**
     * Called by adlisterner1 once the interstitial has loaded; shows it only when it is loaded.
     */
    public void callhandler() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_rate) {
            new Tools(this, this).rateAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Being an inner class, it reads the activity's fr_list and titles directly;
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only
     * when a position has no fragment yet.
     */
    public class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the same instance built in onCreate, not a new fragment.
            return fr_list.get(position);
        }

        @Override
        public int getCount() {
            return fr_list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
