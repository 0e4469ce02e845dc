/*
 * Shows a two-innings cricket scorecard as an expandable list, filled from a JSON document fetched
 * with Volley. fetchData requests scorecards/<key>.json and passes the response to jsonParser.
 * jsonParser rebuilds six lists (batsmen, bowlers and fall of wickets for each team), each led by
 * a column-header row. makeListView copies these lists into the two Innings objects the adapter
 * also holds, then notifies it. The adapter shows one group per innings, with three labelled
 * sections laid out by position arithmetic over the list sizes; refreshKey switches to another
 * match key, resets both innings and the adapter, and fetches again.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.Temp.temp;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment state covers the key of the match shown, the two Innings the adapter renders, and the
 * freshly parsed lists that makeListView moves into them.
 */
public class FullScore extends Fragment{

    /**
     * Rebuilt by refreshKey; its two Innings references must be the same objects as innings1 and
     * innings2, since makeListView updates those fields in place and only then calls
     * notifyDataSetChanged.
     */
    ExpandableScorecardAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Created lazily, here in onViewCreated or in fetchData; requests are only queued while the
     * fragment is attached to an activity.
     */
    RequestQueue queue;

    /**
     * Every field starts null, so the adapter reports no child rows and a null group title until
     * the first successful parse.
     */
    Innings innings1 = new Innings(null,null,null,null),
            innings2 = new Innings(null,null,null,null);
    /**
     * Rebuilt on each parse; index 0 of every list is a column-header row rather than data, which
     * the adapter styles differently and counts in its child positions.
     */
    private ArrayList<Batsman> team1batsmen, team2batsmen;
    private ArrayList<Bowler> team1bowlers, team2bowlers;
    private ArrayList<FOW> team1FOW, team2FOW;

    boolean adLoad=false;
    private String teamname1, teamname2;
    /**
     * Match identifier placed in the request path as scorecards/<key>.json; set empty here and
     * then replaced with the first live match's key.
     */
    String key;


    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Loaded on each view creation; group 0 uses the first and group 1 the second.
     */
    Drawable inningsBackground1,inningsBackground2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fullscore, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // An existing queue is kept when the view is re-created instead of making a new one.
        if (queue == null)
            queue = Volley.newRequestQueue(getActivity());
        key="";
        expListView = v.findViewById(R.id.scoreExpandableView);

        expListView.setChildDivider(null);
        expListView.setDivider(null);
        listAdapter = new ExpandableScorecardAdapter(getActivity(), innings1, innings2);
        expListView.setAdapter(listAdapter);
        inningsBackground1 =getResources().getDrawable(R.drawable.inningsback);
        inningsBackground2 =getResources().getDrawable(R.drawable.inningsback2);

        // The group layout's own arrow icon replaces the list's built-in indicator.
        expListView.setGroupIndicator(null);

        expListView.setChildDivider(null);
        swipeRefreshLayout = v.findViewById(R.id.full_refresh_layout);
        // The spinner shows until a response or error arrives; both callbacks in fetchData turn it
        // off.
        swipeRefreshLayout.setRefreshing(true);

        // Pull-to-refresh re-fetches the current key without resetting the adapter, unlike
        // refreshKey.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        fetchData();
        // The first entry of the shared live-match list supplies the key, so that list must hold
        // at least one element here or get throws; refreshKey then resets the view and requests
        // that match.
        key= temp.liveMatchDetailsArrayList.get(0).getKey();
        refreshKey(key);




    }


    /**
     * Switches the fragment to another match. New empty Innings and a new adapter are built
     * because makeListView writes into whichever objects innings1 and innings2 point to, and the
     * adapter must render those same objects. When the fragment is detached only the key is
     * stored, and the next fetchData uses it.
     */
    public void refreshKey(String k) {
        this.key=k;

        if(getActivity()!=null) {
            innings1 = new Innings(null, null, null, null);
            innings2 = new Innings(null, null, null, null);
            // A fresh adapter over fresh empty Innings drops the previous match's rows
            // immediately, before the new response arrives.
            listAdapter = new ExpandableScorecardAdapter(getActivity(), innings1, innings2);
            expListView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(true);
            fetchData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Turns one scorecard response into the six row lists and hands them to makeListView. Expected
     * shape: team1 and team2 each hold teamName, plus keyed objects bowlers (each wrapping a
     * bowler object with bowlerName, overs, maiden, run, wickets), players (each wrapping a player
     * object with playerName, balls, fours, run, sixes) and FOW (name, over, score). A missing
     * field or wrong type throws JSONException, which stops parsing at that point; makeListView
     * still runs and shows whatever was collected.
     */
    public void jsonParser(JSONObject jsonObj) {



            try {
                JSONObject team1 = jsonObj.getJSONObject("team1");
                // This is read before the lists are recreated, so a response without team1 or its
                // name leaves the previous lists in place, or null lists and therefore no rows on
                // the first load.
                teamname1 = team1.getString("teamName");


                team1batsmen = new ArrayList<>();
                team2batsmen = new ArrayList<>();
                team1bowlers = new ArrayList<>();
                team2bowlers = new ArrayList<>();
                team1FOW = new ArrayList<>();
                team2FOW = new ArrayList<>();
                // Header rows go first; the six-argument constructors store the column labels
                // verbatim, including "SR" and "ER" in the rate columns instead of computed
                // values.
                team1bowlers.add(new Bowler("Bowler Name", "M", "O", "R", "W", "ER"));
                team1batsmen.add(new Batsman("Batsman Name", "B", "4s", "R", "6s", "SR"));
                team1FOW.add(new FOW("Batsman Name", "Over", "Score"));


                JSONObject team2 = jsonObj.getJSONObject("team2");
                teamname2 = team2.getString("teamName");

                team2batsmen.add(new Batsman("Batsman Name", "B", "4s", "R", "6s", "SR"));
                team2bowlers.add(new Bowler("Bowler Name", "M", "O", "R", "W", "ER"));
                team2FOW.add(new FOW("Batsman Name", "Over", "Score"));

                JSONObject bowlers = team1.getJSONObject("bowlers");
                // Rows are added in the order keys() yields them; the keys themselves are only
                // used for lookup.
                Iterator<String> it = bowlers.keys();
                while (it.hasNext()) {
                    String x = it.next();
                    JSONObject bowl = bowlers.getJSONObject(x);
                    JSONObject bowler = bowl.getJSONObject("bowler");
                    String maiden = bowler.getString("maiden");
                    String overs = bowler.getString("overs");
                    String run = bowler.getString("run");
                    String wickets = bowler.getString("wickets");
                    String name = bowler.getString("bowlerName");
                    // The five-argument Bowler computes the economy rate from overs and run.
                    team1bowlers.add(new Bowler(name, maiden, overs, run, wickets));
                }

                JSONObject players = team1.getJSONObject("players");
                Iterator<String> player = players.keys();
                while (player.hasNext()) {
                    String x = player.next();
                    JSONObject pl = players.getJSONObject(x);
                    JSONObject play = pl.getJSONObject("player");
                    // The five-argument Batsman splits a newline in playerName into name and
                    // dismissal text, and computes the strike rate from run and balls.
                    team1batsmen.add(new Batsman(play.getString("playerName"), play.getString("balls"), play.getString("fours"), play.getString("run"), play.getString("sixes")));
                }

                // Fall-of-wicket entries are flat objects, with no inner wrapper like bowler or
                // player.
                JSONObject fow = team1.getJSONObject("FOW");
                Iterator<String> fowit = fow.keys();
                while (fowit.hasNext()) {
                    String x = fowit.next();
                    JSONObject fw = fow.getJSONObject(x);
                    team1FOW.add(new FOW(fw.getString("name"), fw.getString("over"), fw.getString("score")));
                }

                // Parsing for team2 matches team1, reusing the same local variables.
                bowlers = team2.getJSONObject("bowlers");
                it = bowlers.keys();
                while (it.hasNext()) {
                    String x = it.next();
                    JSONObject bowl = bowlers.getJSONObject(x);
                    JSONObject bowler = bowl.getJSONObject("bowler");
                    String maiden = bowler.getString("maiden");
                    String overs = bowler.getString("overs");
                    String run = bowler.getString("run");
                    String wickets = bowler.getString("wickets");
                    String name = bowler.getString("bowlerName");

                    team2bowlers.add(new Bowler(name, maiden, overs, run, wickets));


                }


                players = team2.getJSONObject("players");
                player = players.keys();
                while (player.hasNext()) {
                    String x = player.next();
                    JSONObject pl = players.getJSONObject(x);
                    JSONObject play = pl.getJSONObject("player");
                    team2batsmen.add(new Batsman(play.getString("playerName"), play.getString("balls"), play.getString("fours"), play.getString("run"), play.getString("sixes")));

                }


                fow = team2.getJSONObject("FOW");
                fowit = fow.keys();
                while (fowit.hasNext()) {
                    String x = fowit.next();
                    JSONObject fw = fow.getJSONObject(x);
                    team2FOW.add(new FOW(fw.getString("name"), fw.getString("over"), fw.getString("score")));
                }

                makeListView();


            } catch (JSONException e) {

                // Partial data still reaches the list. For example, if team2 is missing, its lists
                // were already recreated but stay empty, so its innings gets 0 + 0 + 0 + 3 = 3
                // children, just the three section labels.
                makeListView();

            }

    }

    /**
     * Publishes the parsed lists by assigning them into innings1 and innings2, the objects the
     * adapter renders, then notifies it. The expansion state of both groups is read first and
     * reapplied afterwards, so an innings the user had open is expanded again after the update.
     */
    private void makeListView() {
        boolean group1expand,group2expand;
        if(listAdapter!=null)
        {
            group1expand=expListView.isGroupExpanded(0);
            group2expand=expListView.isGroupExpanded(1);
        }
        else
        {
            group1expand=false;
            group2expand=false;
        }
        // Assigning into the existing objects, rather than replacing them, keeps the adapter's
        // references pointing at the current data.
        innings1.batsmen = team1batsmen;
        innings1.bowlers = team1bowlers;
        innings1.fow = team1FOW;
        innings1.team = teamname1;

        innings2.batsmen = team2batsmen;
        innings2.bowlers = team2bowlers;
        innings2.fow = team2FOW;
        innings2.team = teamname2;
        listAdapter.notifyDataSetChanged();

        if(group1expand)
            expListView.expandGroup(0);
        if(group2expand)
            expListView.expandGroup(1);

    }


    /**
     * Sends one GET for scorecards/<key>.json when the fragment is attached, creating the queue
     * first if needed; both branches build the same request. On success the JSON goes to
     * jsonParser and the spinner stops. On failure an "Error Loading" toast appears and the
     * spinner stops, and any exception thrown there is swallowed. With no activity nothing is sent
     * and the spinner is left as it was.
     */
    public void fetchData()
    {
        // Entered when there is no queue yet or no activity; only the attached case goes on to
        // create the queue and send.
        if(queue==null || getActivity()==null) {
            if (getActivity() != null) {
                queue = Volley.newRequestQueue(getActivity());
                JsonObjectRequest req = new JsonObjectRequest("https://your-project-id.firebaseio.com/scorecards/" + key + ".json", null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        jsonParser(response);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(getActivity(), "Error Loading", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                        }
                    }
                });
                // Tagging with the current context lets the queue cancel this request by that tag.
                req.setTag(getContext());
                queue.add(req);
            }
        }
        else
        {

            // The queue already exists here, so the same request is added to it.
            if(getActivity()!=null) {
                JsonObjectRequest req = new JsonObjectRequest("https://your-project-id.firebaseio.com/scorecards/" + key + ".json", null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        jsonParser(response);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(getActivity(), "Error Loading", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {

                        }
                    }
                });
                req.setTag(getContext());
                queue.add(req);
            }

        }

    }

    /**
     * Renders the two innings as groups 0 and 1. A group's children form one flat position range
     * split into three sections, each led by a label row: batting, bowling, then fall of wickets.
     * Every view is inflated anew on each call.
     */
    private class ExpandableScorecardAdapter extends BaseExpandableListAdapter {

        /**
         * These are references to the fragment's Innings objects, so field changes in them show up
         * after notifyDataSetChanged.
         */
        private Innings inningses[] = new Innings[2];
        private Context context;

        public ExpandableScorecardAdapter(Context context, Innings innings1, Innings innings2) {
            this.context = context;
            inningses[0] = innings1;
            inningses[1] = innings2;

        }


        @Override
        public int getGroupCount() {
            return 2;
        }

        /**
         * Returns zero when an innings is not loaded (null batsmen) or has only its column-header
         * batting row. Otherwise it returns each list's size plus three section labels; for
         * example 12 batsman rows (header plus 11), 6 bowler rows and 4 fall-of-wicket rows give
         * 12 + 6 + 4 + 3 = 25 children. bowlers and fow are not null-checked, so they must be set
         * whenever batsmen is.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if (inningses[groupPosition].batsmen == null || inningses[groupPosition].batsmen.size() == 1)
                return 0;
            else
                return (inningses[groupPosition].batsmen.size() + inningses[groupPosition].bowlers.size() + inningses[groupPosition].fow.size()) + 3;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return inningses[groupPosition].team;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Builds the innings title row: the team name centred on that group's own background, with
         * an up or down arrow matching the expanded state. Group 0 gets 25 pixels of top padding,
         * the other group 10.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            View v;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.teamname, null);
            TextView txtView = v.findViewById(R.id.team);
            txtView.setGravity(Gravity.CENTER);

            ImageView imageView = v.findViewById(R.id.fullscore_list_arrow);


            txtView.setTextSize(15);
            txtView.setText(inningses[groupPosition].team);
            if (groupPosition == 0) {
                txtView.setBackground(inningsBackground1);

            } else {
                if(groupPosition==1)
                    txtView.setBackground(inningsBackground2);
            }

            if (isExpanded) {
                imageView.setImageResource(R.drawable.ic_drop_up_white);
            } else {

                imageView.setImageResource(R.drawable.ic_drop_down_white);
            }

            txtView.setPadding(10, 20, 10, 20);

            v.setPadding(10, 10, 10, 0);


            if (groupPosition == 0) {
                v.setPadding(10, 25, 10, 0);
            }

            // Fully transparent, so only the text view's drawable background shows.
            v.setBackgroundColor(Color.argb(0, 0, 0, 0));


            return v;
        }

        /**
         * Maps childPosition onto the three sections using the current list sizes. With B batsman
         * rows and W bowler rows, 0 is the batting label and 1..B are batsmen (index position-1).
         * B+1 is the bowling label and B+2..B+W+1 are bowlers (index position-2-B). B+W+2 is the
         * fall-of-wickets label, and later positions are fow rows (index position-B-W-3). With
         * B=12 and W=6, position 20 is that label and 21 reads fow index 0.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v;
            LinearLayout container = null;
            PlayerHolder playerHolder;
            TeamHolder teamHolder;

            Innings inn = inningses[groupPosition];
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Section headers: batting at 0, bowling after the batsmen, fall of wickets after the bowlers
            if (childPosition == 0 || childPosition == inningses[groupPosition].batsmen.size() + 1 || childPosition == inningses[groupPosition].batsmen.size() + inningses[groupPosition].bowlers.size() + 2) {
                teamHolder = new TeamHolder();
                v = inflater.inflate(R.layout.teamname, null);
                TextView teamname = v.findViewById(R.id.team);
                ImageView imageView=v.findViewById(R.id.fullscore_list_arrow);
                // Section labels reuse the group-title layout, so its arrow is hidden.
                imageView.setVisibility(View.GONE);

                if (childPosition == 0) {
                    teamname.setText("Batting team");
                } else if (
                        childPosition == inningses[groupPosition].batsmen.size() + 1)
                    teamname.setText("Bowling Team");
                else
                    teamname.setText("Fall of Wickets");
                teamname.setGravity(Gravity.START);
                teamname.setTypeface(Typeface.DEFAULT);
                teamname.setTextSize(14);
                teamname.setBackground(getResources().getDrawable(R.drawable.topround));
                // Batting and bowling labels end with 10 side padding and 15 on top; the
                // fall-of-wickets label ends with no side padding and 25 on top.
                int pad;
                int padTop = 15;
                if (childPosition != 0 && childPosition != inningses[groupPosition].batsmen.size() + 1) {
                    v.setPadding(10, 25, 10, 0);
                    teamname.setPadding(20, 8, 0, 8);
                    teamHolder.teamname = teamname;
                    v.setTag(teamHolder);
                    padTop = 25;
                    pad = 0;
                } else {
                    pad = 10;
                }
                v.setPadding(pad, padTop, pad, 0);


                teamname.setPadding(20, 8, 0, 8);


                teamHolder.teamname = teamname;
                v.setTag(teamHolder);

            } else {
                // Positions 1..B are batting rows; position 1 itself shows the column-header
                // Batsman.
                if (childPosition <= inningses[groupPosition].batsmen.size()) {
                    playerHolder = new PlayerHolder();
                    v = inflater.inflate(R.layout.player_list, null);
                    TextView player = v.findViewById(R.id.player_name);
                    TextView outStatus = v.findViewById(R.id.outstatus);
                    TextView runs_overs = v.findViewById(R.id.runs_overs);
                    TextView balls_maidens = v.findViewById(R.id.balls_maidens);

                    TextView fours_runs = v.findViewById(R.id.fours_runs);
                    TextView sixes_wickets = v.findViewById(R.id.sixes_wickets);
                    TextView strikerate_economy = v.findViewById(R.id.strikerate_economy);

                    container = v.findViewById(R.id.player_container);


                    // The index shifts by one to skip the batting label at position 0.
                    Batsman batsman = inn.batsmen.get(childPosition - 1);


                    if(batsman.outstatus=="") {
                        outStatus.setVisibility(View.GONE);


                    }
                    container.setBackgroundColor(Color.WHITE);
                    v.setPadding(0, 0, 0, 0);



                    // player_list columns are shared with bowling rows; here runs_overs,
                    // balls_maidens, fours_runs, sixes_wickets and strikerate_economy hold runs,
                    // balls, fours, sixes and strike rate.
                    player.setText(batsman.playerName);
                    runs_overs.setText(batsman.run);
                    balls_maidens.setText(batsman.balls);
                    fours_runs.setText(batsman.fours);
                    sixes_wickets.setText(batsman.sixes);
                    outStatus.setText(batsman.outstatus);
                    strikerate_economy.setText(batsman.strikeRate);
                    // The column-header row is the one built with the literal "R" as run; it is
                    // drawn bold in dark green with more vertical padding and no out-status line.
                    // Data rows use a black name and half-transparent stats, and show the
                    // out-status line only when dismissal text was split from the name.
                    if (batsman.run == "R") {

                        player.setTypeface(null, Typeface.BOLD);
                        player.setTextColor(Color.parseColor("#164730"));
                        runs_overs.setTextColor(Color.parseColor("#164730"));
                        balls_maidens.setTextColor(Color.parseColor("#164730"));
                        fours_runs.setTextColor(Color.parseColor("#164730"));
                          sixes_wickets.setTextColor(Color.parseColor("#164730"));
                        strikerate_economy.setTextColor(Color.parseColor("#164730"));
                        outStatus.setVisibility(View.GONE);
                        container.setPadding(10, 15, 10, 15);

                    } else {
                        player.setTypeface(null, Typeface.NORMAL);
                        player.setTextColor(Color.parseColor("#000000"));
                        runs_overs.setTextColor(Color.parseColor("#80000000"));
                        balls_maidens.setTextColor(Color.parseColor("#80000000"));
                        fours_runs.setTextColor(Color.parseColor("#80000000"));
                        sixes_wickets.setTextColor(Color.parseColor("#80000000"));
                        strikerate_economy.setTextColor(Color.parseColor("#80000000"));
                        outStatus.setVisibility(batsman.outstatus.isEmpty() ? View.GONE : View.VISIBLE);
                        container.setPadding(10, 10, 10, 10);

                    }


                    playerHolder.balls_maidens = balls_maidens;
                    playerHolder.player = player;
                    playerHolder.runs_overs = runs_overs;
                    playerHolder.fours_runs = fours_runs;
                    playerHolder.sixes_wickets = sixes_wickets;
                    playerHolder.strikerate_economy = strikerate_economy;
                    playerHolder.outstatus = outStatus;
                    playerHolder.container = container;

                    // The last batting row gets 30 of bottom padding before the bowling label.
                    if (childPosition == inningses[groupPosition].batsmen.size()) {
                        v.setPadding(0, 0, 0, 30);
                    }
                    v.setTag(playerHolder);


                } else {
                    // Bowling rows lie strictly after the bowling label at B+1, up to B+1+W;
                    // anything later falls through to the fall-of-wickets rows.
                    if (childPosition > inningses[groupPosition].batsmen.size() + 1 && childPosition <= inningses[groupPosition].batsmen.size() + 1 + inningses[groupPosition].bowlers.size()) {

                        playerHolder = new PlayerHolder();
                        v = inflater.inflate(R.layout.player_list, null);
                        container = v.findViewById(R.id.player_container);
                        TextView player = v.findViewById(R.id.player_name);
                        TextView runs = v.findViewById(R.id.runs_overs);
                        TextView balls = v.findViewById(R.id.balls_maidens);
                        TextView outStatus = v.findViewById(R.id.outstatus);
                        TextView fours = v.findViewById(R.id.fours_runs);
                        TextView sixes = v.findViewById(R.id.sixes_wickets);
                        TextView strikerate = v.findViewById(R.id.strikerate_economy);
                        outStatus.setVisibility(View.GONE);

                        // Subtracts the batting label, the bowling label and the B batting rows;
                        // with B=12, position 14 reads bowler index 0, the column-header Bowler.
                        Bowler bowler = inn.bowlers.get(childPosition - 2 - inn.batsmen.size());

                        // Bowling values fill the shared columns in another order: overs in
                        // runs_overs, maidens in balls_maidens, runs in fours_runs, wickets in
                        // sixes_wickets, economy in strikerate_economy.
                        player.setText(bowler.bowlerName);
                        fours.setText(bowler.run);
                        runs.setText(bowler.overs);
                        balls.setText(bowler.maiden);
                        sixes.setText(bowler.wickets);
                        strikerate.setText(bowler.economyRate);
                        container.setBackgroundColor(Color.WHITE);
                        v.setPadding(0, 0, 0, 0);

                        // The column-header Bowler also carries the literal "R" as run, which
                        // selects the bold header styling.
                        if (bowler.run == "R") {

                            player.setTypeface(null, Typeface.BOLD);
                            player.setTextColor(Color.parseColor("#164730"));
                            fours.setTextColor(Color.parseColor("#164730"));
                            runs.setTextColor(Color.parseColor("#164730"));
                            balls.setTextColor(Color.parseColor("#164730"));
                            sixes.setTextColor(Color.parseColor("#164730"));
                            strikerate.setTextColor(Color.parseColor("#164730"));

                            container.setPadding(10, 15, 10, 15);

                        } else {
                            player.setTypeface(null, Typeface.NORMAL);
                            player.setTextColor(Color.parseColor("#000000"));
                            fours.setTextColor(Color.parseColor("#80000000"));
                            runs.setTextColor(Color.parseColor("#80000000"));
                            balls.setTextColor(Color.parseColor("#80000000"));
                            sixes.setTextColor(Color.parseColor("#80000000"));
                            strikerate.setTextColor(Color.parseColor("#80000000"));

                            container.setPadding(10, 10, 10, 10);
                        }

                        playerHolder.player = player;
                        playerHolder.container = container;
                        playerHolder.strikerate_economy = strikerate;
                        playerHolder.balls_maidens = balls;
                        playerHolder.runs_overs = runs;
                        playerHolder.fours_runs = fours;
                        playerHolder.sixes_wickets = sixes;
                        playerHolder.outstatus = outStatus;
                        v.setTag(playerHolder);


                    } else {
                        v = inflater.inflate(R.layout.fow_list, null);
                        container = v.findViewById(R.id.fow_container);
                        TextView fow_name = v.findViewById(R.id.fow_name);
                        TextView fow_score = v.findViewById(R.id.fow_score);
                        TextView fow_over = v.findViewById(R.id.fow_over);

                        // Subtracts the three section labels and both earlier lists; with B=12 and
                        // W=6, position 21 gives index 0, the "Over" column-header row.
                        FOW fow = inn.fow.get(childPosition - inn.batsmen.size() - inn.bowlers.size() - 3);
                        fow_name.setText(fow.name);
                        fow_score.setText(fow.score);
                        fow_over.setText(fow.over);
                        container.setBackgroundColor(Color.WHITE);
                        v.setPadding(0, 0, 0, 0);
                        // The header FOW row is the one whose over reads "Over"; trimming also
                        // matches it when it has surrounding spaces.
                        if (fow.over.trim().equals("Over") || fow.over == "Over") {

                            fow_name.setTypeface(null, Typeface.BOLD);
                            fow_name.setTextColor(Color.parseColor("#164730"));
                            fow_score.setTextColor(Color.parseColor("#164730"));
                            fow_over.setTextColor(Color.parseColor("#164730"));
                            container.setPadding(40, 15, 30, 15);

                        } else {

                            fow_name.setTypeface(null, Typeface.NORMAL);
                            fow_name.setTextColor(Color.parseColor("#000000"));
                            fow_score.setTextColor(Color.parseColor("#80000000"));
                            fow_over.setTextColor(Color.parseColor("#80000000"));
                            container.setPadding(40, 10, 30, 10);
                        }

                        // The group's last child gets 30 of bottom padding; with a non-empty
                        // fall-of-wickets list that child is its last row.
                        if (isLastChild) {
                            v.setPadding(0, 0, 0, 30);
                        }

                    }
                }
            }

            return v;
        }

        /**
         * Rows are display-only, so no child can be selected.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Mutable holder for one side's scorecard; makeListView overwrites its public fields in place,
     * and a null batsmen list means nothing has been loaded.
     */
    private class Innings {
        public ArrayList<Batsman> batsmen;
        public ArrayList<Bowler> bowlers;
        public ArrayList<FOW> fow;
        public String team;

        public Innings(ArrayList<Batsman> player, ArrayList<Bowler> bowlers, ArrayList<FOW> fow, String team) {
            this.batsmen = player;
            this.bowlers = bowlers;
            this.fow = fow;
            this.team = team;
        }
    }


    /**
     * All values stay strings as received; outstatus is empty unless the name carried dismissal
     * text.
     */
    private class Batsman {
        String playerName, balls, fours, run, sixes, strikeRate, outstatus;


        /**
         * Stores every value as given, including the strike-rate text; used for the column-header
         * row.
         */
        public Batsman(String playerName, String balls, String fours, String run, String sixes, String strikeRate) {
            outstatus = "";
            this.playerName = playerName;
            this.balls = balls;
            this.fours = fours;
            this.run = run;
            this.sixes = sixes;
            this.strikeRate = strikeRate;
        }

        /**
         * Splits playerName on newlines, so "Name\nc X b Y" gives name "Name" and outstatus "c X b
         * Y"; segments after the second are dropped. The strike rate is runs per ball times 100,
         * to two decimals in the default locale; run "45" and balls "30" give "150.00". Zero
         * balls, or non-numeric run or balls, leave it empty.
         */
        public Batsman(String playerName, String balls, String fours, String run, String sixes) {
            outstatus = "";
            this.playerName = playerName;
            String result[] = playerName.split("\n");
            if (result.length > 1) {
                this.playerName = result[0];
                outstatus = result[1];

            }
            this.balls = balls;
            this.fours = fours;
            this.run = run;
            this.sixes = sixes;
            try {
                // Zero balls is routed to the catch, so the result is an empty string instead of
                // an infinite or NaN rate.
                if (Integer.parseInt(balls) == 0) {
                    throw new Exception();
                }
                double r = Double.parseDouble(run), b = Integer.parseInt(balls);
                double sr = (r / b) * 100;
                this.strikeRate = String.format("%.2f", sr);
            } catch (Exception e) {
                this.strikeRate = "";
            }

        }
    }

    private class Bowler {
        String bowlerName, maiden, overs, run, wickets, economyRate;


        /**
         * Overs use cricket notation, where the digit after the point counts balls: "4.5" becomes
         * 4*6 + 5 = 29 balls. Economy is runs per six balls, so run "30" gives 6*30/29 ≈ 6.21,
         * formatted to two decimals. Non-numeric overs or run leave economyRate empty.
         */
        public Bowler(String bowlerName, String maiden, String overs, String run, String wickets) {

            this.bowlerName = bowlerName;
            this.maiden = maiden;
            this.overs = overs;
            this.run = run;
            this.wickets = wickets;
            try {
                double o = Double.parseDouble(overs);
                // Whole overs converted to balls.
                int ov = ((int) o) * 6;
                // The tenths digit, which holds the extra balls.
                o = (o * 10) % 10;
                // The compound assignment narrows the sum back to int.
                ov += o;
                double r = Double.parseDouble(run), e = 6.0 * r / ov;
                this.economyRate = String.format("%2.2f", e);
            } catch (Exception e) {
                this.economyRate = "";
            }

        }

        /**
         * Stores economyRate as given; used for the column-header row with the label "ER".
         */
        public Bowler(String bowlerName, String maiden, String overs, String run, String wickets, String economyRate) {

            this.bowlerName = bowlerName;
            this.maiden = maiden;
            this.overs = overs;
            this.run = run;
            this.wickets = wickets;

            this.economyRate = economyRate;
        }
    }

    /**
     * One fall-of-wicket row: batsman name, over and score text as received.
     */
    private class FOW {
        String name, over, score;

        public FOW(String name, String over, String score) {
            this.name = name;
            this.over = over;
            this.score = score;
        }
    }

    /**
     * View holders are attached as tags to the views whose text views they reference.
     */
    static class TeamHolder {
        TextView teamname;
    }

    /**
     * One holder type serves both batting and bowling rows, so each field name pairs the batting
     * and bowling meaning of its column.
     */
    static class PlayerHolder {
        TextView player, runs_overs, balls_maidens, fours_runs, sixes_wickets, strikerate_economy, outstatus;
        LinearLayout container;
    }
}
