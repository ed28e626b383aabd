/*
 * Binds a list of recommended apps to a RecyclerView. Each row is inflated from one layout and
 * held by AppHolder, which looks up the icon and name views once per row. Binding fills them from
 * the app at that position and sets a click listener that opens the app's link with the system
 * view action. Images load through Glide, with a placeholder shown until they arrive.
 */
package app.ui.common.exit;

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
import com.galridor.marathi.R;

import java.util.ArrayList;

/**
 * Rows of recommended apps: each shows the app's name and image, and a tap opens its link.
 */
public class RecommendedAppsAdapter extends RecyclerView.Adapter<RecommendedAppsAdapter.AppHolder> {
    public final Context context;
    /**
     * Read by position on each bind and for the item count; the adapter keeps the caller's list
     * itself, so changes to it show only after a notify call.
     */
    public final ArrayList<RecommendedApp> apps;
    /** The caller's row style (3 in the exit dialog, 5 on the full page). */
    public final int style;
    /** "2" shows each app's icon2, anything else its icon. */
    public final String imageChoice;

    public RecommendedAppsAdapter(Context context, ArrayList<RecommendedApp> apps, int style, String imageChoice) {
        this.context = context;
        this.apps = apps;
        this.style = style;
        this.imageChoice = imageChoice;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the RecyclerView attach the row itself while the row still gets
        // layout params from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.recommended_app_item, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        final RecommendedApp app = apps.get(position);
        holder.name.setText(app.name);
        // For imageChoice "2" the row shows icon2; any other value shows icon.
        Glide.with(context).load(imageChoice.equals("2") ? app.icon2 : app.icon).placeholder(R.drawable.no_image).into(holder.icon);
        // A new listener is set on every bind and captures this position's app, so a recycled row
        // opens the link of the app it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is parsed as is and opened with ACTION_VIEW; whichever installed app
                // handles that link receives it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Finds the icon and name views once when the row is created, so binding does not search the
     * row again.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
