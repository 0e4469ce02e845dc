/*
 * Fetches ODI matches with one POST through Volley and lists them in the RecyclerView.
 * onViewCreated runs init, which finds the views and creates an empty list, then getdata, which
 * decrypts the request URL, shows the spinner and queues the request. The response handler clears
 * the list, reads each entry of the matchesodi array into an Upcom_Odi_model and sets a new
 * Odiadapter over the list when at least one was read. A parsed response, an unparseable one and a
 * Volley error all end by hiding the spinner.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment;

import android.os.Bundle;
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
import cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter.Odiadapter;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Upcom_Odi_model;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Odifragment extends Fragment {
    public Odiadapter adapter;
    View view;
    public RecyclerView recyclerView;
    /**
     * Filled by the response handler; created anew by each init and cleared before each parse.
     */
    ArrayList<Object> list;
    public ProgressBar spinner;
    /**
     * Created on first use in getdata and reused by later calls.
     */
    RequestQueue requestQueue;
    private MatchDetail matchDetail;
    String tab;
    private String odiurl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.odi_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before getdata, which uses spinner, list and recyclerView.
        init(view);
        getdata();
    }

    private void init(View view) {
        spinner= view.findViewById(R.id.progressBar1);
        list = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerview);

    }
    private void getdata()
    {
        spinner.setVisibility(View.VISIBLE);
        try
        {
            // The URL is decrypted with Main2Activity.AESK; if that throws, only the stack trace
            // is printed and the request is built with odiurl as it stands.
            odiurl = Main2Activity.decrypt("HOigkl2yEzlosWqudNsApz5m+5FzD4I4EONNA/YfAYl+SmvT6LwPnvd17uAwMsZAR0HDn8bs8QvRqMaLchLCgKCjjNepxzmJRrtl+En7TFM=", Main2Activity.AESK);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // One request queue serves every call.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, odiurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing first means a repeated response replaces the entries rather than adding
                // to them.
                if (list!=null&&list.size()>0)
                {
                    list.clear();
                }
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.has("matchesodi"))
                    {

                        JSONArray jsonArray = object.getJSONArray("matchesodi");

                        if (jsonArray.length()>0)
                        {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject=jsonArray.getJSONObject(i);

                                // getString throws JSONException for any missing key, which ends
                                // the loop; the catch only hides the spinner, so that response
                                // sets no adapter.
                                String m_name = jsonObject.getString("match_name");
                                String stadium = jsonObject.getString("stadium");
                                String date = jsonObject.getString("date");
                                String url1 = jsonObject.getString("url1");
                                String url2 = jsonObject.getString("url2");
                                String t1 = jsonObject.getString("team1");
                                String t2 = jsonObject.getString("team2");
                                String result = jsonObject.getString("result");

                                // The model takes the teams and result before the two URLs, not in
                                // the order they are read.
                                list.add(new Upcom_Odi_model(m_name, stadium, date,t1,t2,result,url1,url2 ));

                            }

                            // With no entries no adapter is set, so the view keeps what it showed
                            // before, which is nothing on first load.
                            if (list.size()>0)
                            {
                                adapter = new Odiadapter(getContext(), list);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                        }

                    }
                    spinner.setVisibility(View.GONE);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    spinner.setVisibility(View.GONE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error only hides the spinner; list and adapter are left unchanged.
                spinner.setVisibility(View.GONE);

            }
        });
        requestQueue.add(stringRequest);

    }


}
