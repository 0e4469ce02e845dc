/*
 * Fetches the live-matches JSON object with Volley and keeps the entries whose match number
 * matches a requested value. GetT20data clears the list, queues a GET request and returns at once.
 * Matching entries are added to dataItem later, in the response callback, so callers must not
 * expect results right after the call. Request failures are ignored, which leaves the list empty.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.MatchesItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetail {
    /**
     * Results of the latest GetT20data call. The list is filled asynchronously by the response
     * listener.
     */
    ArrayList<MatchesItem> dataItem = new ArrayList<>();
    String url;
    RequestQueue requestQueue;
    private Context mContext;
    private Fragment mFragment;

    public MatchDetail(Context context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;

    }


    public void GetT20data(final String matchnumber) {

        url = "https://cricket-exchange.firebaseio.com/liveMatches.json";

        // The list is emptied before each new request so that entries from an earlier match do not
        // mix with the new results.
        if (dataItem.size() > 0)
            dataItem.clear();

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Iterator<String> iterator = response.keys();
                        while (iterator.hasNext()) {
                            try {
                                // A top-level value that is not a JSON object throws here, and the
                                // outer catch skips it.
                                JSONObject object = response.getJSONObject(iterator.next());
                                try {
                                    MatchesItem matchItem = new MatchesItem();
                                    String number = object.getString("match_number");
                                    // The second space-separated word of match_number is the
                                    // number compared. For example, "Match 5" splits to
                                    // ["Match","5"] and gives "5". A value with no space throws
                                    // ArrayIndexOutOfBoundsException.
                                    String sub = number.split(" ")[1].trim();

                                    Log.e("number", "" + sub);
                                    // The comparison ignores case. Several entries with the same
                                    // number are all added.
                                    if (sub.equalsIgnoreCase(matchnumber))
                                    {
                                        matchItem.setNmatch(number);
                                        matchItem.setSeries_name(object.getString("series_name"));
                                        matchItem.setT1img(object.getString("flag1"));
                                        matchItem.setT2img(object.getString("flag2"));
                                        matchItem.setT1name(object.getString("t1"));
                                        matchItem.setT2name(object.getString("t2"));
                                        matchItem.setDate(object.getString("date"));


                                        // The item is added only after every getString succeeds,
                                        // so a missing field never leaves a half-filled item in
                                        // the list.
                                        dataItem.add(matchItem);
                                    }


                                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                                    // A missing field or a match_number without a space skips only
                                    // this entry, and the loop goes on with the next key.
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and parse failures are dropped silently, and dataItem stays as it was
            // cleared.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // The queue is created lazily once per instance and reused by later calls.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(mContext);
        requestQueue.add(req);
    }



}
