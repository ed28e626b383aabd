/*
 * Binds a list of CardItem rows into a RecyclerView. Items whose id is -1 become native ad slots,
 * and all others become clickable cards. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. A card click first checks
 * connectivity. When online, it increments the item's click count in memory and in the "nps"
 * table, logs an analytics event, stores the link and title in CardPreferences and opens
 * CustomWebBrowser. All ad slots of this adapter share one NativeAdHelper.
 */
package app.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galridor.marathi.Activity.CustomWebBrowser;
import com.galridor.marathi.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AdLog;
import app.ads.NativeAdHelper;
import app.util.BundleBuilder;
import app.handlers.CardPreferences;
import app.handlers.DatabaseHelper;
import app.models.CardItem;

import java.util.ArrayList;
import java.util.Random;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<CardItem> items;
    /**
     * Carries the clicked card's link and title to the browser screen, because the Intent started
     * on click has no extras.
     */
    public CardPreferences prefs;
   /**
    * Opened for writing on each online click to persist the incremented click count.
    */
   public DatabaseHelper dbHelper;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder, so the two values must stay distinct.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_LOADING = 1;
    /**
     * There is one helper per adapter, so once its nativeAd is set, every later ad slot bound here
     * reuses it.
     */
    public NativeAdHelper adManager;
    public FirebaseAnalytics analytics;

    public CardAdapter(Context context, ArrayList<CardItem> items) {
        this.context = context;
        this.items = items;
        this.prefs = new CardPreferences(context);
        this.adManager = new NativeAdHelper();
        analytics = FirebaseAnalytics.getInstance(context);
        dbHelper = new DatabaseHelper(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_NEWS) {
            View view = inflater.inflate(R.layout.web_list_items, parent, false);
            return new CardItemHolder(view);
        } else if (viewType == TYPE_LOADING) {
            View view = inflater.inflate(R.layout.loading_ad, parent, false);
            return new CardLoadingHolder(view);
        }
        // Not reached, since getItemViewType only returns TYPE_NEWS or TYPE_LOADING.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_NEWS) {
            final CardItemHolder itemHolder = (CardItemHolder) holder;
            // Values are captured as finals for the click listener below; each bind replaces the
            // listener, so a recycled card opens its current item.
            final CardItem article = items.get(position);

            itemHolder.title.setText(article.title);

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_scale);
            itemHolder.card.startAnimation(animation);

            final String link = article.link;
            final String title = article.title;
            String image = article.image;
            // Rewrites every occurrence of "imgwy" or "bang" in the file name to "imgx" before the
            // URL is built; both patterns contain no regex metacharacters, so replaceAll matches
            // them literally. image must be non-null here, because it is dereferenced before the
            // empty check.
            image = image.replaceAll("imgwy", "imgx").replaceAll("bang", "imgx");
            Log.e("image", "" + image);

               // A new opaque color is drawn on every bind, for example argb(255, 12, 200, 87), so
               // a text-only card can change color each time it is rebound.
               Random rnd = new Random();
                 int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            // With a file name, Glide loads it from the fixed base URL with the no_image
            // placeholder and hides the text badge. With an empty name, the badge shows the title
            // on the random color and the ImageView gets no new load.
            if (!image.isEmpty()) {
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load("http://www.api.example/an_images/anp_images/" + image)
                        .placeholder(R.drawable.no_image);
                builder.into(itemHolder.image);
                itemHolder.name.setVisibility(View.GONE);
            } else {
                itemHolder.name.setVisibility(View.VISIBLE);
                itemHolder.name.setBackgroundColor(color);
                itemHolder.name.setText(article.title);
            }

            itemHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                       // Connectivity is checked at click time, and a missing ConnectivityManager
                       // counts as offline.
                       Boolean isConnected;
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager == null) {
                        isConnected = false;
                    } else {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                    }
                    if (isConnected) {
                        Log.e("getID", String.valueOf(article.clicks));
                         // The count is bumped on the CardItem itself so the list keeps the new
                         // value. It is then written to column "t" of the "nps" row whose _id
                         // equals the item's id; if no row matches, update changes nothing.
                         article.clicks++;
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("t", article.clicks);
                        // Store the new click count for this card's row
                        db.update("nps", contentValues, "_id = ? ",new String[]{Integer.toString(article.id)});

                        // The analytics event is logged only for online clicks, after the database
                        // write.
                        Bundle bundle = BundleBuilder.bundleOf("card_view", "card_view");
                        analytics.logEvent("card_view", bundle);
                        Intent intent = new Intent(context, CustomWebBrowser.class);
                        // Both preferences are saved before startActivity so they are in place
                        // when the browser screen starts.
                        prefs.saveString(prefs.urlKey, link);
                        prefs.saveString(prefs.titleKey, title);
                        context.startActivity(intent);
                    } else {
                        // Offline clicks change no count and only show the R.string.internet
                        // message.
                        Toast.makeText(context, context.getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (type == TYPE_LOADING) {
            CardLoadingHolder loadingHolder = (CardLoadingHolder) holder;
            LinearLayout container = loadingHolder.container;
            TextView loadingText = loadingHolder.loadingText;
            AdLog.getString("Mediation", "0");
            // The first ad slot to bind starts a load into its own container, and the do-nothing
            // callbacks are attached after loadAd is called. Once the helper holds a nativeAd,
            // later slots render that same ad into their own container.
            if (adManager.nativeAd == null) {
                adManager.loadAd(context, container, "1");
                adManager.listener = new NativeAdHelper.NativeAdCallback() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailed() {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                };
            } else {
                adManager.renderAd(adManager.nativeAd, context, container, "1");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        CardItem item = items.get(position);
        // An id of -1 marks a slot reserved for an ad
        if (item.id == -1) {
            return TYPE_LOADING;
        } else {
            return TYPE_NEWS;
        }
    }

    /**
     * Holder for ad slots; container is the LinearLayout that the ad helper fills.
     */
    public class CardLoadingHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView loadingText;

        public CardLoadingHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.hscrollContainer);
            loadingText = itemView.findViewById(R.id.text_load);
        }
    }

    /**
     * Holder for cards; name is the text badge shown in place of a picture when the item has no
     * image.
     */
    public class CardItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public CardView card;
        public TextView name;

        public CardItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_view_title);
            image = itemView.findViewById(R.id.image_view);
            card = itemView.findViewById(R.id.card_view);
            name = itemView.findViewById(R.id.txt_name);
        }
    }
}
