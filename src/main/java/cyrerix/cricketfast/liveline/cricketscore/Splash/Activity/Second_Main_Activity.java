/*
 * Hub screen reached after the splash: it shows a Facebook interstitial, a Facebook native ad,
 * four buttons and a sideways row of promoted apps. The interstitial load starts in onCreate; when
 * it finishes, adlisterner calls callhandler, which shows a loading dialog and two seconds later
 * shows the ad if the app is in the foreground. The app list is a JSON response cached in
 * PreferencesUtils under "splash1_json" and fetched again from the server when the stored fetch
 * time is six or more hours old. setAppInList, showMoreApps, callApiForApplist and setTimeForApp
 * pass control among themselves until a list is rendered or a fetch fails.
 */
package cyrerix.cricketfast.liveline.cricketscore.Splash.Activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import cyrerix.cricketfast.liveline.cricketscore.R;
import cyrerix.cricketfast.liveline.cricketscore.Splash.Adapter.AppList_Adapter_splash_hor;
import cyrerix.cricketfast.liveline.cricketscore.Splash.servers.Appcon;
import cyrerix.cricketfast.liveline.cricketscore.Splash.servers.CallAPI;
import cyrerix.cricketfast.liveline.cricketscore.Splash.servers.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Second_Main_Activity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView app_list;
    public Dialog dialog;
    private PreferencesUtils pref;
    ImageView btn_start, btn_more, btn_rate;
    /**
     * Whole hours since the last list fetch, set by setAppInList; reset to 0 when the stored time
     * cannot be parsed.
     */
    private int totalHours = 0;
    private long diffMills = 0;
    /**
     * Parallel lists: index i of listUrl, listIcon and listName describes the same app. They are
     * static, so every instance of this activity shares them, and showMoreApps clears them before
     * refilling.
     */
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    /**
     * Created and loaded in onCreate and destroyed in onDestroy; callhandler checks isAdLoaded
     * before using it.
     */
    public InterstitialAd interstitialAd;
    NativeAd nativeAd;
    LinearLayout nativeAdContainer;

    /**
     * Called by adlisterner when the interstitial has loaded. It does nothing if the ad is not
     * loaded. Otherwise it shows the transparent showads dialog, skipping show() while the
     * activity is finishing, and posts DismissAndShowAdTask to run 2000 ms later. Exceptions from
     * the dialog are caught and printed, so the delayed task is still posted.
     */
    public void callhandler() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            try {
                dialog = new Dialog(Second_Main_Activity.this);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.showads);
                dialog.setCancelable(true);
                if (!isFinishing())

                    dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(new DismissAndShowAdTask(), 2000);
        }
    }

    /**
     * Closes the dialog opened by callhandler, then shows the interstitial only if some running
     * process with this package's name has IMPORTANCE_FOREGROUND. Any exception, including one
     * from show(), is printed and swallowed.
     */
    public class DismissAndShowAdTask implements Runnable {

        @Override
        public void run() {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

                // Only show the interstitial while this app is in the foreground
                boolean isActivityFound = false;
                // When getRunningAppProcesses returns null, isActivityFound stays false and no ad
                // is shown.
                if (procInfos != null) {
                    String packageName = getPackageName();
                    for (ActivityManager.RunningAppProcessInfo process : procInfos) {
                        if ((process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && process.processName.equals(packageName)) {
                            isActivityFound = true;
                            break;
                        }
                    }
                }
                if (isActivityFound) {
                    interstitialAd.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sec_main);
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_fullscreen_id));
        interstitialAd.setAdListener(new adlisterner(Second_Main_Activity.this));
        interstitialAd.loadAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pref = PreferencesUtils.getInstance(this);
        if (isOnline()) {
            loadFbNativeAd();
        }
        bindview();
        setAppInList();
    }

    /**
     * Requests a native ad and, in onAdLoaded, inflates ad_unit into native_ad_container and fills
     * it with the ad's fields. The online check repeats the one in onCreate. When offline, the
     * container is hidden instead.
     */
    private void loadFbNativeAd() {
        nativeAdContainer = findViewById(R.id.native_ad_container);
        if (isOnline()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(Second_Main_Activity.this, getResources().getString(R.string.native_fb));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("TAG", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e("TAG", "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.d("TAG", "Native ad is loaded and ready to be displayed!");
                    nativeAdContainer = findViewById(R.id.native_ad_container);
                    LayoutInflater inflater = LayoutInflater.from(Second_Main_Activity.this);
                    LinearLayout adView =
                            (LinearLayout)
                                    inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                    // The view is inflated with attachToRoot false and then added explicitly, so
                    // it is attached once.
                    nativeAdContainer.addView(adView);
                    // Create native UI using the ad metadata.
                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView =
                            new AdChoicesView(Second_Main_Activity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // With no call to action the button is INVISIBLE, not GONE, so it keeps its
                    // space in the layout.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Register the Title and CTA button to listen for clicks.
                    nativeAd.registerViewForInteraction(
                            adView, nativeAdMedia, nativeAdIcon, clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d("TAG", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d("TAG", "Native ad impression logged!");
                }
            });

            // Request an ad
            nativeAd.loadAd();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Second_Main_Activity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        interstitialAd.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    private void bindview() {

        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
        btn_more = findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);
        btn_rate = findViewById(R.id.btn_rate);
        btn_rate.setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
        app_list = findViewById(R.id.app_list);
        // A single-row grid laid out horizontally, so the app list scrolls sideways.
        GridLayoutManager grid = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        app_list.setLayoutManager(grid);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_privacy:
                if (isOnline()) {
                    startActivity(new Intent(getApplicationContext(), WebActivity.class));
                } else {
                    Toast.makeText(Second_Main_Activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_rate:
                if (isOnline()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Appcon.app_link)));
                } else {
                    Toast.makeText(Second_Main_Activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_more:
                if (isOnline()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Appcon.acc_link)));
                } else {
                    Toast.makeText(Second_Main_Activity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_start:
                Intent mainIntent = new Intent(Second_Main_Activity.this,
                        cyrerix.cricketfast.liveline.cricketscore.Appdata.MainActivity.class);
                startActivity(mainIntent);
                break;

        }
    }

    /**
     * A network that is still connecting counts as online. A null active network means offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    }

    /**
     * Integer division truncates the gap. A gap of 5 h 59 min gives 5 and uses the cache; 7 h 30
     * min (27,000,000 ms) gives 7 and fetches. A missing or unparsable stored time throws, sets
     * totalHours to 0 and uses the cache. A negative gap, from a stored time in the future, falls
     * into the fetch branch.
     */
    private void setAppInList() {
        /* Checks how many hours have passed since the app list was last fetched */
        /* If it's 6 Hours or more it will hit the Server to get the app list */
        /* Else it will fetch the List from Cache */

        Calendar calendar = Calendar.getInstance();
        // Formatting the current time and parsing it back drops milliseconds, so both dates have
        // the precision of the stored string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = dateFormat.format(calendar.getTime());
        String lastTime = pref.getPrefString("time_of_get_app_splash");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = dateFormat.parse(currentTime);
            d2 = dateFormat.parse(lastTime);

            diffMills = d1.getTime() - d2.getTime();
            long diffHours = diffMills / (60 * 60 * 1000);
            totalHours = (int) diffHours;

        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            // When offline with a stale list, whatever is cached is shown.
            if (isOnline()) {
                callApiForApplist();

            } else {
                showMoreApps();
            }
        }

    }

    /**
     * Parses the cached JSON, an object whose "data" array holds entries with "name", "link" and
     * "icon" strings, into the static lists and binds a new adapter. A missing key throws
     * JSONException, which is printed; the lists then keep only the entries parsed before it, and
     * the adapter is not replaced. An empty cache triggers a fetch instead, and a successful fetch
     * comes back here through setAppInList.
     */
    private void showMoreApps() {
        String applist = pref.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(applist)) {

            try {
                JSONObject jsonObject_list = new JSONObject(applist);
                JSONArray jsonArrayAppList = jsonObject_list.getJSONArray("data");

                listIcon.clear();
                listName.clear();
                listUrl.clear();


                for (int i = 0; i < jsonArrayAppList.length(); i++) {

                    JSONObject object = jsonArrayAppList.getJSONObject(i);
                    String app_name = object.getString("name");
                    String app_url = object.getString("link");
                    String app_icon = object.getString("icon");

                    System.out.println("photo_url -" + app_name);
                    System.out.println("photo_url -" + app_url);
                    System.out.println("photo_url -" + app_icon);

                    listIcon.add(app_icon);
                    listName.add(app_name);
                    listUrl.add(app_url);
                }
                final AppList_Adapter_splash_hor adapterApp = new AppList_Adapter_splash_hor(Second_Main_Activity.this, listUrl, listIcon, listName);


                // Posted to the UI thread because this method is also reached from the API
                // callback, which is started from a background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        app_list.setAdapter(adapterApp);
                    }
                });


                // Reschedules itself on the list every 4 seconds
                Runnable autoScroll = new Runnable() {
                    int updateInterval = 4000;

                    @Override
                    public void run() {


                        app_list.postDelayed(this, updateInterval);
                    }

                };
                // One direct call to run() starts the 4-second loop on app_list's message queue.
                autoScroll.run();


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            callApiForApplist();
        }
    }

    /**
     * Requests "splash/" + Appcon.appId on a new thread. On success, the raw response is cached,
     * the fetch time is stamped and setAppInList runs again. Because the stamp is now zero hours
     * old, it takes the cache branch and renders the new list. setTimeForApp must come first;
     * otherwise the old stamp would send setAppInList to fetch again. Failure and cancellation do
     * nothing, leaving any earlier cache in place.
     */
    private void callApiForApplist() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CallAPI.callGet("", "splash/" + Appcon.appId, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int code, String response) {
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        pref.setPrefString("splash1_json", response);
                        setTimeForApp();
                        setAppInList();
                    }

                    @Override
                    public void onFailure(int code, String errorResponse) {

                    }

                    @Override
                    public void onCancelled() {

                    }

                });
            }
        });
        thread.start();
    }

    /**
     * Stores the current time under "time_of_get_app_splash" in the same pattern that setAppInList
     * parses.
     */
    void setTimeForApp() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentTime = dateFormat.format(calendar.getTime());

        pref.setPrefString("time_of_get_app_splash", currentTime);

    }

}
