/*
 * Shows live ball-by-ball commentary and a mini scorecard for the match picked elsewhere, and
 * refreshes them every ten seconds while the fragment is started. Each refresh goes through
 * getCommentary, which asks getmatchid for the current match id, starts the mini-commentary
 * request for the previous-over strip, and then fetches the full commentary that fills the score
 * views and the RecyclerView. getmatchid finds the id by matching the match date from
 * temp.liveMatchDetailsArrayList against a match list. All requests share one lazily created
 * Volley queue. Responses arrive on the main thread and write straight into the views and into
 * shared fields such as m_id.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.CircleImageView;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Main2Activity;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Temp.temp;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Util;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter.CommentaryAdapter;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.LiveCommentary;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.MatchesItem;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commentaryfragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    TextView bat_team_name,bat_team_score,bat_team_over,txt_crr,txt_rr,txt_pship,txt_ovsleft;
    TextView bs_name1,bs1_r,bs1_b,bs1_4s,bs1_6s,bs_name2,bs2_r,bs2_b,bs2_4s,bs2_6s;
    TextView bw_name,bw_ov,bw_m,bw_r,bw_w;
    RelativeLayout mini_score;
    LinearLayout linear_prev_over;
    /**
     * These fields are static, so every instance of this fragment shares them, and each new
     * request overwrites them. url holds the mini-commentary base and state holds the last header
     * state.
     */
    public static String url2,match_id,commentary,mini_commentary,state,bat_name,url;
    /**
     * m_id is the match id used in both request URLs. It stays null until a match-list response
     * sets it. n_match holds the date string that getmatchid compares against each match's
     * formatted start time.
     */
    public String m_id,n_match;
    /**
     * These hold the ids and names of the current batsmen and bowler from the last commentary
     * response. over_pre is reset to empty on each manual or timed refresh.
     */
    String temp_bat1_id="",temp_bat2_id="",temp_bat1_name="",temp_bat2_name="",temp_bow_id="",temp_bow_name="",over_no,over_pre="";
    RecyclerView rv_commentary;
    private String final_name,s_name,urlm;
    private String c_url;
    public static String urlId;
    public TextView nodata;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept so onStop can remove the self-rescheduling refresh task from both queues it may be
     * waiting in.
     */
    Runnable myRunnable;
    /**
     * Created on first use by whichever request runs first, then reused by the match-list,
     * mini-commentary and commentary requests.
     */
    RequestQueue requestQueue;
    ProgressBar progressBar;
    CoordinatorLayout coordinatorLayout;
    public RecyclerView.LayoutManager layoutManager;
    private String Foundmatch;
    LiveCommentary liveCommentary;
    CommentaryAdapter commentaryAdapter;
    String p_name;
    int p_id;
    TextView tv_mom;
    CardView cv_mom;
    CircleImageView civ_mom;
    /**
     * Cleared at the start of each commentary response and refilled with one entry per comm_lines
     * item, in response order.
     */
    public ArrayList<LiveCommentary> live_data_list =   new ArrayList<>();
    /**
     * Rebuilt on every match-list response. One match can be added more than once if it meets
     * several of the matching conditions.
     */
    public ArrayList<MatchesItem> matchdata =  new ArrayList<>();
    Util util;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. It drives the ten-second refresh after the first run.
     */
    final Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.commentary_fragment,container,false
        );
        util = new Util();

        // Only the first entry of the shared list is read, so the list must hold at least one
        // entry before this fragment is created. An empty list throws IndexOutOfBoundsException
        // here.
        s_name =temp.liveMatchDetailsArrayList.get(0).getSeries_name();
        // The value comes from getDate of the live match details. It must equal the string
        // produced by this class's getDate, pattern "dd MMM, h:mm a", or no match id will be
        // found.
        n_match =temp.liveMatchDetailsArrayList.get(0).getDate();
        Log.e("series_name: ",""+ s_name);
        Log.e("matchnumber: ",""+ n_match);

        // progressBar and swipeRefreshLayout must be bound before getCommentary runs, because
        // getCommentary uses them at once or in its callbacks.
        progressBar = view.findViewById(R.id.progressBar);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        nodata =view.findViewById(R.id.nodata);
        tv_mom =view.findViewById(R.id.tv_mom);
        cv_mom = view.findViewById(R.id.cv_mom);
        civ_mom = view.findViewById(R.id.civ_mom);
        rv_commentary = view.findViewById(R.id.rv_commentary);
        rv_commentary.setHasFixedSize(true);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The score views below are bound after this call. That still works because Volley
        // delivers responses on the main thread, which happens only after onCreateView has
        // returned.
        getCommentary();
        bat_team_name = view.findViewById(R.id.bat_team_name);
        bat_team_score = view.findViewById(R.id.bat_team_score);
        bat_team_over = view.findViewById(R.id.bat_team_over);
        txt_crr = view.findViewById(R.id.txt_crr);
        txt_rr = view.findViewById(R.id.txt_rr);
        txt_pship = view.findViewById(R.id.txt_pship);
        txt_ovsleft = view.findViewById(R.id.txt_ovsleft);
        bs_name1 = view.findViewById(R.id.bs_name1);
        bs1_r = view.findViewById(R.id.bs1_r);
        bs1_b = view.findViewById(R.id.bs1_b);
        bs1_4s = view.findViewById(R.id.bs1_4s);
        bs1_6s = view.findViewById(R.id.bs1_6s);
        bs_name2 = view.findViewById(R.id.bs_name2);
        bs2_r = view.findViewById(R.id.bs2_r);
        bs2_b = view.findViewById(R.id.bs2_b);
        bs2_4s = view.findViewById(R.id.bs2_4s);
        bs2_6s = view.findViewById(R.id.bs2_6s);
        bw_name = view.findViewById(R.id.bw_name);
        bw_ov = view.findViewById(R.id.bw_ov);
        bw_m = view.findViewById(R.id.bw_m);
        bw_r = view.findViewById(R.id.bw_r);
        bw_w = view.findViewById(R.id.bw_w);
        mini_score = view.findViewById(R.id.mini_score);
        linear_prev_over = view.findViewById(R.id.linear_prev_over);

        return view;
    }
    /**
     * Turns a Unix time in seconds into the same "dd MMM, h:mm a" text format as n_match, so
     * getmatchid can compare them. Because the format stops at minutes, two start times in the
     * same minute give equal strings.
     */
    public String getDate(long timeStamp){
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // The server sends seconds and Calendar expects milliseconds. For example, 1500 seconds
        // becomes 1500000 ms.
        cal.setTimeInMillis(timeStamp*1000);
        String date = DateFormat.format("dd MMM, h:mm a", cal).toString();
        return date;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is set here and not in onCreateView, but onCreateView already bound
        // swipeRefreshLayout, so this only wires the pull gesture.
        swipeRefreshLayout.setOnRefreshListener(Commentaryfragment.this);
    }

    @Override
    public void onRefresh() {
        // Clears the previous-over strip first, so a failed mini-commentary request leaves the
        // strip empty instead of showing stale balls.
        linear_prev_over.removeAllViews();
        over_pre="";
        getCommentary();
    }
    /**
     * Sends an asynchronous request for the match list and returns m_id as it is at call time.
     * That is the id found by an earlier response, or null before any response has arrived. The
     * response then updates m_id for later calls. The s_name argument is not read.
     */
    private String getmatchid(String s_name){
        try {
            urlm = Main2Activity.decrypt("c/pUUXYqzU6QKsDGOXAMbnHLhC0R/E0kNvMHka3aB/NedZASEFJrGrEq9TNWgh5aSsOhPUcIXgHJ5RCyVlYVOg==", Main2Activity.AESK);
            Log.e("urlm",""+urlm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlm, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("matchres", ""+response);
                matchdata.clear();
                // The first match id found reloads the commentary, which was asked for before
                // any id was known.
                String old_id = m_id;
                try {
                    // A response without a "matches" array throws JSONException. The catch below
                    // then leaves m_id unchanged.
                    JSONArray jsonArray = response.getJSONArray("matches");
                    for(int i =0;i<jsonArray.length();i++){
                        JSONObject matchObj = jsonArray.getJSONObject(i);
                        MatchesItem m = new MatchesItem();
                        String s_res = matchObj.getString("series_name");
                        JSONObject headerobj = matchObj.getJSONObject("header");
                        String start_time = headerobj.getString("start_time");
                        Log.e("s_res: ",""+"");
                        String match_state_title = headerobj.getString("state_title");
                        // start_time is parsed as seconds and formatted exactly as n_match was, so
                        // the two can be compared as plain strings.
                        String match_date = getDate(Long.parseLong(start_time));
                        Log.e("match_date: ",""+ match_date);
                        Log.e("nmatch_res: ",""+ match_date.equalsIgnoreCase(n_match));
                        Log.e("ser_res: ","" + s_res.equalsIgnoreCase(""));
                        // A match with a blank series name on the same date is picked up
                        // regardless of its state.
                        if(s_res.equalsIgnoreCase("") && match_date.equalsIgnoreCase(n_match)){
                            m.setMatchid(matchObj.getString("match_id"));
                            m_id = matchObj.getString("match_id");
                            matchdata.add(m);
                        }
                        // On the same date, an "In Progress" match is taken first. Only otherwise
                        // are the "Stumps" and "mom" checks made. Each hit overwrites m_id, so the
                        // last matching match in the array wins. For example, if match A is in
                        // progress and a later match B on the same date has mom, then m_id ends as
                        // B's id.
                        if(match_date.equalsIgnoreCase(n_match) && match_state_title.equalsIgnoreCase("In Progress")){
                            m.setMatchid(matchObj.getString("match_id"));
                            m_id = matchObj.getString("match_id");
                            matchdata.add(m);
                        }
                        else {
                            if (match_date.equalsIgnoreCase(n_match) && match_state_title.equalsIgnoreCase("Stumps")){
                                m.setMatchid(matchObj.getString("match_id"));
                                m_id = matchObj.getString("match_id");
                                matchdata.add(m);
                            }
                            // A header holding "mom" marks a match that has a player of the match.
                            // This check is independent of the Stumps check, so both can add the
                            // same match.
                            if (match_date.equalsIgnoreCase(n_match) && headerobj.has("mom")){
                                m.setMatchid(matchObj.getString("match_id"));
                                m_id = matchObj.getString("match_id");
                                matchdata.add(m);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (old_id == null && m_id != null) {
                    getCommentary();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The queue needs a Context, so it is created on first use rather than at field
        // initialisation.
        if(requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(jsonObjectRequest);
        // The request above has only been queued, so this returns the m_id from before its
        // response.
        return m_id;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting through the view defers the first refresh until the view is attached. Each run
        // refreshes and then reschedules itself on handler every 10000 ms, so refreshes continue
        // until onStop.
        swipeRefreshLayout.post(myRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops the loop from running onRefresh if swipeRefreshLayout has been cleared.
                if (swipeRefreshLayout != null) {
                    onRefresh();
                    handler.postDelayed(this, 10000);
                }
            }
        });
    }
    @Override
    public void onStop(){
        super.onStop();
        // The runnable may be waiting either in the view's queue (first run) or in handler (later
        // runs), so it is removed from both.
        if (myRunnable != null) {
            swipeRefreshLayout.removeCallbacks(myRunnable);
            handler.removeCallbacks(myRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in addition to the immediate refresh posted in onStart, so starting the fragment
        // sends two commentary rounds close together.
        getCommentary();
    }
    /**
     * Fetches the mini-commentary for m_id and rebuilds linear_prev_over with one styled TextView
     * per ball of the latest over summary. It triggers its own match-list request through
     * getmatchid.
     */
    private void getminicomentary(){
        try {
            url = Main2Activity.decrypt("c/pUUXYqzU6QKsDGOXAMbnHLhC0R/E0kNvMHka3aB/M1cypQgc7kMbqa07Si/DW3",Main2Activity.AESK);
            Log.e("url3",""+url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getmatchid returns at once, so this URL uses the id known before that request's
        // response.
        m_id = getmatchid(s_name);
        // No separator is inserted before the match id, so the decrypted base must end with one.
        // For example, id "123" gives base + "123/mini-commentary". A null url is written as
        // "null", so the request is still built and ends in its error listener.
        StringBuilder builder1 = new StringBuilder(String.valueOf(url));
        builder1.append(m_id);
        builder1.append("/mini-commentary");
        StringRequest stringRequest = new StringRequest(Request.Method.GET,builder1.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject job = new JSONObject(response);
                    if(job.has("comm_lines")){
                        JSONArray job_comm = job.getJSONArray("comm_lines");
                        // Only the first comm_lines entry is read for the over summary. An empty
                        // comm_lines array throws JSONException, which leaves the strip untouched.
                        if(job_comm.getJSONObject(0).has("o_summary")){
                            JSONArray job2 = job_comm.getJSONObject(0).getJSONArray("o_summary");
                            // Views are removed only when there is something to show, so an empty
                            // summary keeps whatever the strip holds.
                            if(job2.length()>0) {
                                linear_prev_over.removeAllViews();
                                // Each entry becomes a bold, padded, centred TextView with 5-pixel
                                // margins, added in the order given, so the strip reads left to
                                // right like the over.
                                for (int i =0;i<job2.length();i++){
                                    String str = job2.getString(i);
                                    TextView tvb1 = new TextView(getActivity());
                                    tvb1.setPadding(10,10,10,10);
                                    LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                                    l1.setMargins(5,5,5,5);
                                    tvb1.setLayoutParams(l1);
                                    tvb1.setTypeface(tvb1.getTypeface(), Typeface.BOLD);
                                    tvb1.setGravity(Gravity.CENTER );
                                    tvb1.setTextSize(16);

                                    // Matching is exact and case-sensitive. "1" to "6" and "0"
                                    // each get their own background, "W" gets textshape_sevan and
                                    // "Wd" gets textshape_wicket. Any other text, such as "Nb",
                                    // falls through to textshape_other.
                                    if(str.contentEquals("1")){
                                        tvb1.setText(str);
                                        tvb1.setTextColor(getResources().getColor(R.color.white));
                                        tvb1.setBackgroundResource(R.drawable.textshape_one);
                                    }else if(str.contentEquals("2")){
                                        tvb1.setText(str);
                                        tvb1.setTextColor(getResources().getColor(R.color.white));
                                        tvb1.setBackgroundResource(R.drawable.textshape_two);
                                    }else if(str.contentEquals("3")){
                                        tvb1.setText(str);
                                        tvb1.setTextColor(getResources().getColor(R.color.white));
                                        tvb1.setBackgroundResource(R.drawable.textshape_three);
                                    }else if(str.contentEquals("4")){
                                        tvb1.setText(str);
                                        tvb1.setTextColor(getResources().getColor(R.color.white));
                                        tvb1.setBackgroundResource(R.drawable.textshape_four);
                                    }else if(str.contentEquals("5")){
                                        tvb1.setText(str);
                                        tvb1.setTextColor(getResources().getColor(R.color.white));
                                        tvb1.setBackgroundResource(R.drawable.textshape_five);
                                    }else if(str.contentEquals("6")){
                                        tvb1.setText(str);
                                        tvb1.setTextColor(getResources().getColor(R.color.white));
                                        tvb1.setBackgroundResource(R.drawable.textshape_six);
                                    }else if(str.contentEquals("W")){
                                        tvb1.setTextColor(getResources().getColor(R.color.white));
                                        tvb1.setText(str);
                                        tvb1.setBackgroundResource(R.drawable.textshape_sevan);
                                    }

                                    else if(str.contentEquals("Wd")){
                                        tvb1.setTextColor(getResources().getColor(R.color.white));
                                        tvb1.setText(str);
                                        tvb1.setBackgroundResource(R.drawable.textshape_wicket);
                                    }else if(str.contentEquals("0")){
                                        tvb1.setTextColor(getResources().getColor(R.color.white));
                                        tvb1.setText("0");
                                        tvb1.setBackgroundResource(R.drawable.textshape_zero);
                                    }
                                    else if(str.contentEquals(" ")){
                                    }else{
                                        tvb1.setTextColor(getResources().getColor(R.color.white));
                                        tvb1.setText(str);
                                        tvb1.setBackgroundResource(R.drawable.textshape_other);
                                    }
                                    linear_prev_over.addView(tvb1);
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        if(requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Runs one refresh: it shows the progress bar, resolves the match id, starts the
     * mini-commentary request, then requests the full commentary. Its response fills the header,
     * score, batsman and bowler views and rebuilds the list.
     */
    public void getCommentary(){
        // Hidden again by whichever listener of the commentary request runs, so it stays visible
        // if that request is never sent.
        progressBar.setVisibility(View.VISIBLE);

        try {
            // Uses the same encrypted input and key as getminicomentary. If decrypt throws, c_url
            // keeps its previous value, which is null on the first run.
            c_url = Main2Activity.decrypt("c/pUUXYqzU6QKsDGOXAMbnHLhC0R/E0kNvMHka3aB/M1cypQgc7kMbqa07Si/DW3",Main2Activity.AESK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As in getminicomentary, this is the id known before the new match-list response, so the
        // first refresh builds its URL with "null" as the id.
        m_id = getmatchid(s_name);
        StringBuilder builder = new StringBuilder(String.valueOf(c_url));
        builder.append(m_id);
        builder.append("/commentary");
        Log.e("get_Id: ", "" + builder.toString() );
        // Started before the commentary request is queued, so the over strip and the list are
        // requested side by side and can arrive in either order.
        getminicomentary();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,builder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Clearing before parsing means each response replaces the list instead of
                    // appending to it.
                    if(live_data_list.size()>0)
                        live_data_list.clear();
                    // The pull-to-refresh spinner stops as soon as any response arrives, even if
                    // parsing fails later.
                    swipeRefreshLayout.setRefreshing(false);
                    JSONObject job = new JSONObject(response);
                    JSONObject jsonObject1 = new JSONObject(response);
                    // A response without a "header" object throws here, so none of the views below
                    // are updated for that response.
                    JSONObject job_header= job.getJSONObject("header");
                    state = job_header.getString("state");

                    // The man-of-the-match card is shown only when the header state is exactly
                    // "mom". Its photo and name come from the first element of the "mom" and
                    // "momNames" arrays.
                    if(state.equals("mom")){
                        cv_mom.setVisibility(View.VISIBLE);
                        if(job_header.has("mom")){
                            JSONArray job_arr = job_header.getJSONArray("mom");
                            p_id =  job_arr.getInt(0);
                            // The image URL is built from the player's numeric id. Glide loads it
                            // asynchronously into the circular view.
                            Glide.with(getActivity()).load("https://i.cricketcb.com/stats/img/faceImages/"+p_id+".jpg").into(civ_mom);
                        }
                        if(job_header.has("momNames")){
                            JSONArray job_arr1 = job_header.getJSONArray("momNames");
                        p_name = job_arr1.getString(0);
                        tv_mom.setText(p_name);
                        }
                    }
                    // The mini-score panel becomes visible only when the response carries a
                    // batting team.
                    if(jsonObject1.has("bat_team")){
                        mini_score.setVisibility(View.VISIBLE);
                        JSONObject job_bat_team= jsonObject1.getJSONObject("bat_team");
                        bat_name = job_bat_team.getString("name");
                        bat_team_name.setText(jsonObject1.getJSONObject("bat_team").getString("name"));
                        if(jsonObject1.getJSONObject("bat_team").has("innings")){
                            JSONArray alluser = jsonObject1.getJSONObject("bat_team").getJSONArray("innings");
                            // With one innings, index length-1 is 0. With two innings, index
                            // length-2 is also 0. Either way the first innings entry is shown.
                            // Three or more entries leave the previous score text in place.
                            if (alluser.length() > 0) {
                                if (alluser.length() == 1) {
                                    JSONObject o1 = alluser.getJSONObject((alluser.length()-1));
                                    String score = o1.getString("score");
                                    String wkts = o1.getString("wkts");
                                    bat_team_score.setText(score + " /" + wkts);
                                    bat_team_over.setText(o1.getString("overs"));

                                } else if (alluser.length() == 2) {
                                    JSONObject o1 = alluser.getJSONObject((alluser.length()-2));
                                    String score = o1.getString("score");
                                    String wkts = o1.getString("wkts");
                                    bat_team_score.setText(score + " /" + wkts);
                                    bat_team_over.setText(o1.getString("overs"));
                                }

                            }
                        }
                    }

                    // Run rate and partnership are updated only when both keys are present. rrr
                    // and overs_left are each updated on their own.
                    if(jsonObject1.has("crr") && jsonObject1.has("prtshp")){
                        String crr =jsonObject1.getString("crr");
                        String prtshp = jsonObject1.getString("prtshp");
                        txt_crr.setText(crr);
                        txt_pship.setText(prtshp);
                    }
                    if(jsonObject1.has("rrr")){
                        // job and jsonObject1 are parsed from the same response string, so reading
                        // rrr from job gives the same value.
                        txt_rr.setText(job.getString("rrr"));
                    }

                    if(jsonObject1.has("overs_left")){
                        txt_ovsleft.setText(jsonObject1.getString("overs_left"));
                    }

                    // Only the first two batsmen are shown, and any further entries are ignored. A
                    // strike value of "1" adds " *" after the name to mark the striker.
                    if(jsonObject1.has("batsman")){
                        JSONArray batsman_arr = jsonObject1.getJSONArray("batsman");
                        for (int i1 = 0; i1 < batsman_arr.length(); i1++) {
                            JSONObject batsman = batsman_arr.getJSONObject(i1);
                            // The first entry hides the second row. The second row is shown again
                            // only if a second entry follows, so with one batsman it stays hidden.
                            if(i1==0){
                                String b_str1;
                                if(batsman.getString("strike").contentEquals("1")){
                                    b_str1 = batsman.getString("name") + " *";
                                }else{
                                    b_str1 = batsman.getString("name");
                                }

                                bs_name1.setText(b_str1);
                                temp_bat1_id = batsman.getString("id");
                                temp_bat1_name= batsman.getString("name");
                                bs1_r.setText(batsman.getString("r"));
                                bs1_b.setText(batsman.getString("b"));
                                bs1_4s.setText(batsman.getString("4s"));
                                bs1_6s.setText(batsman.getString("6s"));
                                bs_name2.setVisibility(View.GONE);
                                bs2_r.setVisibility(View.GONE);
                                bs2_b.setVisibility(View.GONE);
                                bs2_4s.setVisibility(View.GONE);
                                bs2_6s.setVisibility(View.GONE);
                            }
                            else if(i1==1){
                                bs_name2.setVisibility(View.VISIBLE);
                                bs2_r.setVisibility(View.VISIBLE);
                                bs2_b.setVisibility(View.VISIBLE);
                                bs2_4s.setVisibility(View.VISIBLE);
                                bs2_6s.setVisibility(View.VISIBLE);
                                String b_str1 = "";
                                if(batsman.getString("strike").contentEquals("1")){
                                    b_str1 =  batsman.getString("name") + " *";
                                }else{
                                    b_str1 = batsman.getString("name");
                                }
                                bs_name2.setText(b_str1);
                                temp_bat2_id = batsman.getString("id");
                                temp_bat2_name= batsman.getString("name");
                                bs2_r.setText(batsman.getString("r"));
                                bs2_b.setText(batsman.getString("b"));
                                bs2_4s.setText(batsman.getString("4s"));
                                bs2_6s.setText(batsman.getString("6s"));
                            }
                        }
                    }

                    if(jsonObject1.has("bowler")){
                        JSONArray alluser1 = jsonObject1.getJSONArray("bowler");
                        // Only the first bowler is shown. An empty bowler array throws
                        // JSONException here, which skips the commentary list for this response.
                        JSONObject o1 = alluser1.getJSONObject(0);
                        if(o1!=null){
                            bw_name.setText(o1.getString("name"));
                            temp_bow_id = o1.getString("id");
                            temp_bow_name= o1.getString("name");
                            bw_ov.setText(o1.getString("o"));
                            bw_m.setText(o1.getString("m"));
                            bw_r.setText(o1.getString("r"));
                            bw_w.setText(o1.getString("w"));
                        }
                    }

                    // A missing comm_lines array throws JSONException. The list has already been
                    // cleared, so it stays empty.
                    JSONArray alluser = job.getJSONArray("comm_lines");
                    for (int i = 0; i < alluser.length(); i++) {
                        JSONObject o = alluser.getJSONObject(i);
                        liveCommentary = new LiveCommentary();
                        // over_no ends holding the o_no of the last entry that carries one.
                        if(o.has("o_no")){
                            liveCommentary.c_ono = o.getString("o_no");
                            over_no =o.getString("o_no");
                        }
                        if(o.has("i_id")){
                            liveCommentary.c_iid = o.getString("i_id");
                        }
                        if(o.has("score")){
                            liveCommentary.c_score = o.getString("score");
                        }
                        if(o.has("evt")){
                            liveCommentary.c_evt = o.getString("evt");
                        }
                        // An entry without comm text makes the no-data view visible. The entry is
                        // still added to the list below.
                        if(!o.has("comm")){
                            nodata.setVisibility(View.VISIBLE);
                        }
                        else {
                            // Lines with an over number store their text as c_comm. Lines without
                            // one, such as over summaries, store it as sub_comm, so the adapter
                            // can tell the two kinds apart.
                            if(o.has("o_no")){
                                liveCommentary.c_comm = o.getString("comm");
                            }else {
                                liveCommentary.sub_comm = o.getString("comm");
                            }
                        }

                        if(o.has("score")){
                            liveCommentary.c_sscore = o.getString("score");
                        }
                        if(o.has("wkts")){
                            liveCommentary.c_swkts = o.getString("wkts");
                        }
                        if(o.has("o_no")){
                            liveCommentary.c_so_no = o.getString("o_no");
                        }
                        if(o.has("i_id")){
                            liveCommentary.c_si_id = o.getString("i_id");
                        }
                        if(o.has("o_summary")){
                            liveCommentary.c_so_summ = o.getString("o_summary");
                        }
                        if(o.has("runs")){
                            liveCommentary.c_sruns = o.getString("runs");
                        }

                        // bat_s_name holds a player id. Its display name is looked up in
                        // util.players by "id", and f_name is copied. If several players share the
                        // id, the last one wins. When util.players is null, neither the name nor
                        // the raw id is stored.
                        if(util.players != null){
                            if(o.has("bat_s_name")){
                                JSONArray players = util.players;
                                for (int j =0;j<players.length();j++){
                                    JSONObject player = players.getJSONObject(j);
                                    if(player.getString("id").equals(o.getString("bat_s_name"))){
                                        liveCommentary.bat_name = player.getString("f_name");
                                    }
                                }
                                liveCommentary.c_sbat_name =o.getString("bat_s_name");
                            }
                        }



                        if(o.has("bat_s_runs")){
                            liveCommentary.c_sbat_runs = o.getString("bat_s_runs");
                        }
                        if(o.has("bat_s_balls")){
                            liveCommentary.c_sbat_balls =o.getString("bat_s_balls");
                        }
                        // Same id-to-name lookup as for the striker, but for the non-striker.
                        if (util.players != null){
                            if(o.has("bat_ns_name")){
                                JSONArray players = util.players;
                                for (int j =0;j<players.length();j++){
                                    JSONObject player = players.getJSONObject(j);
                                    if(player.getString("id").equals(o.getString("bat_ns_name"))){
                                        liveCommentary.nsbat_name = player.getString("f_name");
                                    }
                                }
                                liveCommentary.c_nsbat_name = o.getString("bat_ns_name");
                            }
                        }



                        if(o.has("bat_ns_runs")){
                            liveCommentary.c_nsbat_runs = o.getString("bat_ns_runs");
                        }
                        if(o.has("bat_ns_balls")){
                            liveCommentary.c_nsbat_balls = o.getString("bat_ns_balls");
                        }
                        // Every bowler field, including c_sb_evt, is filled only when util.players
                        // is non-null and the line names a bowler.
                        if(util.players != null && o.has("bowl_name")){
                            JSONArray players = util.players;
                            for (int j =0;j<players.length();j++){
                                JSONObject player = players.getJSONObject(j);
                                if(player.getString("id").equals(o.getString("bowl_name"))){
                                    liveCommentary.bowl_name = player.getString("f_name");
                                }
                            }
                            liveCommentary.c_sb_name= o.getString("bowl_name");
                            if(o.has("bowl_overs")){
                                liveCommentary.c_sb_overs = o.getString("bowl_overs");
                            }
                            if(o.has("bowl_maidens")){
                                liveCommentary.c_sb_maiden = o.getString("bowl_maidens");
                            }
                            if(o.has("bowl_runs")){
                                liveCommentary.c_sb_runs =  o.getString("bowl_runs");
                            }
                            if(o.has("bowl_wickets")){
                                liveCommentary.c_sb_wkts = o.getString("bowl_wickets");
                            }
                            if(o.has("evt")){
                                liveCommentary.c_sb_evt = o.getString("evt");
                            }
                            // This adapter is replaced a few lines later by the one created after
                            // the entry is added.
                            commentaryAdapter = new CommentaryAdapter(live_data_list,getActivity());
                            rv_commentary.setAdapter(commentaryAdapter);
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rv_commentary.setLayoutManager(layoutManager);
                        }
                        // A new adapter and layout manager are set for every entry. With three
                        // comm_lines, three adapters are built, and only the last, holding all
                        // three entries, stays on screen.
                        live_data_list.add(liveCommentary);
                        commentaryAdapter = new CommentaryAdapter(live_data_list,getActivity());
                        rv_commentary.setAdapter(commentaryAdapter);
                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        rv_commentary.setLayoutManager(layoutManager);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse failure stops the spinner. Entries added before the failure stay
                    // in the list, and the progress bar is hidden just below.
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Placed after the try/catch so the progress bar is hidden both after full parsing
                // and after a JSONException.
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No error type gets special handling. Every failure just stops the spinner and
                // hides the progress bar.
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof TimeoutError) {
                }
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        });

        // Any exception from creating the queue or adding the request is swallowed. The request is
        // then not sent, and the progress bar shown at the start stays visible.
        try {
            if(requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getContext());
            }
            requestQueue.add(stringRequest);
        }catch (Exception e){}
    }
}
