/*
 * Fetches a JSON object of cricket matches over HTTP with Volley and lists them in a vertical
 * RecyclerView. onCreateView inflates the layout, creates the shared static lists and calls
 * getMatches. The response callback parses each keyed match into a LiveMatchDetails and files it
 * by its status string into a live, upcoming or completed list. It then reverses each list and
 * joins them in that order for the adapter. A spinner shows while a request is in flight, and a
 * no-data view shows when the joined list is empty.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.LiveMatchDetails;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Main2Activity;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter.LiveMatchAdapter;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the match list screen: the views found in onCreateView, the Volley queue, and
 * the static match lists the response callback rebuilds on every successful fetch.
 */
public class Currentfragment extends Fragment {
    CoordinatorLayout coordinatorLayout;
    /**
     * List view that receives a fresh adapter and layout manager after each successful response.
     */
    RecyclerView rv_livematch;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Joined list handed to the adapter: live entries first, then upcoming, then completed. It is
     * typed as Object and is cleared and refilled on each response rather than replaced, so the
     * adapter built from it sees that same list.
     */
    public static ArrayList<Object> liveMatchDetailsArrayList;
    /**
     * Entries whose status string is "1"; cleared at the start of each response and reversed
     * before being joined.
     */
    public static ArrayList<LiveMatchDetails> livematch;
    /**
     * Entries whose status string is "0"; cleared, filled and reversed the same way as livematch.
     */
    public static ArrayList<LiveMatchDetails> upcommingmatch;
    /**
     * Entries whose status string is "2"; cleared, filled and reversed the same way as livematch.
     */
    public static ArrayList<LiveMatchDetails> comletematch;
    LiveMatchAdapter mainLiveMatchAdapter;
    /**
     * Holds the result of the decrypt call in onCreateView, or stays null if that call throws.
     */
    String url;
    /**
     * Progress indicator: made visible when getMatches starts and hidden on success, on error, or
     * when a single match fails to parse.
     */
    public ProgressBar spinner;
    /**
     * Placeholder view shown only when the joined list ends up with zero entries.
     */
    RelativeLayout rl_nodata;
    boolean firsttime = false;
    /**
     * Created on the first getMatches call from the hosting activity, then reused by later calls
     * on this fragment instance.
     */
    RequestQueue requestQueue;
    /**
     * Static, so it is shared by every instance of the fragment and keeps its value across
     * recreations. It starts at -1, is set once a response is handled, and is never set back to -1
     * here.
     */
    static int this_match = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        firsttime = true;
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);


        rv_livematch = view.findViewById(R.id.rv_livematch);
        // Tells the RecyclerView that item changes do not change its own size, so it can skip a
        // full relayout on adapter updates.
        rv_livematch.setHasFixedSize(true);
        rl_nodata = view.findViewById(R.id.rl_nodata);

        // Each onCreateView replaces the static lists with fresh empty ones. They must exist
        // before getMatches runs, because its callback clears and fills them.
        livematch = new ArrayList<>();
        upcommingmatch = new ArrayList<>();
        comletematch = new ArrayList<>();
        liveMatchDetailsArrayList = new ArrayList<>();

        // The spinner must be looked up before getMatches, which sets its visibility as its first
        // step.
        spinner = view.findViewById(R.id.progress1);
        try {
            // Decrypts a fixed ciphertext with the key held by Main2Activity. Any exception is
            // only printed, which leaves url as it was (null on a fresh instance).
            url = Main2Activity.decrypt("EreEdfq03lc/g1J+tUrgethKLMMBEB2Pv7p9DvCZTLvOMobilB1bB3RtdDDoFSy8\n",
                    Main2Activity.AESK);
            Log.e("url", "" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }

            // Runs whether or not the decrypt succeeded. The request it builds names its endpoint
            // directly.
            getMatches();




        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts one GET for the live match feed, showing the spinner until it succeeds or fails. The
     * first call builds the RequestQueue that later ones reuse. The callbacks run on the main
     * thread, so they can touch the views directly.
     */
    public void getMatches() {
        // Shown before the request is queued and hidden only by the callbacks, so it stays visible
        // until Volley reports success or failure.
        spinner.setVisibility(View.VISIBLE);
        // Lazy creation needs getActivity() to be non-null, so getMatches must be called while the
        // fragment is attached.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        // GET with a null body; Volley parses the reply as a JSONObject whose keys each map to one
        // match object.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                "https://cricket-exchange.firebaseio.com/liveMatches.json",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Empties all four lists before parsing, so a repeat fetch replaces the
                        // entries instead of adding to them.
                        liveMatchDetailsArrayList.clear();
                        livematch.clear();
                        upcommingmatch.clear();
                        comletematch.clear();

                        // Each top-level key is one match. The key is kept as match_order and
                        // passed first to the LiveMatchDetails constructor.
                        Iterator<String> iterator = response.keys();
                        while (iterator.hasNext()) {
                            String match_order = iterator.next();
                            try {
                                // A key whose value is not a JSON object throws here and is
                                // handled by the catch at the end of the loop body, which skips
                                // that match.
                                JSONObject matchobj = response.getJSONObject(match_order);


                                // Every field starts as an empty string, so optional fields that
                                // are never read end up as "" rather than null.
                                String ballsdone = "", ballsdone2 = "", comment = "", date = "", flag1 = "", flag2 = "", inning = "", match_number = "", rate = "", rate2 = "", rate_team = "", score = "", score2 = "", series_name = "", status = "", t1 = "", t2 = "", team1 = "", team2 = "", title = "", type = "", venue = "", wicket = "", wicket2 = "", target = "", total_balls = "", order = "";

                                // These four fields are required: if any is missing, getString
                                // throws to the outer catch and the whole match is skipped.
                                ballsdone = matchobj.getString("ballsdone");
                                ballsdone2 = matchobj.getString("ballsdone2");
                                comment = matchobj.getString("comment");
                                date = matchobj.getString("date");

                                // Each missing optional field falls back to an entry with that field (and the later ones) empty
                                try {
                                    // Optional fields are read in the fixed order flag1, flag2,
                                    // target, total_balls. The first one missing stops the chain,
                                    // so the ones after it keep their empty values even if
                                    // present.
                                    flag1 = matchobj.getString("flag1");
                                    try {
                                        flag2 = matchobj.getString("flag2");
                                        try {
                                            target = matchobj.getString("target");
                                            try {
                                                total_balls = matchobj.getString("total_balls");
                                            } catch (JSONException exception) {
                                                // Reached only when flag1, flag2 and target were
                                                // present but total_balls was missing. A missing
                                                // field among inning to status here throws past this
                                                // block to the outer catch.
                                                Log.e("TAG", "onResponse: ", exception);
                                                total_balls = "";
                                                inning = matchobj.getString("inning");
                                                match_number = matchobj.getString("match_number");
                                                rate = matchobj.getString("rate");
                                                rate2 = matchobj.getString("rate2");
                                                rate_team = matchobj.getString("rate_team");
                                                score = matchobj.getString("score");
                                                score2 = matchobj.getString("score2");
                                                series_name = matchobj.getString("series_name");
                                                status = matchobj.getString("status");
                                                try {
                                                    // A missing field from t1 to order in this inner
                                                    // read is caught just below. That catch only hides
                                                    // the spinner, and the same fields are read again
                                                    // after the chain.
                                                    t1 = matchobj.getString("t1");
                                                    t2 = matchobj.getString("t2");
                                                    team1 = matchobj.getString("team1");
                                                    team2 = matchobj.getString("team2");
                                                    title = matchobj.getString("title");
                                                    type = matchobj.getString("type");
                                                    venue = matchobj.getString("venue");
                                                    wicket = matchobj.getString("wicket");
                                                    wicket2 = matchobj.getString("wicket2");
                                                    order = matchobj.getString("order");

                                                    String scr, wket, otherWket;
                                                    if (inning.trim().equals("2")) {
                                                        scr = score2;
                                                        wket = wicket2;
                                                        otherWket = wicket;
                                                    } else {
                                                        scr = score;
                                                        wket = wicket;
                                                        otherWket = wicket2;
                                                    }
                                                    LiveMatchDetails matchDetails = new LiveMatchDetails(
                                                            match_order,
                                                            ballsdone,
                                                            ballsdone2,
                                                            comment,
                                                            date,
                                                            flag1,
                                                            flag2,
                                                            inning,
                                                            match_number,
                                                            rate,
                                                            rate2,
                                                            rate_team,
                                                            scr,
                                                            score,
                                                            series_name,
                                                            status,
                                                            t1,
                                                            t2,
                                                            team1,
                                                            team2,
                                                            title,
                                                            type,
                                                            venue,
                                                            wket,
                                                            otherWket,
                                                            target,
                                                            total_balls,
                                                            order
                                                    );
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    spinner.setVisibility(View.GONE);
                                                }

                                            }
                                        } catch (JSONException exception) {
                                            // Reached when flag1 and flag2 were read but target
                                            // was missing. A missing required field here
                                            // propagates to the outer catch and skips the match.
                                            Log.e("TAG", "onResponse: ", exception);
                                            target = "";
                                            total_balls = "";
                                            inning = matchobj.getString("inning");
                                            match_number = matchobj.getString("match_number");
                                            rate = matchobj.getString("rate");
                                            rate2 = matchobj.getString("rate2");
                                            rate_team = matchobj.getString("rate_team");
                                            score = matchobj.getString("score");
                                            score2 = matchobj.getString("score2");
                                            series_name = matchobj.getString("series_name");
                                            status = matchobj.getString("status");
                                            t1 = matchobj.getString("t1");
                                            t2 = matchobj.getString("t2");
                                            team1 = matchobj.getString("team1");
                                            team2 = matchobj.getString("team2");
                                            title = matchobj.getString("title");
                                            type = matchobj.getString("type");
                                            venue = matchobj.getString("venue");
                                            wicket = matchobj.getString("wicket");
                                            wicket2 = matchobj.getString("wicket2");
                                            order = matchobj.getString("order");

                                            String scr, wket, otherWket;
                                            if (inning.trim().equals("2")) {
                                                scr = score2;
                                                wket = wicket2;
                                                otherWket = wicket;
                                            } else {
                                                scr = score;
                                                wket = wicket;
                                                otherWket = wicket2;
                                            }
                                            LiveMatchDetails matchDetails = new LiveMatchDetails(
                                                    match_order,
                                                    ballsdone,
                                                    ballsdone2,
                                                    comment,
                                                    date,
                                                    flag1,
                                                    flag2,
                                                    inning,
                                                    match_number,
                                                    rate,
                                                    rate2,
                                                    rate_team,
                                                    scr,
                                                    score,
                                                    series_name,
                                                    status,
                                                    t1,
                                                    t2,
                                                    team1,
                                                    team2,
                                                    title,
                                                    type,
                                                    venue,
                                                    wket,
                                                    otherWket,
                                                    target,
                                                    total_balls,
                                                    order
                                            );

                                        }
                                    } catch (JSONException e) {
                                        // Reached when flag1 was read but flag2 was missing.
                                        // Required fields read here behave as in the other
                                        // fallbacks.
                                        Log.e("TAG", "onResponse: ", e);
                                        flag2 = "";
                                        target = "";
                                        total_balls = "";
                                        inning = matchobj.getString("inning");
                                        match_number = matchobj.getString("match_number");
                                        rate = matchobj.getString("rate");
                                        rate2 = matchobj.getString("rate2");
                                        rate_team = matchobj.getString("rate_team");
                                        score = matchobj.getString("score");
                                        score2 = matchobj.getString("score2");
                                        series_name = matchobj.getString("series_name");
                                        status = matchobj.getString("status");
                                        t1 = matchobj.getString("t1");
                                        t2 = matchobj.getString("t2");
                                        team1 = matchobj.getString("team1");
                                        team2 = matchobj.getString("team2");
                                        title = matchobj.getString("title");
                                        type = matchobj.getString("type");
                                        venue = matchobj.getString("venue");
                                        wicket = matchobj.getString("wicket");
                                        wicket2 = matchobj.getString("wicket2");
                                        order = matchobj.getString("order");

                                        String scr, wket, otherWket;
                                        if (inning.trim().equals("2")) {
                                            scr = score2;
                                            wket = wicket2;
                                            otherWket = wicket;
                                        } else {
                                            scr = score;
                                            wket = wicket;
                                            otherWket = wicket2;
                                        }
                                        LiveMatchDetails matchDetails = new LiveMatchDetails(
                                                match_order,
                                                ballsdone,
                                                ballsdone2,
                                                comment,
                                                date,
                                                flag1,
                                                "",
                                                inning,
                                                match_number,
                                                rate,
                                                rate2,
                                                rate_team,
                                                scr,
                                                score,
                                                series_name,
                                                status,
                                                t1,
                                                t2,
                                                team1,
                                                team2,
                                                title,
                                                type,
                                                venue,
                                                wket,
                                                otherWket,
                                                target,
                                                total_balls,
                                                order
                                        );
                                    }
                                } catch (JSONException e) {
                                    // Reached when flag1 itself was missing, which leaves all four
                                    // optional fields empty.
                                    Log.e("TAG", "onResponse: ", e);
                                    flag1 = "";
                                    flag2 = "";
                                    target = "";
                                    total_balls = "";
                                    inning = matchobj.getString("inning");
                                    match_number = matchobj.getString("match_number");
                                    rate = matchobj.getString("rate");
                                    rate2 = matchobj.getString("rate2");
                                    rate_team = matchobj.getString("rate_team");
                                    score = matchobj.getString("score");
                                    score2 = matchobj.getString("score2");
                                    series_name = matchobj.getString("series_name");
                                    status = matchobj.getString("status");
                                    t1 = matchobj.getString("t1");
                                    t2 = matchobj.getString("t2");
                                    team1 = matchobj.getString("team1");
                                    team2 = matchobj.getString("team2");
                                    title = matchobj.getString("title");
                                    type = matchobj.getString("type");
                                    venue = matchobj.getString("venue");
                                    wicket = matchobj.getString("wicket");
                                    wicket2 = matchobj.getString("wicket2");
                                    order = matchobj.getString("order");

                                    String scr, wket, otherWket;
                                    if (inning.trim().equals("2")) {
                                        scr = score2;
                                        wket = wicket2;
                                        otherWket = wicket;
                                    } else {
                                        scr = score;
                                        wket = wicket;
                                        otherWket = wicket2;
                                    }
                                    LiveMatchDetails matchDetails = new LiveMatchDetails(
                                            match_order,
                                            ballsdone,
                                            ballsdone2,
                                            comment,
                                            date,
                                            "",
                                            "",
                                            inning,
                                            match_number,
                                            rate,
                                            rate2,
                                            rate_team,
                                            scr,
                                            score,
                                            series_name,
                                            status,
                                            t1,
                                            t2,
                                            team1,
                                            team2,
                                            title,
                                            type,
                                            venue,
                                            wket,
                                            otherWket,
                                            target,
                                            total_balls,
                                            order
                                    );
                                }

                                // Every path through the optional-field chain arrives here. These
                                // reads are required: a missing one throws to the outer catch, and
                                // the match is neither filed nor shown.
                                inning = matchobj.getString("inning");
                                match_number = matchobj.getString("match_number");
                                rate = matchobj.getString("rate");
                                rate2 = matchobj.getString("rate2");
                                rate_team = matchobj.getString("rate_team");
                                score = matchobj.getString("score");
                                score2 = matchobj.getString("score2");
                                series_name = matchobj.getString("series_name");
                                status = matchobj.getString("status");
                                t1 = matchobj.getString("t1");
                                t2 = matchobj.getString("t2");
                                team1 = matchobj.getString("team1");
                                team2 = matchobj.getString("team2");
                                title = matchobj.getString("title");
                                type = matchobj.getString("type");
                                venue = matchobj.getString("venue");
                                wicket = matchobj.getString("wicket");
                                wicket2 = matchobj.getString("wicket2");
                                order = matchobj.getString("order");

                                // Current innings values first, the other innings second
                                String scr, otherScr, wket, otherWket;
                                // Example with inning " 2 " (trim matches "2"): score "150",
                                // score2 "80", wicket "6", wicket2 "3", ballsdone "120",
                                // ballsdone2 "45" give scr "80", otherScr "150", wket "3",
                                // otherWket "6", ballsdone "45", ballsdone2 "120". Any other
                                // inning value keeps the fields as they are.
                                if (inning.trim().equals("2")) {
                                    scr = score2;
                                    otherScr = score;
                                    wket = wicket2;
                                    otherWket = wicket;
                                    // The balls counts are swapped through a temporary, so the
                                    // constructor's first balls argument also refers to the
                                    // current innings.
                                    String previousBalls = ballsdone;
                                    ballsdone = ballsdone2;
                                    ballsdone2 = previousBalls;
                                } else {
                                    scr = score;
                                    otherScr = score2;
                                    wket = wicket;
                                    otherWket = wicket2;
                                }
                                // scr and otherScr take the two score slots, and wket and
                                // otherWket take the two wicket slots, so the entry always lists
                                // the current innings first.
                                LiveMatchDetails matchDetails = new LiveMatchDetails(
                                        match_order,
                                        ballsdone,
                                        ballsdone2,
                                        comment,
                                        date,
                                        flag1,
                                        flag2,
                                        inning,
                                        match_number,
                                        rate,
                                        rate2,
                                        rate_team,
                                        scr,
                                        otherScr,
                                        series_name,
                                        status,
                                        t1,
                                        t2,
                                        team1,
                                        team2,
                                        title,
                                        type,
                                        venue,
                                        wket,
                                        otherWket,
                                        target,
                                        total_balls,
                                        order
                                );

                                // Only the first match whose order trims to "0" sets this. The
                                // joined list is still empty inside the loop because it is cleared
                                // above and filled only after the loop, so the value stored here
                                // is 0.
                                if (this_match == -1 && order.trim().equals("0")) {
                                    this_match = liveMatchDetailsArrayList.size();
                                }
                                // Status decides the bucket: "1" live, "0" upcoming, "2"
                                // completed. An empty status or any other value puts the entry in
                                // no list, so it is not displayed.
                                if (!status.isEmpty() && status.equalsIgnoreCase("1")) {
                                    livematch.add(matchDetails);
                                }
                                if (!status.isEmpty() && status.equalsIgnoreCase("0")) {
                                    upcommingmatch.add(matchDetails);
                                }
                                if (!status.isEmpty() && status.equalsIgnoreCase("2")) {
                                    comletematch.add(matchDetails);
                                }
                            } catch (JSONException e) {
                                // A parse failure on one match hides the spinner and the loop
                                // carries on with the next key; the remaining matches are still
                                // listed.
                                spinner.setVisibility(View.GONE);
                                e.printStackTrace();
                            }

                        }
                        // Each bucket is reversed on its own before joining. For example, live
                        // matches met in key order a, b, c appear as c, b, a, and then come ahead
                        // of every upcoming and completed entry.
                        Collections.reverse(livematch);
                        Collections.reverse(upcommingmatch);
                        Collections.reverse(comletematch);

                        // Joining in this order puts every live match ahead of every upcoming one,
                        // and every upcoming match ahead of every completed one.
                        liveMatchDetailsArrayList.addAll(livematch);
                        liveMatchDetailsArrayList.addAll(upcommingmatch);
                        liveMatchDetailsArrayList.addAll(comletematch);

                        // If no match had order "0", or none has been seen since the class loaded,
                        // the shared index defaults to 0.
                        if (this_match == -1) {
                            this_match = 0;
                        }

                        // A new adapter and a new vertical LinearLayoutManager are built on each
                        // response, replacing whatever the list showed before.
                        mainLiveMatchAdapter = new LiveMatchAdapter(liveMatchDetailsArrayList, getActivity());
                        rv_livematch.setAdapter(mainLiveMatchAdapter);
                        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                        rv_livematch.setLayoutManager(layoutManager);
                        // The spinner is hidden only after the adapter is attached, so it covers
                        // the whole parse.
                        spinner.setVisibility(View.GONE);

                        // The condition is true for any size of one or more. The placeholder shows
                        // only when no match was filed into a bucket, for example when the
                        // response is an empty object or every match failed to parse.
                        if(liveMatchDetailsArrayList.size()==1 || liveMatchDetailsArrayList.size()>1) {
                            rl_nodata.setVisibility(View.GONE);
                        } else {
                            rl_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or parse error only the spinner is hidden. The adapter, the
                        // list contents and the no-data view all stay as they were.
                        spinner.setVisibility(View.GONE);
                    }
                });

        // Tagging the request with the hosting activity lets RequestQueue.cancelAll with that
        // activity as tag drop it.
        jsonObjectRequest.setTag(getActivity());
        // Volley runs the request off the main thread and delivers both callbacks back on the main
        // thread.
        requestQueue.add(jsonObjectRequest);
    }
}
