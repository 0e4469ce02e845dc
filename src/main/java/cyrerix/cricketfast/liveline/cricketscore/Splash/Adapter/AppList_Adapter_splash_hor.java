/*
 * Adapts three parallel string lists (link, icon URL and name at the same index) into
 * item_app_splash rows. Each bind sets the name, has Glide load the icon and makes a tap open the
 * link with an ACTION_VIEW intent. The row count comes from the names list alone, so the other two
 * must be at least as long.
 */
package cyrerix.cricketfast.liveline.cricketscore.Splash.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cyrerix.cricketfast.liveline.cricketscore.R;

import java.util.ArrayList;

/**
 * One row of the more-apps list: the app's icon and name; a tap opens the app's link.
 */
public class AppList_Adapter_splash_hor extends RecyclerView.Adapter<AppList_Adapter_splash_hor.AppViewHolder> {
    private Context context;
    /**
     * The caller's lists are kept by reference; changes to them show only after the adapter is
     * notified.
     */
    private ArrayList<String> listUrl, listIcon, listName;

    public AppList_Adapter_splash_hor(Context context, ArrayList<String> listUrl, ArrayList<String> listIcon, ArrayList<String> listName) {
        this.context = context;
        this.listUrl = listUrl;
        this.listIcon = listIcon;
        this.listName = listName;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_splash, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        holder.app_name.setText(listName.get(position));
        // Glide ties the load to context and replaces any earlier load into this recycled
        // ImageView.
        Glide.with(context).load(listIcon.get(position)).into(holder.app_icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final so the listener can use it; when the row is rebound, a new
                // listener replaces this one, and the link is read only at tap time.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(listUrl.get(position))));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only listName is counted; an empty names list shows no rows.
        return listName.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView app_icon;
        TextView app_name;

        AppViewHolder(View view) {
            super(view);
            app_icon = view.findViewById(R.id.app_icon);
            app_name = view.findViewById(R.id.app_name);
        }
    }
}
