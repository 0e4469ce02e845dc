/*
 * Binds upcoming one-day match entries into match_row views: each list element is cast to
 * Upcom_Odi_model, its match name, team names, date and venue go into text views, and its two flag
 * URLs are handed to Glide for the team images. The list is held by reference and rows get no
 * click handling.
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

import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.Upcom_Odi_model;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;

public class Odiadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FacebookNativeAdapter";
    private String flag_url1,flag_url2;
    /**
     * Held by reference, so additions made by the caller show once the adapter is notified; every
     * element must be an Upcom_Odi_model.
     */
    private ArrayList<Object> matches;
    private Context context;
    public Odiadapter(Context context, ArrayList<Object> matches) {
        this.matches=matches;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Create your viewHolders and inflate your layout in here and return it
        RecyclerView.ViewHolder viewHolder = null;
            // A single layout serves every position, so viewType is never consulted.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_row, parent, false);
            viewHolder = new ContantViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ContantViewHolder mholder = (ContantViewHolder) holder;

        // An element of any other type throws ClassCastException at this cast.
        Upcom_Odi_model model=(Upcom_Odi_model) matches.get(position);
        mholder.match.setText(model.getMatch_name());
        mholder.t1name.setText(model.getTeam1());
        mholder.t2name.setText(model.getTeam2());
        mholder.date.setText(model.getDate());
        // The venue is written into the view with id time, which the holder finds in a field
        // initializer.
        mholder.txt_stadium.setText(model.getStadium());

        // URLs are used exactly as the model supplies them, unlike LiveMatchAdapter, which builds
        // them from team names.
        flag_url1 = model.getUrl1();
        flag_url2 = model.getUrl2();
        // Glide replaces any pending load on the same ImageView, so a recycled row shows this
        // model's flags rather than a previous row's.
        Glide.with(context).load(flag_url1).into(mholder.t1img);
        Glide.with(context).load(flag_url2).into(mholder.t2img);

    }
    @Override
    public int getItemCount() {
        return matches.size();
    }

    public class ContantViewHolder extends RecyclerView.ViewHolder  {
        TextView match;
        TextView date,match_state;
        TextView t1name,t2name,match_result;
        CardView c1;
        /**
         * Field initializers run after super(view) returns, so itemView already refers to the
         * inflated row when this lookup happens.
         */
        TextView txt_stadium = itemView.findViewById(R.id.time);
        ImageView t1img,t2img,state_color;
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
