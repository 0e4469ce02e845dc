/*
 * Feeds a RecyclerView with live-match cards: each element of the caller's list is cast to
 * LiveMatchDetails and bound into an item_livematch row showing date, series, a colored status
 * label with an indicator drawable, both team names, a comment and two flag images fetched by
 * Glide. Tapping a card puts that single match into the static temp.liveMatchDetailsArrayList and
 * then starts MatchLiveLine, so that shared list is the hand-off to the next screen. The list is
 * kept by reference, so item count and binding read its current contents.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.CircleImageView;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.LiveMatchDetails;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.MatchLiveLine;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.Temp.temp;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;
import java.util.List;

public class LiveMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FacebookNativeAdapter";
    /**
     * Overwritten on every bind, so these hold only the URLs of the most recently bound row, not
     * per-row state.
     */
    private String flag_url1,flag_url2;
    List<Object> list;
    Activity activity;
    /**
     * Stores the caller's list without copying it; the activity supplies colors, drawables, the
     * Glide lifecycle and the context used to launch MatchLiveLine.
     */
    public LiveMatchAdapter(ArrayList<Object> list, FragmentActivity activity) {
        this.list = list;
        this.activity  = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is ignored and every holder is a
        // ContantViewHolder; attachToRoot is false because RecyclerView attaches the view itself.
        return new ContantViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livematch, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContantViewHolder mholder = (ContantViewHolder) holder;
        // Every element must be a LiveMatchDetails or this cast throws ClassCastException; the
        // value is final so the click listener below can capture it.
        final LiveMatchDetails liveMatchDetails=(LiveMatchDetails) list.get(position);
        mholder.txt_date.setText(liveMatchDetails.getDate());
        mholder.series.setText(liveMatchDetails.getSeries_name());
        // Status is a string code compared ignoring case: "0" upcoming, "1" live, "2" completed; a
        // null status throws here, and for any other value no branch runs, so the label and
        // indicator keep whatever the recycled view last showed.
        if(liveMatchDetails.getStatus().equalsIgnoreCase("0")){
            mholder.txt_match_state.setText("Upcoming");
            mholder.txt_match_state.setTextColor(activity.getResources().getColor(R.color.color_upcoming));
            // Activity.getDrawable(int) exists only from API 21, so on older devices the label
            // text and color change but the indicator image does not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mholder.img_state_color.setImageDrawable(activity.getDrawable(R.drawable.shape_upcoming));
            }
        }
        else if(liveMatchDetails.getStatus().equalsIgnoreCase("1")){
            mholder.txt_match_state.setText("Live ");
            mholder.txt_match_state.setTextColor(activity.getResources().getColor(R.color.colorbhav1));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mholder.img_state_color.setImageDrawable(activity.getDrawable(R.drawable.shape_live));
            }
        }
        else if(liveMatchDetails.getStatus().equalsIgnoreCase("2")){
            mholder.txt_match_state.setText("Completed ");
            mholder.txt_match_state.setTextColor(activity.getResources().getColor(R.color.color_complete));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mholder.img_state_color.setImageDrawable(activity.getDrawable(R.drawable.shape_complete));
            }
        }


        // Spaces are removed from the team name before appending .png, so a team1 of "South
        // Africa" requests SouthAfrica.png under the flag base path; a null team name throws.
        flag_url1 = "https://storage.googleapis.com/ce_flags/v1/"+liveMatchDetails.getTeam1().replace(" ","")+".png";
        flag_url2 = "https://storage.googleapis.com/ce_flags/v1/"+liveMatchDetails.getTeam2().replace(" ","")+".png";
        // Glide loads asynchronously and replaces any pending request on the same ImageView, so a
        // recycled row ends up with the flag for its current match rather than an earlier one.
        Glide.with(activity).load(flag_url1).into(mholder.t1img);
        Glide.with(activity).load(flag_url2).into(mholder.t2img);
        // The displayed names come from getT1 and getT2, which are separate values from the
        // getTeam1 and getTeam2 used for the flag file names.
        mholder.t1name.setText(liveMatchDetails.getT1());
        mholder.t2name.setText(liveMatchDetails.getT2());
        mholder.txt_comment.setText(liveMatchDetails.getComment());



        mholder.card_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first leaves exactly one entry, this match, in the shared list; it must
                // be filled before startActivity so the list already holds it when the new screen
                // starts.
                temp.liveMatchDetailsArrayList.clear();
                temp.liveMatchDetailsArrayList.add(liveMatchDetails);
                activity.startActivity(new Intent(activity, MatchLiveLine.class));
            }
        });


    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views once per inflation so each bind only assigns values instead of
     * searching the layout again.
     */
    class ContantViewHolder extends RecyclerView.ViewHolder {
        CardView card_main;
        TextView date;
        TextView txt_date,txt_match_state,series,t1name,t2name,txt_comment;
        CardView c1;
        CircleImageView t1img,t2img;
        ImageView img_state_color;

        ContantViewHolder(View view) {
            super(view);
            card_main=view.findViewById(R.id.card_main);
            txt_date =view.findViewById(R.id.txt_date);
            txt_match_state=view.findViewById(R.id.txt_match_state);
            img_state_color=view.findViewById(R.id.img_state_color);
            series=view.findViewById(R.id.series);
            t1name=view.findViewById(R.id.team1_name);
            t2name=view.findViewById(R.id.team2_name);
            t1img=view.findViewById(R.id.team1);
            t2img=view.findViewById(R.id.team2);
            c1= view.findViewById(R.id.cardview);
            txt_comment=view.findViewById(R.id.txt_comment);
        }
    }
}
