/*
 * Fetches T20 matches with one Volley POST and shows them through T20adapter. onViewCreated calls
 * init to find the views and create dataItem, then getdata decrypts the request URL, shows the
 * spinner and queues the request. The response handler clears dataItem, turns each entry into an
 * Upcom_T20_model and sets a new adapter only when something was added. The spinner is also hidden
 * on a parse error and on a Volley error.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.Main2Activity;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.MatchDetail;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter.T20adapter;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Upcom_T20_model;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists T20 matches from the "matchest20" array. Each entry's date is split at its first comma and
 * rebuilt with the current year before the match is added.
 */
public class T20fragment extends Fragment {
    public T20adapter adapter;
    View view;
    public RecyclerView recyclerView;
    /**
     * Entries read from the last response; created anew by init and cleared before each parse.
     */
    ArrayList<Object> dataItem;
    public ProgressBar spinner;
    /**
     * Created on first use in getdata and kept for later calls.
     */
    RequestQueue requestQueue;
    private MatchDetail matchDetail;
    String tab;
    private String t20url;
    private String final_sname;
    String series;
    public static int selectedItem ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t20_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first, since getdata uses spinner, dataItem and recyclerView.
        init(view);
        getdata();

    }

    private void init(View view) {
        spinner= view.findViewById(R.id.progressBar1);
        dataItem = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerview);

    }
    private void getdata()
    {
        Date d = Calendar.getInstance().getTime(); // Now use today date.
        String output = new SimpleDateFormat("MMM d,y").format(d)+"12:00 AM";
        // The current year as a number in text form, appended to each entry's date prefix below.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));


        try
        {

            // The URL is decrypted with Main2Activity.AESK; if that throws, only the stack trace
            // is printed and the request uses t20url as it stands.
            t20url = Main2Activity.decrypt("HOigkl2yEzlosWqudNsApz5m+5FzD4I4EONNA/YfAYl+SmvT6LwPnvd17uAwMsZAR0HDn8bs8QvRqMaLchLCgKCjjNepxzmJRrtl+En7TFM=", Main2Activity.AESK);
            Log.e("neurl", "" + t20url);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        spinner.setVisibility(View.VISIBLE);
        // One request queue serves every call.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, t20url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Clearing first means a repeated response replaces the entries rather than adding
                // to them.
                if (dataItem!=null&&dataItem.size()>0)
                {
                    dataItem.clear();
                }
                try
                {

                    JSONObject object = new JSONObject(response);

                    if (object.has("matchest20"))
                    {

                        JSONArray jsonArray = object.getJSONArray("matchest20");

                        if (jsonArray.length()>0)
                        {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject =jsonArray.getJSONObject(i);

                                // getString throws JSONException for any missing key, which ends
                                // the loop; the catch only hides the spinner, so no adapter is set
                                // for that response.
                                String m_name = jsonObject.getString("match_name");
                                String stadium = jsonObject.getString("stadium");
                                String date = jsonObject.getString("date");
                                String url1 = jsonObject.getString("url1");
                                String url2 = jsonObject.getString("url2");
                                String t1 = jsonObject.getString("team1");
                                String t2 = jsonObject.getString("team2");
                                String result = jsonObject.getString("result");

                                Log.e("url1 : ",""+url1);

                                // The date is read again and split on every comma; separated[0] is
                                // the text before the first comma, or the whole string when there
                                // is none.
                                String currentString = jsonObject.getString("date");
                                String[] separated = currentString.split(",");

                                StringBuilder sb = new StringBuilder();
                                sb.append(separated[0]);
                                sb.append(",");
                                sb.append(year);


                                // sb and sb1 are built from the same three pieces, the text before
                                // the first comma, a comma and the year, so compareTo below
                                // returns zero and the entry is added.
                                StringBuilder sb1 = new StringBuilder();
                                sb1.append(separated[0]);
                                sb1.append(",");
                                sb1.append(year);


                                Upcom_T20_model item;
                                if (sb1.toString().compareTo(sb.toString()) == 0)
                                {
                                    // The stored date is the original string, not the rebuilt one;
                                    // the model takes the teams and result before the two URLs.
                                    item = new Upcom_T20_model(m_name, stadium, date,t1,t2,result,url1,url2 );
                                    dataItem.add(item);
                                }

                            }

                            // No adapter is set when nothing was added, so the view keeps what it
                            // showed before.
                            if (dataItem.size()>0)
                            {
                                adapter = new T20adapter(getContext(), dataItem);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }


                        }
                    }
                    // The spinner is hidden once the response has been read, whether or not any
                    // match was added.
                    spinner.setVisibility(View.GONE);

                }catch (JSONException e) {
                    e.printStackTrace();
                    spinner.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error only hides the spinner; dataItem and the adapter are left
                // unchanged.
                spinner.setVisibility(View.GONE);

            }
        });
        requestQueue.add(stringRequest);



    }


}
