/*
 * Shows a live cricket scoreboard for one match key and reads ball and session changes aloud with
 * a text-to-speech engine. Match data reaches one shared set of string fields in two ways: a
 * Volley JSON request sent by refreshMatch, and a database value listener on the "scoreboards"
 * child for the key, which copies the fields and redraws through loadScoreboard, or through
 * loadScoreboardTest when type is 1. A loop started in onStart runs every reffresh_time
 * milliseconds: it re-requests the match, detaches the listener and calls onResume, which attaches
 * it again, so the screen is redrawn on each tick. Speech compares each draw with the one before
 * it (lastball/thisball, old_ss1/new_ss1), so only changes are spoken, and three speech settings
 * are kept in the "speech" preferences file.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.Temp.temp;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the match state, the database listener, the request queue and the speech
 * engine. The lifecycle methods attach and detach the listener and build and shut down the engine,
 * and the drawing methods read the shared fields that both data sources write.
 */
public class scoreBoard extends Fragment {

    String TAG = "scoreBoard.java";
    /**
     * Child name under "scoreboards" and path segment of the JSON request for the shown match.
     * onCreate sets it to "", and refreshKey replaces it before refreshMatch builds a reference or
     * request from it.
     */
    String currentKey = null;
    DatabaseReference dr;
    boolean flag = true;
    /**
     * Match values are kept as the raw strings the server sends. session2, score and ballsdone are
     * parsed as integers while drawing, and needrun and remaining_balls as doubles in the second
     * innings, so by the time a draw runs they must hold numbers; refreshKey seeds them with "0"
     * for that reason.
     */
    String comment, comment2, rate, rate2, rate_team, active_player, player1, player2, player1_run, player2_run,
            player1_balls, player2_balls, bowler, lastballs, session_team, session_over, session, session2, ballsdone,
            currentball, inning, needrun, score, remaining_balls, wicket, lastWicket, matchTitle;
    /**
     * Team-two and draw rates. Only the type 1 listener fills them and only loadScoreboardTest
     * shows them.
     */
    String rateT, rateT2, rateD, rateD2, rate_team2;
    SwipeRefreshLayout home_swipe;
    Runnable runnable;
    /**
     * Delay in milliseconds between polling ticks of the loop built in onStart, so the match is
     * re-requested and redrawn about once a second.
     */
    long reffresh_time = 1000;
    Handler h2;
    /**
     * Normalized ball value from the previous draw. Each draw copies thisball here before
     * computing the new thisball, and ball speech plays only when the two differ.
     */
    String lastball = "";
    TextToSpeech tts;
    /**
     * Speech switches loaded from preferences in initSpeech and changed by the switch listeners.
     * loadScoreboard and loadScoreboardTest read them on every draw, so a change takes effect on
     * the next update without rebuilding anything.
     */
    boolean ballupdateSpeechOn, SessionSpeechOn;
    ValueEventListener vel;
    /**
     * True while vel is attached to dr. It stops onResume and refreshKey from attaching the same
     * listener twice, and it is cleared wherever the listener is removed so the next onResume
     * attaches it again.
     */
    boolean listnersOn = false;
    /**
     * True selects Hindi phrases and a Hindi voice (with an English fallback). False selects
     * English phrases and an English voice. Stored under "lang".
     */
    boolean langHindi;
    /**
     * Session value of the current and the previous draw. Session speech plays only when new_ss1
     * differs from old_ss1 and is not "0", so an unchanged session is not repeated on every
     * one-second tick.
     */
    String new_ss1 = "", new_ss2 = "";
    String old_ss1 = "", old_ss2 = "";
    String thisball = "";
    /**
     * 1 selects the test listener, the extra rate rows and loadScoreboardTest; any other value
     * selects the plain listener and loadScoreboard. It stays 2 until refreshKey sets it from the
     * match list.
     */
    int type = 2;
    /**
     * Created with the fragment, so it posts to the thread that built the fragment. The polling
     * loop uses it to reschedule itself, and onStop clears it.
     */
    final Handler handler = new Handler();
    Runnable runnable2, myRunnable;
    RequestQueue queue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentKey = "";
        // A single queue serves every request this fragment sends; requests carry the activity as
        // their tag, so refreshKey can drop pending ones for an old match with cancelAll.
        queue = Volley.newRequestQueue(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        flag = true;
        return inflater.inflate(R.layout.fragment_score_board, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The swipe layout also carries the first polling tick (see onStart), so onStart depends
        // on this lookup having happened first.
        home_swipe = view.findViewById(R.id.home_swipe);

        home_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh sends a new request, then detaches the listener and shuts down
                // speech through onPause, then reattaches and rebuilds through onResume. The
                // reattached listener delivers the current data right away, so the screen redraws
                // at once, and the spinner is stopped without waiting for the request.
                refreshMatch();
                onPause();
                onResume();
                home_swipe.setRefreshing(false);
            }
        });

        // Opens the first entry of the shared live-match list. Its type string is parsed to an
        // int, so a non-numeric type throws here, and an empty list throws on get(0).
        refreshKey(temp.liveMatchDetailsArrayList.get(0).getKey(), Integer.parseInt(temp.liveMatchDetailsArrayList.get(0).getType()));
    }

    /**
     * Loads the three speech settings from the "speech" preferences, shows them on the switches
     * and toggle, and binds their listeners. It is called from onResume on every polling tick,
     * from refreshKey and from the init retry, so it must be cheap and repeatable: it builds an
     * engine only when tts is null.
     */
    public void initSpeech() {
        if (tts == null) {
            tts = new TextToSpeech(getActivity(), new SpeechInitListener());
        }
        // Every setting defaults to true when it was never saved, so a first launch has both kinds
        // of speech on and Hindi selected.
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("speech", getActivity().MODE_PRIVATE);
        ballupdateSpeechOn = sharedPreferences.getBoolean("ballUpdateSpeechOn", true);
        SessionSpeechOn = sharedPreferences.getBoolean("sessionSpeechOn", true);
        langHindi = sharedPreferences.getBoolean("lang", true);
        // The switches are only ever checked here, never unchecked, so a switch that was checked
        // earlier in the view's life stays checked on the screen after its setting is turned off.
        if (ballupdateSpeechOn) {
            ((Switch) getActivity().findViewById(R.id.ballUpdateSpeechSwitch)).setChecked(true);
        }
        if (SessionSpeechOn) {
            ((Switch) getActivity().findViewById(R.id.sessionUpdateSpeechSwitch)).setChecked(true);
        }

        // The toggle is set before its listener is bound below, so restoring the saved state does
        // not run the listener and rebuild the engine.
        ToggleButton langToggle = getActivity().findViewById(R.id.langToggle);
        if (langHindi) {
            langToggle.setChecked(true);
        } else {
            langToggle.setChecked(false);
        }

        langToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The language is applied only in onInit, so the engine is shut down and a new one
                // is built to pick up the changed choice.
                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                // The field is set as well as the preference because the draw methods read
                // langHindi, not the stored value.
                editor2.putBoolean("lang", b);
                langHindi = b;
                // commit writes synchronously, so the new choice is on disk before the engine is
                // rebuilt and a later initSpeech reads it back.
                editor2.commit();
                tts.shutdown();
                tts = new TextToSpeech(getActivity(), new HindiToggleInitListener());
            }

            // Applies the toggled language once the rebuilt engine is ready. On an ERROR status
            // nothing is set and no retry happens.
            class HindiToggleInitListener implements TextToSpeech.OnInitListener {
                @Override
                public void onInit(int i) {
                    if (i != TextToSpeech.ERROR) {
                        if (langHindi) {
                            int langResult = tts.setLanguage(new Locale("hi"));
                            // The slower 0.85 rate applies only to Hindi; English keeps the
                            // engine's default rate.
                            tts.setSpeechRate(0.85f);
                            // If the Hindi voice data is missing or not supported on the device,
                            // English is used, while the Hindi phrase text is still queued.
                            if (langResult == TextToSpeech.LANG_MISSING_DATA || langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                                tts.setLanguage(Locale.ENGLISH);
                            }
                        } else {
                            tts.setLanguage(Locale.ENGLISH);
                        }
                    }
                }
            }
        });

        ((Switch) getActivity().findViewById(R.id.ballUpdateSpeechSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Persists the ball-by-ball speech choice and mirrors it in the field that the
                // draw methods check before announcing a ball.
                if (b) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ballUpdateSpeechOn", true);
                    ballupdateSpeechOn = true;
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ballUpdateSpeechOn", false);
                    ballupdateSpeechOn = false;
                    editor.commit();
                }
            }
        });

        ((Switch) getActivity().findViewById(R.id.sessionUpdateSpeechSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Persists the session speech choice and mirrors it in SessionSpeechOn, which
                // gates the spoken session value pairs.
                if (b) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("sessionSpeechOn", true);
                    SessionSpeechOn = true;
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("sessionSpeechOn", false);
                    SessionSpeechOn = false;
                    editor.commit();
                }
            }
        });

    }

    /**
     * Runs on real resumes and also on every polling tick and manual refresh. It reloads the
     * speech settings, then attaches the database listener if none is attached.
     */
    @Override
    public void onResume() {
        initSpeech();
        h2 = new Handler();

        // A fresh engine only when there is none: onPause shuts the previous one down and clears it.
        if (tts == null)
            tts = new TextToSpeech(getActivity(), new LanguageInitListener());

        if (!listnersOn) {
            // For type 1 the listener is built before drawing; otherwise the current fields are
            // drawn first and the listener built after. Either way vel exists before it is
            // attached below. An exception in drawing or attaching is swallowed with listnersOn
            // still false, so the next tick tries again.
            try {
                //Add Listner here
                if (type == 1) {
                    initVELTEST();
                    loadScoreboardTest();
                } else {
                    loadScoreboard();
                    initVEL();
                }
                // A value listener is called once with the current data when it is attached, so
                // each attach here gives an immediate redraw.
                dr.addValueEventListener(vel);
                listnersOn = true;
            } catch (Exception e) {

            }
        }

        super.onResume();
    }

    /**
     * Switches the fragment to another match. It stores key and type first, so if no activity is
     * attached it only records them for later use. Otherwise it detaches the old listener, clears
     * the screen to a loading state, rebuilds speech, drops pending requests and attaches a
     * listener for the new key.
     */
    public void refreshKey(final String key, int type) {
        this.currentKey = key;
        this.type = type;
        if (getActivity() != null) {
            // Detach from the old reference before refreshMatch points dr at the new key, or the
            // old match would keep calling back into the shared fields.
            if (dr != null && vel != null) {
                listnersOn = false;
                dr.removeEventListener(vel);
            }
            // Text fields reset to "" and numeric ones to "0", so the draw that follows can parse
            // them: session2 "0" hides the session row and inning "0" shows the run-rate row.
            comment = "\n\nLoading \n\n\n";
            comment2 = "";
            rate = "";
            rate2 = "";
            rate_team = "";
            active_player = "";
            player1 = "";
            player2 = "";
            player1_run = "";
            player2_run = "";
            player1_balls = "";
            player2_balls = "";
            bowler = "";
            lastballs = "";
            session_team = "";
            session_over = "0";
            session = "0";
            session2 = "0";
            ballsdone = "0";
            inning = "0";
            needrun = "0";
            score = "0";
            currentball = "0";
            remaining_balls = "0";
            wicket = "0";
            lastWicket = "";
            // Draws the loading placeholder at once, before any data for the new key arrives.
            loadScoreboard();
            // Stop and shut down the current engine before replacing it so queued speech from the
            // previous match is cut off.
            if (tts != null) {
                tts.stop();
                tts.shutdown();
                tts = null;
            }
            // Built with LanguageInitListener, which has no retry. initSpeech then finds tts set
            // and does not build a second one.
            tts = new TextToSpeech(getActivity(), new LanguageInitListener());
            initSpeech();
            // Cancels every queued or in-flight request tagged with this activity, so a late
            // response for the old key cannot overwrite the fields after the reset.
            queue.cancelAll(getActivity());
            refreshMatch();
            // refreshMatch has just set dr to the new key, so the listener attached here follows
            // the new match.
            if (!listnersOn) {
                if (type == 1) {
                    try {
                        initVELTEST();
                        loadScoreboardTest();
                    } catch (Exception e) {
                        // If the type 1 path fails, the method returns before attaching, with
                        // listnersOn false, so the next onResume retries.
                        return;
                    }
                } else {
                    loadScoreboard();
                    initVEL();
                }
                dr.addValueEventListener(vel);
                listnersOn = true;
            }
        }
    }

    /**
     * Points dr at the current key and sends one JSON request for the same key. It does not attach
     * anything; callers attach vel to dr afterwards.
     */
    public void refreshMatch() {
        final String key = currentKey;
        // A new reference is made on every call (once per polling tick), and dr always follows the
        // latest currentKey.
        dr = FirebaseDatabase.getInstance().getReference().child("scoreboards").child(currentKey);

        // The key is copied first so the request path uses the key as it was when the request was
        // built.
        JsonObjectRequest request = new JsonObjectRequest("https://livescore-db.example/scoreboards/" + key + ".json", null, new ScoreResponseListener(), new ScoreErrorListener());
        request.setTag(getActivity());
        queue.add(request);
    }

    /**
     * Copies a JSON response into the shared fields without redrawing. The values reach the screen
     * on the next draw, such as the one onResume makes before it attaches the listener.
     */
    class ScoreResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            // getString throws on the first missing key. Fields set before that key keep their new
            // values and later fields keep their old ones, so one response can leave a mix of old
            // and new values.
            try {
                comment = response.getString("comment");
                rate = response.getString("rate");
                rate2 = response.getString("rate2");
                rate_team = response.getString("rate_team");
                active_player = response.getString("active_player");
                player1 = response.getString("player1");
                player2 = response.getString("player2");
                player1_run = response.getString("player1_run");
                player2_run = response.getString("player2_run");
                player1_balls = response.getString("player1_balls");
                player2_balls = response.getString("player2_balls");
                bowler = response.getString("bowler");
                lastballs = response.getString("lastballs");
                comment2 = response.getString("comment2_new");
                comment = response.getString("comment");
                session_team = response.getString("session_team");
                session_over = response.getString("session_overs");
                session = response.getString("session");
                session2 = response.getString("session2");
                ballsdone = response.getString("ballsdone");
                currentball = response.getString("currentball");
                inning = response.getString("inning");
                needrun = response.getString("needrun");
                score = response.getString("score");
                remaining_balls = response.getString("remainingballs");
                wicket = response.getString("wicket");
                lastWicket = response.getString("lastWicket");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class ScoreErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Any request failure, including a timeout, only shows a short toast. The fields keep
            // their last values.
            Toast.makeText(getActivity(), "Internet Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plain-match listener, used whenever type is not 1.
     */
    public void initVEL() {
        vel = new ScoreDataListener();
    }

    /**
     * Type 1 listener. It reads the same children as ScoreDataListener plus the team-two and draw
     * rates, then redraws through loadScoreboardTest.
     */
    public void initVELTEST() {
        vel = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each listed child is expected to hold a value, since the result of getValue is
                // converted with toString directly.
                comment = dataSnapshot.child("comment").getValue().toString();
                rate = dataSnapshot.child("rate").getValue().toString();
                rate2 = dataSnapshot.child("rate2").getValue().toString();
                rate_team = dataSnapshot.child("rate_team").getValue().toString();
                active_player = dataSnapshot.child("active_player").getValue().toString();
                player1 = dataSnapshot.child("player1").getValue().toString();
                player2 = dataSnapshot.child("player2").getValue().toString();
                player1_run = dataSnapshot.child("player1_run").getValue().toString();
                player2_run = dataSnapshot.child("player2_run").getValue().toString();
                player1_balls = dataSnapshot.child("player1_balls").getValue().toString();
                player2_balls = dataSnapshot.child("player2_balls").getValue().toString();
                bowler = dataSnapshot.child("bowler").getValue().toString();
                lastballs = dataSnapshot.child("lastballs").getValue().toString();
                comment2 = dataSnapshot.child("comment2_new").getValue().toString();
                comment = dataSnapshot.child("comment").getValue().toString();
                session_team = dataSnapshot.child("session_team").getValue().toString();
                session_over = dataSnapshot.child("session_overs").getValue().toString();
                session = dataSnapshot.child("session").getValue().toString();
                session2 = dataSnapshot.child("session2").getValue().toString();
                ballsdone = dataSnapshot.child("ballsdone").getValue().toString();
                currentball = dataSnapshot.child("currentball").getValue().toString();
                inning = dataSnapshot.child("inning").getValue().toString();
                needrun = dataSnapshot.child("needrun").getValue().toString();
                score = dataSnapshot.child("score").getValue().toString();
                remaining_balls = dataSnapshot.child("remainingballs").getValue().toString();
                wicket = dataSnapshot.child("wicket").getValue().toString();
                lastWicket = dataSnapshot.child("lastWicket").getValue().toString();
                rateT = dataSnapshot.child("rateT").getValue().toString();
                rateT2 = dataSnapshot.child("rateT2").getValue().toString();
                rateD = dataSnapshot.child("rateD").getValue().toString();
                rateD2 = dataSnapshot.child("rateD2").getValue().toString();
                rate_team2 = dataSnapshot.child("rate_team2").getValue().toString();
                // Redraws with the extra rate rows. Ball and session speech for this update happen
                // inside that call.
                loadScoreboardTest();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    /**
     * Copies one database snapshot into the shared fields and redraws. Its second step,
     * loadScoreboard, also decides what to speak, so each change under the match key can trigger
     * speech.
     */
    class ScoreDataListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            comment = dataSnapshot.child("comment").getValue().toString();
            rate = dataSnapshot.child("rate").getValue().toString();
            rate2 = dataSnapshot.child("rate2").getValue().toString();
            rate_team = dataSnapshot.child("rate_team").getValue().toString();
            active_player = dataSnapshot.child("active_player").getValue().toString();
            player1 = dataSnapshot.child("player1").getValue().toString();
            player2 = dataSnapshot.child("player2").getValue().toString();
            player1_run = dataSnapshot.child("player1_run").getValue().toString();
            player2_run = dataSnapshot.child("player2_run").getValue().toString();
            player1_balls = dataSnapshot.child("player1_balls").getValue().toString();
            player2_balls = dataSnapshot.child("player2_balls").getValue().toString();
            bowler = dataSnapshot.child("bowler").getValue().toString();
            lastballs = dataSnapshot.child("lastballs").getValue().toString();
            comment2 = dataSnapshot.child("comment2_new").getValue().toString();
            comment = dataSnapshot.child("comment").getValue().toString();
            session_team = dataSnapshot.child("session_team").getValue().toString();
            session_over = dataSnapshot.child("session_overs").getValue().toString();
            session = dataSnapshot.child("session").getValue().toString();
            session2 = dataSnapshot.child("session2").getValue().toString();
            ballsdone = dataSnapshot.child("ballsdone").getValue().toString();
            currentball = dataSnapshot.child("currentball").getValue().toString();
            inning = dataSnapshot.child("inning").getValue().toString();
            needrun = dataSnapshot.child("needrun").getValue().toString();
            score = dataSnapshot.child("score").getValue().toString();
            remaining_balls = dataSnapshot.child("remainingballs").getValue().toString();
            wicket = dataSnapshot.child("wicket").getValue().toString();
            lastWicket = dataSnapshot.child("lastWicket").getValue().toString();
            // Redraws and speaks after every field is assigned, so the draw never mixes this
            // snapshot with the previous one.
            loadScoreboard();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * Writes every shared field into the activity's views, derives session, over and run-rate
     * figures, and queues speech for changes since the last draw. Views are looked up on the
     * activity each time, so it needs an attached activity whose layout holds these ids.
     */
    public void loadScoreboard() {
        // Saves the previous values before anything is changed. thisball and new_ss1 are rewritten
        // near the end of this method, so the comparisons below are always this draw against the
        // last one.
        lastball = thisball;
        old_ss1 = new_ss1;
        old_ss2 = new_ss2;

        // Only type 1 matches show the draw and team-two rate rows. loadScoreboardTest fills those
        // rows, but this method is the one that switches them on or off.
        if (type == 1) {
            getActivity().findViewById(R.id.bhavDrawLayout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.bhavTeam2Layout).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.bhavDrawLayout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.bhavTeam2Layout).setVisibility(View.GONE);
        }


        ((TextView) getActivity().findViewById(R.id.comment)).setText(comment);
        ((TextView) getActivity().findViewById(R.id.bhavLeft)).setText(rate);
        ((TextView) getActivity().findViewById(R.id.bhavRight)).setText(rate2);
        ((TextView) getActivity().findViewById(R.id.rateTeam)).setText(rate_team);

        // The batsman named in active_player always goes in the first row with a "*" mark, with
        // his runs and balls. If active_player matches neither name, player2 takes that row.
        if (active_player.equals(player1)) {
            ((TextView) getActivity().findViewById(R.id.player1)).setText(player1 + " *");
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player2);
            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player1_run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player2_run);
            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player1_balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player2_balls);


        } else {
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player1);
            ((TextView) getActivity().findViewById(R.id.player1)).setText(player2 + " *");
            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player2_run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player1_run);
            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player2_balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player1_balls);
        }
        ((TextView) getActivity().findViewById(R.id.bowler)).setText(bowler);
        ((TextView) getActivity().findViewById(R.id.thisover)).setText(lastballs);

        ((TextView) getActivity().findViewById(R.id.scorelabel)).setText(session_team);
        // A session value of 0 hides the session row. A non-number here throws out of the whole
        // draw, so nothing after this point runs.
        if (Integer.parseInt(session2) == 0) {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.session_overs)).setText(session_over);
            ((TextView) getActivity().findViewById(R.id.sessionLeft)).setText(session);
            ((TextView) getActivity().findViewById(R.id.overRight)).setText(session2);
            // Runs still needed to pass the session line. For example, session2 "85" and score
            // "72" give 13.
            int diff = Integer.parseInt(session2) - Integer.parseInt(score);
            String over = "";
            // Keeps only the ASCII digits '0' to '9' (codes 48 to 57), so "10 over" becomes "10".
            // If session_over holds no digit, over stays empty and no balls-left count is shown.
            for (int i = 0; i < session_over.length(); i++) {
                if (session_over.charAt(i) > 47 && session_over.charAt(i) < 58) {
                    over = over + session_over.charAt(i);
                }
            }
            // Balls left until the session over is reached. For example, session_over "10 over"
            // gives over "10", and with ballsdone "45" this is 10 × 6 − 45 = 15.
            String temp = over.isEmpty() ? "" : "" + (Integer.parseInt(over) * 6 - Integer.parseInt(ballsdone));
            ((TextView) getActivity().findViewById(R.id.sessionPassLeft)).setText(temp);
            ((TextView) getActivity().findViewById(R.id.sessionPassRight)).setText("" + diff);


        }


        ((TextView) getActivity().findViewById(R.id.lastWicket)).setText(lastWicket);


        // Remembered as the current session pair, which the session speech check further down
        // compares with old_ss1.
        new_ss1 = session;
        new_ss2 = session2;


        // Overs and run rate from the ball count. For example, ballsdone 45 gives "7.3", and score
        // 72 gives 72 / 7.5 = 9.6. A non-numeric score or ball count is caught here, and both
        // views keep their last text.
        try {
            int ballsdonex = Integer.parseInt(ballsdone);
            String overs = ballsdonex / 6 + "." + ballsdonex % 6;
            // current run rate rounded to two decimals
            ((TextView) getActivity().findViewById(R.id.crr)).setText("" + Math.round(Double.parseDouble(score) / (ballsdonex * 1.0 / 6) * 100.0) / 100.0);
            ((TextView) getActivity().findViewById(R.id.overs)).setText(overs);
        } catch (Exception e) {

        }

        // A single character (a run or a "W") is shown large; longer words such as "Wide" or "No
        // Ball" are shown small so they fit.
        if (currentball.trim().length() == 1) {
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(40);
        } else {
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(18);
        }
        ((TextView) getActivity().findViewById(R.id.ball)).setText(currentball);
        // In the first innings there is no target, so the need field shows "-" and the
        // required-rate row is made invisible while still keeping its space.
        if (inning.equals("1")) {
            ((TextView) getActivity().findViewById(R.id.need)).setText("-");
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.INVISIBLE);
        } else {
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.need)).setText(needrun + "/" + remaining_balls);
            // Required run rate per over. For example, needrun 40 with 30 balls left gives 40 / 5
            // = 8.0. Exactly "0" balls left leaves the rate blank instead of dividing by zero.
            if (remaining_balls.equals("0")) {
                ((TextView) getActivity().findViewById(R.id.rr)).setText("");
            } else {
                ((TextView) getActivity().findViewById(R.id.rr)).setText(Math.round(Double.parseDouble(needrun) / (Double.parseDouble(remaining_balls) / 6.0) * 100.0) / 100.0 + "");
            }
        }
        ((TextView) getActivity().findViewById(R.id.score)).setText(score + "/" + wicket);

        // Trimmed and upper-cased so that spacing or case differences between updates do not count
        // as a new ball.
        thisball = currentball.trim().toUpperCase();

        // The score is announced once when the ball value turns to OVER, and not again on later
        // ticks that still show OVER. This announcement does not check the ball speech switch.
        if ((thisball.equals("OVER") && !lastball.equals("OVER"))) {

            if (langHindi) {
                tts.speak((score + " रन पर " + wicket + " विकेट "), TextToSpeech.QUEUE_ADD, null);
            } else {
                tts.speak((score + " runs for " + wicket + "wickets"), TextToSpeech.QUEUE_ADD, null);
            }
        }


        if (thisball.equals("WICKET")) {
            if (lastball.equals("WICKET")) {
            } else {

            }
        }

        // Hindi and English use the same rules and differ only in their phrases; the Hindi set has
        // three more exact-text cases.
        if (langHindi) {

            // Speaks only when the normalized ball changed since the last draw. The one-second
            // ticks redraw the same ball many times, and without this check it would be spoken on
            // every tick.
            if (!lastball.equals(thisball)) {
                if (ballupdateSpeechOn) {
                    Log.d(TAG, "onResponse: Ball Update Speech ON");
                    // Matching uses the raw currentball: some cases upper-case it, some trim it,
                    // and the three Hindi-only cases need an exact match of case and spacing.
                    // QUEUE_ADD places each phrase after any speech still playing, so nothing is
                    // cut off.
                    if (currentball.toUpperCase().equals("WIDE")) {
                        tts.speak("वाइड आया वाइड", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("BALL")) {
                        tts.speak("बॉल चालु बॉल", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().trim().equals("WICKET")) {
                        tts.speak("विकेट गया विकेट", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("NO BALL")) {
                        tts.speak("नो बॉल है नो बॉल", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("4")) {
                        tts.speak("चोका आया चोका", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("1")) {
                        tts.speak("सिंगल आया सिंगल", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("2")) {
                        tts.speak("डबल आया डबल", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("3")) {
                        tts.speak("3 रन आया 3 रन", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("6")) {
                        tts.speak("छक्का आया छक्का", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("RUKA")) {
                        tts.speak("बॉलर रुका है बॉलर रुका है", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("FASTER AAYA")) {
                        tts.speak("फास्टर आया फास्टर", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("SPINNER AAYA")) {
                        tts.speak("स्पिनर आया स्पिनर", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("0")) {
                        tts.speak("खाली खाली खाली", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.equals("Player Injured")) {
                        tts.speak("प्लेयर injured हुआ है प्लेयर injured हुआ है", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.equals("Players Entering")) {
                        tts.speak("प्लेयर्स एंटर हो रहे है प्लेयर्स एंटर हो रहे है", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.equals("Drizzle")) {
                        tts.speak("बूंदा बांदी हो रही है हल्की हल्की बारिश हो रही है", TextToSpeech.QUEUE_ADD, null);
                    } else {
                        // Any ball value with no phrase of its own is read out as sent.
                        tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);
                    }
                }
            }
            // A changed session value other than "0" is read as the pair session then session2,
            // with a 300 ms pause between them, so the two numbers are heard apart.
            if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0")) {
                if (SessionSpeechOn) {
                    Log.d(TAG, "onResponse: Session Speech ON");
                    tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
                    tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                    tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
                }

            }

        } else {
            // English phrases for the same ball values. The three Hindi-only events fall through
            // to being read out as sent.
            if (!lastball.equals(thisball)) {
                if (ballupdateSpeechOn) {
                    if (currentball.toUpperCase().equals("WIDE")) {
                        tts.speak("Wide Wide Wide", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("BALL")) {
                        tts.speak("Ball Start Ball", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().trim().equals("WICKET")) {
                        tts.speak("Wicket Wicket Wicket", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("NO BALL")) {
                        tts.speak("No Ball No Ball", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("4")) {
                        tts.speak("Four Four Four", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("1")) {
                        tts.speak("Single Single Single", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("2")) {
                        tts.speak("Double Double Double", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("3")) {
                        tts.speak("Triple Triple Triple", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("6")) {
                        tts.speak("Six Six Six", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("RUKA")) {
                        tts.speak("Bowler Stopped", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("FASTER AAYA")) {
                        tts.speak("Fast Bowler", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("SPINNER AAYA")) {
                        tts.speak("Spinner", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("0")) {
                        tts.speak("Dot Ball Dot Ball", TextToSpeech.QUEUE_ADD, null);
                    } else {
                        tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);
                    }
                }
            }
            // Same session rule as the Hindi branch.
            if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0")) {
                if (SessionSpeechOn) {
                    Log.d(TAG, "onResponse: Session Speech ON");
                    tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
                    tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                    tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
                }

            }
        }

    }

    /**
     * Detaches the listener and ends speech. It also runs from the manual refresh. The engine is
     * set to null so that onResume and initSpeech build a new one.
     */
    @Override
    public void onPause() {
        if (dr != null && vel != null) {
            dr.removeEventListener(vel);
            listnersOn = false;
        }

        // stop empties the speech queue before shutdown releases the engine, so nothing queued for
        // the old screen is spoken later.
        tts.stop();
        tts.shutdown();
        tts = null;
        super.onPause();
    }


    /**
     * Starts the polling loop. Each tick sends a new request, detaches the listener and calls
     * onResume to attach it again, and that attach delivers the current data and a redraw.
     */
    @Override
    public void onStart() {
        super.onStart();
        myRunnable = new Runnable() {
            @Override
            public void run() {
                // The tick does nothing and stops rescheduling itself if the swipe layout was
                // never found.
                if (home_swipe != null) {
                    refreshMatch();
                    // Only the listener is taken off, for onResume to attach it again and redraw;
                    // speech goes on, so an announcement is not cut off.
                    if (vel != null) {
                        dr.removeEventListener(vel);
                        listnersOn = false;
                    }
                    onResume();
                    // Each tick schedules the next one, so the loop keeps going until onStop
                    // removes it.
                    handler.postDelayed(this, reffresh_time);
                }
            }
        };
        // The first tick is posted on the swipe view, so it runs only once the view is attached;
        // later ticks go through handler.
        home_swipe.post(myRunnable);
    }

    /**
     * The first tick may still be waiting on the view and later ticks on handler, so the runnable
     * is removed from both to stop the loop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (myRunnable != null) {
            home_swipe.removeCallbacks(myRunnable);
            handler.removeCallbacks(myRunnable);
        }
    }

    /**
     * Type 1 version of loadScoreboard. It also fills the team-two and draw rate rows, but it does
     * not change their visibility, and it announces overs only when ball speech is on. The copy of
     * the previous values comes first here for the same reason as in loadScoreboard.
     */
    public void loadScoreboardTest() {
        lastball = thisball;
        old_ss1 = new_ss1;
        old_ss2 = new_ss2;

        ((TextView) getActivity().findViewById(R.id.comment)).setText(comment);
        ((TextView) getActivity().findViewById(R.id.bhavLeft)).setText(rate);
        ((TextView) getActivity().findViewById(R.id.bhavRight)).setText(rate2);
        ((TextView) getActivity().findViewById(R.id.rateTeam)).setText(rate_team);

        ((TextView) getActivity().findViewById(R.id.bhavTeam2Left)).setText(rateT);
        ((TextView) getActivity().findViewById(R.id.bhavTeam2Right)).setText(rateT2);
        ((TextView) getActivity().findViewById(R.id.rateTeam2)).setText(rate_team2);

        ((TextView) getActivity().findViewById(R.id.bhavDrawLeft)).setText(rateD);
        ((TextView) getActivity().findViewById(R.id.bhavDrawRight)).setText(rateD2);


        // Same batting order as loadScoreboard: active_player goes first with "*".
        if (active_player.equals(player1)) {
            ((TextView) getActivity().findViewById(R.id.player1)).setText(player1 + " *");
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player2);
            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player1_run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player2_run);
            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player1_balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player2_balls);


        } else {
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player1);
            ((TextView) getActivity().findViewById(R.id.player1)).setText(player2 + " *");
            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player2_run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player1_run);
            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player2_balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player1_balls);
        }
        ((TextView) getActivity().findViewById(R.id.bowler)).setText(bowler);
        ((TextView) getActivity().findViewById(R.id.thisover)).setText(lastballs);

        ((TextView) getActivity().findViewById(R.id.scorelabel)).setText(session_team);
        // Same session-row rules as loadScoreboard: 0 hides the row, and the session over digits
        // times 6 minus the balls bowled gives the balls left.
        if (Integer.parseInt(session2) == 0) {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.session_overs)).setText(session_over);
            ((TextView) getActivity().findViewById(R.id.sessionLeft)).setText(session);
            ((TextView) getActivity().findViewById(R.id.overRight)).setText(session2);
            int diff = Integer.parseInt(session2) - Integer.parseInt(score);
            String over = "";
            for (int i = 0; i < session_over.length(); i++) {
                if (session_over.charAt(i) > 47 && session_over.charAt(i) < 58) {
                    over = over + session_over.charAt(i);
                }
            }
            String temp = over.isEmpty() ? "" : "" + (Integer.parseInt(over) * 6 - Integer.parseInt(ballsdone));
            ((TextView) getActivity().findViewById(R.id.sessionPassLeft)).setText(temp);
            ((TextView) getActivity().findViewById(R.id.sessionPassRight)).setText("" + diff);


        }


        ((TextView) getActivity().findViewById(R.id.lastWicket)).setText(lastWicket);


        new_ss1 = session;
        new_ss2 = session2;


        // Same overs and run-rate figures as loadScoreboard; a parse failure leaves both views
        // unchanged.
        try {
            int ballsdonex = Integer.parseInt(ballsdone);
            String overs = ballsdonex / 6 + "." + ballsdonex % 6;
            // current run rate rounded to two decimals
            ((TextView) getActivity().findViewById(R.id.crr)).setText("" + Math.round(Double.parseDouble(score) / (ballsdonex * 1.0 / 6) * 100.0) / 100.0);
            ((TextView) getActivity().findViewById(R.id.overs)).setText(overs);
        } catch (Exception e) {

        }

        if (currentball.trim().length() == 1) {
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(40);
        } else {
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(18);
        }
        ((TextView) getActivity().findViewById(R.id.ball)).setText(currentball);
        if (inning.equals("1")) {
            ((TextView) getActivity().findViewById(R.id.need)).setText("-");
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.INVISIBLE);
        } else {
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.need)).setText(needrun + "/" + remaining_balls);
            if (remaining_balls.equals("0")) {
                ((TextView) getActivity().findViewById(R.id.rr)).setText("");
            } else {
                ((TextView) getActivity().findViewById(R.id.rr)).setText(Math.round(Double.parseDouble(needrun) / (Double.parseDouble(remaining_balls) / 6.0) * 100.0) / 100.0 + "");
            }
        }
        ((TextView) getActivity().findViewById(R.id.score)).setText(score + "/" + wicket);

        thisball = currentball.trim().toUpperCase();

        // Unlike loadScoreboard, the end-of-over score is announced here only when ball speech is
        // on, once as the ball value turns to OVER.
        if ((thisball.equals("OVER") && !lastball.equals("OVER"))) {
            if (ballupdateSpeechOn) {
                if (langHindi) {
                    tts.speak((score + " रन पर " + wicket + " विकेट "), TextToSpeech.QUEUE_ADD, null);
                } else {
                    tts.speak((score + " runs for " + wicket + "wickets"), TextToSpeech.QUEUE_ADD, null);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 3000);

            }
        }
        if (thisball.equals("WICKET")) {
            if (lastball.equals("WICKET")) {
            } else {


            }
        }

        // Ball and session speech follow the same change checks and phrase tables as
        // loadScoreboard.
        if (langHindi) {

            if (!lastball.equals(thisball)) {
                if (ballupdateSpeechOn) {
                    Log.d(TAG, "onResponse: Ball Update Speech ON");
                    if (currentball.toUpperCase().equals("WIDE")) {
                        tts.speak("वाइड आया वाइड", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("BALL")) {
                        tts.speak("बॉल चालु बॉल", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().trim().equals("WICKET")) {
                        tts.speak("विकेट गया विकेट", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("NO BALL")) {
                        tts.speak("नो बॉल है नो बॉल", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("4")) {
                        tts.speak("चोका आया चोका", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("1")) {
                        tts.speak("सिंगल आया सिंगल", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("2")) {
                        tts.speak("डबल आया डबल", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("3")) {
                        tts.speak("3 रन आया 3 रन", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("6")) {
                        tts.speak("छक्का आया छक्का", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("RUKA")) {
                        tts.speak("बॉलर रुका है बॉलर रुका है", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("FASTER AAYA")) {
                        tts.speak("फास्टर आया फास्टर", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("SPINNER AAYA")) {
                        tts.speak("स्पिनर आया स्पिनर", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("0")) {
                        tts.speak("खाली खाली खाली", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.equals("Player Injured")) {
                        tts.speak("प्लेयर injured हुआ है प्लेयर injured हुआ है", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.equals("Players Entering")) {
                        tts.speak("प्लेयर्स एंटर हो रहे है प्लेयर्स एंटर हो रहे है", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.equals("Drizzle")) {
                        tts.speak("बूंदा बांदी हो रही है हल्की हल्की बारिश हो रही है", TextToSpeech.QUEUE_ADD, null);
                    } else {
                        tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);
                    }
                }
            }
            if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0")) {
                if (SessionSpeechOn) {
                    Log.d(TAG, "onResponse: Session Speech ON");
                    tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
                    tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                    tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
                }

            }

        } else {
            if (!lastball.equals(thisball)) {
                if (ballupdateSpeechOn) {

                    if (currentball.toUpperCase().equals("WIDE")) {
                        tts.speak("Wide Wide Wide", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("BALL")) {
                        tts.speak("Ball Start Ball", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().trim().equals("WICKET")) {
                        tts.speak("Wicket Wicket Wicket", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("NO BALL")) {
                        tts.speak("No Ball No Ball", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("4")) {
                        tts.speak("Four Four Four", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("1")) {
                        tts.speak("Single Single Single", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("2")) {
                        tts.speak("Double Double Double", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("3")) {
                        tts.speak("Triple Triple Triple", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.trim().equals("6")) {
                        tts.speak("Six Six Six", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("RUKA")) {
                        tts.speak("Bowler Stopped", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("FASTER AAYA")) {
                        tts.speak("Fast Bowler", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("SPINNER AAYA")) {
                        tts.speak("Spinner", TextToSpeech.QUEUE_ADD, null);
                    } else if (currentball.toUpperCase().equals("0")) {
                        tts.speak("Dot Ball Dot Ball", TextToSpeech.QUEUE_ADD, null);
                    } else {
                        tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);
                    }
                }
            }
            if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0")) {
                if (SessionSpeechOn) {
                    Log.d(TAG, "onResponse: Session Speech ON");
                    tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
                    tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                    tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
                }

            }
        }

    }

    /**
     * Used for engines built by initSpeech. On success it applies the language from langHindi,
     * with an English fallback; on an ERROR status it schedules a retry instead.
     */
    class SpeechInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int i) {
            if (i != TextToSpeech.ERROR) {

                if (langHindi) {
                    int langResult = tts.setLanguage(new Locale("hi"));
                    tts.setSpeechRate(0.85f);
                    if (langResult == TextToSpeech.LANG_MISSING_DATA || langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                        tts.setLanguage(Locale.ENGLISH);
                    }
                } else {
                    tts.setLanguage(Locale.ENGLISH);
                }
            } else {
                // retry initialisation after a short delay
                new Handler().postDelayed(new RetryInitSpeech(), 2000);
            }

        }

        /**
         * Setting tts to null makes initSpeech build a new engine with this same listener, so a
         * failing engine is retried every two seconds until one initializes. The retry also
         * reloads the settings and binds the switch listeners again.
         */
        class RetryInitSpeech implements Runnable {
            @Override
            public void run() {
                // initSpeech builds an engine only when there is none, so the failed one is let go.
                tts = null;
                initSpeech();
            }
        }
    }

    /**
     * Used for engines built in onResume and refreshKey. It applies the same language rules as
     * SpeechInitListener, but on an ERROR status it sets nothing and does not retry.
     */
    class LanguageInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int i) {
            if (i != TextToSpeech.ERROR) {
                if (langHindi) {
                    int langResult = tts.setLanguage(new Locale("hi"));
                    tts.setSpeechRate(0.85f);
                    if (langResult == TextToSpeech.LANG_MISSING_DATA || langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                        tts.setLanguage(Locale.ENGLISH);
                    }
                } else {
                    tts.setLanguage(Locale.ENGLISH);
                }
            }
        }
    }
}
