/*
 * Binds live commentary entries to one shared row layout that holds a ball number, an event icon,
 * a commentary line and an end-of-over scoreboard. The parts that show depend on which fields of
 * the entry are non-null. The checks run in a fixed order, so a later match overrides the
 * visibility set by an earlier one, and the scoreboard check runs last and hides every other part.
 * The list is kept by reference, so the caller changes it and then notifies.
 */
package cyrerix.cricketfast.liveline.cricketscore.Appdata.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cyrerix.cricketfast.liveline.cricketscore.Appdata.Fragment.Commentaryfragment;
import cyrerix.cricketfast.liveline.cricketscore.Appdata.model.LiveCommentary;
import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.List;

public class CommentaryAdapter extends RecyclerView.Adapter<CommentaryAdapter.Holder> {

    List<LiveCommentary> list;
    Activity activity;

    public CommentaryAdapter(List<LiveCommentary> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commentary, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LiveCommentary commentary = list.get(position);
        // Rows are recycled, so every branch sets visibility explicitly instead of relying on the
        // layout's defaults.
        if (commentary.c_ono != null) {
            holder.ll_main.setVisibility(View.GONE);
            holder.tv_ballno.setVisibility(View.VISIBLE);
            holder.tv_ballno.setText(commentary.c_ono);
        } else {
            holder.tv_ballno.setVisibility(View.GONE);
        }

        // Plain commentary is shown only when sub_comm is null. If an entry has both texts,
        // neither this block nor the next one runs.
        if (commentary.c_comm != null && commentary.sub_comm == null) {
            if (commentary.c_evt != null) {
                holder.iv_events.setVisibility(View.VISIBLE);
                // The event strings are matched exactly and case-sensitively. Any other value
                // hides the icon, so an icon from a recycled row does not stay visible.
                if (commentary.c_evt.equals("four")) {
                    holder.iv_events.setImageResource(R.drawable.four);
                } else if (commentary.c_evt.equals("six")) {
                    holder.iv_events.setImageResource(R.drawable.six);
                } else if (commentary.c_evt.equals("wicket")) {
                    holder.iv_events.setImageResource(R.drawable.wicket);
                } else {
                    holder.iv_events.setVisibility(View.GONE);
                }
            } else {
                holder.iv_events.setVisibility(View.GONE);
            }
            holder.ll_main.setVisibility(View.GONE);
            holder.tv_commentary.setVisibility(View.VISIBLE);
            // Html.fromHtml renders markup in the text as styling instead of showing the tags.
            holder.tv_commentary.setText(Html.fromHtml(commentary.c_comm));
        }



        // Sub-commentary also hides the ball number and the event icon.
        if (commentary.sub_comm != null && commentary.c_comm == null) {
            holder.ll_main.setVisibility(View.GONE);
            holder.tv_ballno.setVisibility(View.GONE);
            holder.iv_events.setVisibility(View.GONE);
            holder.tv_commentary.setVisibility(View.VISIBLE);
            holder.tv_commentary.setText(Html.fromHtml(commentary.sub_comm));
        }

        // This check comes last, so an end-of-over entry shows only the board, whatever the
        // earlier blocks set.
        if (commentary.c_so_summ != null) {
            holder.tv_ballno.setVisibility(View.GONE);
            holder.iv_events.setVisibility(View.GONE);
            holder.tv_commentary.setVisibility(View.GONE);
            holder.ll_main.setVisibility(View.VISIBLE);
            // c_so_no is parsed and rounded up: "4.6" gives 4.6, ceil gives 5 and the label reads
            // "OVER 5", while "5" also gives "OVER 5". A null or non-numeric value throws here.
            holder.tv_board_over.setText(String.format("OVER %d", (int) Math.ceil(Float.parseFloat(commentary.c_so_no))));
            holder.fm_over_boll.setText(commentary.c_so_summ);
            // String concatenation prints a null field as the text "null".
            holder.tv_board_runs.setText("    ( " + commentary.c_sruns + " Runs )");
            // The team name comes from a static field on Commentaryfragment, not from this entry,
            // so every board row shows the same team.
            holder.tv_board_team.setText(Commentaryfragment.bat_name);
            holder.tv_board_scores.setText(commentary.c_sscore + " - " + commentary.c_swkts);
            holder.tv_board_batsman1_name.setText(commentary.bat_name);
            holder.tv_board_batsman1_score.setText(commentary.c_sbat_runs + "(" + commentary.c_sbat_balls + ")");
            holder.tv_board_batsman2_name.setText(commentary.nsbat_name);
            holder.tv_board_batsman2_score.setText(commentary.c_nsbat_runs + "(" + commentary.c_nsbat_balls + ")");
            holder.tv_board_bowler_name.setText(commentary.bowl_name);
            String overs = commentary.c_sb_overs;
            String maiden = commentary.c_sb_maiden;
            String runs = commentary.c_sb_runs;
            String wickets = commentary.c_sb_wkts;
            holder.tv_board_bowler_overs.setText("O:" + overs + " M:" + maiden + " R:" + runs + " W:" + wickets);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row view once, when the row is created, so binding only sets text and
     * visibility.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView tv_ballno, tv_commentary, tv_board_team, tv_board_runs, tv_board_over, tv_board_scores, tv_board_batsman1_name, tv_board_batsman1_score, tv_board_batsman2_name, tv_board_batsman2_score, tv_board_bowler_name, tv_board_bowler_overs,fm_over_boll;
        ImageView iv_events;
        LinearLayout ll_main;

        Holder(View itemView) {
            super(itemView);
            tv_ballno = itemView.findViewById(R.id.tv_ballno);
            iv_events = itemView.findViewById(R.id.iv_events);
            tv_commentary = itemView.findViewById(R.id.tv_commentary);
            tv_board_over = itemView.findViewById(R.id.tv_board_over);
            tv_board_runs = itemView.findViewById(R.id.tv_board_runs);
            tv_board_team = itemView.findViewById(R.id.tv_board_team);
            tv_board_scores = itemView.findViewById(R.id.tv_board_scores);
            tv_board_batsman1_name = itemView.findViewById(R.id.tv_board_batsman1_name);
            tv_board_batsman1_score = itemView.findViewById(R.id.tv_board_batsman1_score);
            tv_board_batsman2_name = itemView.findViewById(R.id.tv_board_batsman2_name);
            tv_board_batsman2_score = itemView.findViewById(R.id.tv_board_batsman2_score);
            tv_board_bowler_name = itemView.findViewById(R.id.tv_board_bowler_name);
            tv_board_bowler_overs = itemView.findViewById(R.id.tv_board_bowler_overs);
            fm_over_boll=itemView.findViewById(R.id.fm_over_boll);

            ll_main = itemView.findViewById(R.id.ll_main);
        }
    }
}
