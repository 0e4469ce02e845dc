/*
 * Binds upcoming Test match entries into match_row views: each list element is cast to
 * Upcom_Test_model, and its match name, team names, date and venue are written to text views while
 * Glide loads the model's two flag URLs into the team images. The caller's list is held by
 * reference, a single view type is used, and rows get no click handling.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Upcom_Test_model;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Testadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FacebookNativeAdapter";
    private final int ITEM_TYPE_DATA = 0;
    private String flag_url1,flag_url2;
    /**
     * Not copied, so the adapter always reflects the caller's list; each element must be an
     * Upcom_Test_model.
     */
    private ArrayList<Object> matches;
    private Context context;
    public Testadapter(Context context, ArrayList<Object> matches) {
        this.matches=matches;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Create your viewHolders and inflate your layout in here and return it
        RecyclerView.ViewHolder viewHolder = null;
            // The same match_row layout is inflated for every position regardless of viewType.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_row, parent, false);
            viewHolder = new ContantViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ContantViewHolder mholder = (ContantViewHolder) holder;
        SimpleDateFormat sdf = new SimpleDateFormat( "MMM d,y" );
        Calendar calendar = Calendar.getInstance();
        String formattedDate = sdf.format( calendar.getTime() );
        String strYear = String.valueOf( calendar.get( Calendar.YEAR ) );


        // An element of another type throws ClassCastException here; position always lies within
        // the list because RecyclerView binds only up to getItemCount.
        Upcom_Test_model model=(Upcom_Test_model) matches.get(position);
        mholder.match.setText(model.getMatch_name());
        mholder.t1name.setText(model.getTeam1());
        mholder.t2name.setText(model.getTeam2());
        mholder.date.setText(model.getDate());
        // The venue lands in the view with id time, which the holder resolves in its field
        // initializer.
        mholder.txt_stadium.setText(model.getStadium());

        // Flag URLs come straight from the model rather than being built from team names as
        // LiveMatchAdapter does.
        flag_url1 = model.getUrl1();
        flag_url2 = model.getUrl2();



        // A new Glide load into an ImageView supersedes any unfinished one from its previous
        // binding, so a recycled row shows this match's flags.
        Glide.with(context).load(flag_url1).into(mholder.t1img);
        Glide.with(context).load(flag_url2).into(mholder.t2img);
    }

    @Override
    public int getItemCount() {
        // Reflects the live size of the shared list each time RecyclerView asks.
        return matches.size();
    }

    public class ContantViewHolder extends RecyclerView.ViewHolder {

        TextView match;
        TextView date;
        TextView match_state;
        TextView t1name,t2name,match_result;
        /**
         * This initializer runs after super(view) has assigned itemView, so the lookup finds the
         * time view in the inflated row.
         */
        TextView txt_stadium=itemView.findViewById(R.id.time);

        CardView c1;
        ImageView t1img,t2img,state_color;
        /**
         * Resolves each child view once per inflated row so later binds only set values.
         */
        public ContantViewHolder(View view) {
            super(view);
            match = view.findViewById(R.id.match);
            date = view.findViewById(R.id.txt_date);
            t1name=view.findViewById(R.id.team1_name);
            t2name=view.findViewById(R.id.team2_name);
            match_state=view.findViewById(R.id.txt_match_state);
            match_result=view.findViewById(R.id.txt_result);
            t1img=view.findViewById(R.id.img_team1);
            t2img=view.findViewById(R.id.img_team2);
            state_color=view.findViewById(R.id.img_state_color);

            c1= view.findViewById(R.id.cardview);

        }
    }
}
