/*
 * Binds a mixed list into a RecyclerView and chooses the row kind by runtime type. A NewsItem
 * becomes a card, an Ad gets a native ad layout, and any other object becomes an ad slot that the
 * adapter's NativeAdHelper fills. Cards load their image from a fixed base URL or fall back to the
 * no_image drawable. A card click with a non-empty link stores the title and link in
 * CardPreferences and opens CustomWebBrowser. prefs is created in onCreateViewHolder, which
 * RecyclerView runs before binding a holder, so it is set when a click arrives.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;

import app.ads.AdLog;
import app.ads.NativeAdHelper;
import app.handlers.CardPreferences;
import app.models.NewsItem;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds NewsItem, Ad and other placeholder objects side by side; getItemViewType decides the
     * layout for each element.
     */
    public ArrayList<Object> items;
    /**
     * Type codes; TYPE_LOADING is also the fallback for any element that is neither a NewsItem nor
     * an Ad.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_LOADING = 2;
    /**
     * There is one helper per adapter: after it holds a nativeAd, every later loading slot renders
     * that same ad.
     */
    public NativeAdHelper adManager;
    public CardPreferences prefs;
    public NewsAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
          this.items = items;
          this.adManager = new NativeAdHelper();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdLog.getString("Mediation", "0");
       // Recreated each time a holder is created; the click listeners read it, so it must be set
       // before any card is clicked.
       prefs = new CardPreferences(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_NEWS) {
            View view = inflater.inflate(R.layout.web_list_items, parent, false);
            return new NewsItemHolder(view);
        } else if (viewType == TYPE_AD) {
            View view = inflater.inflate(R.layout.fb_native_ad_layout_4_with_border, parent, false);
            return new NewsAdHolder(view);
        } else if (viewType == TYPE_LOADING) {
            View view = inflater.inflate(R.layout.loading_ad, parent, false);
            return new NewsLoadingHolder(view);
        }
        // Not reached, since getItemViewType only returns the three codes above.
        return null;
    }


    /**
     * Holder for rows whose element is an Ad, using the bordered native ad layout;
     * onBindViewHolder fills nothing for this type.
     */
    public class NewsAdHolder extends RecyclerView.ViewHolder {
        public NewsAdHolder(View itemView) {
            super(itemView);
            AdIconView nativeAdIcon = itemView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = itemView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
            Button nativeAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
            LinearLayout adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
            MediaView nativeAdMedia = itemView.findViewById(R.id.native_ad_media);
            TextView sponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdBody = itemView.findViewById(R.id.native_ad_body);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_NEWS) {
            NewsItemHolder itemHolder = (NewsItemHolder) holder;
            // The cast holds because getItemViewType returns TYPE_NEWS only for NewsItem elements.
            NewsItem article = (NewsItem) items.get(position);


            String title = article.title;
            final String link = article.link;
            String image = article.image;


            itemHolder.title.setText(title);

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_scale);
            itemHolder.card.startAnimation(animation);

            // A null or empty image falls back to loading the no_image drawable itself, so a
            // recycled card does not keep the previous row's picture.
            if (image != null && !image.isEmpty()) {
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load("http://images.example/all_news_images/MarathiNewsImages/" + image)
                        .placeholder(R.drawable.no_image);
                builder.into(itemHolder.image);

            } else {
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image);
                builder.into(itemHolder.image);
            }

            itemHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a non-null, non-empty link opens the browser; otherwise a fixed toast
                    // is shown. Unlike CardAdapter, this click does no connectivity check and
                    // keeps no click count.
                    if (link != null && !link.isEmpty()) {
                        Intent intent = new Intent(context, CustomWebBrowser.class);
                        // Both keys are saved before startActivity so they are ready for the
                        // browser screen, because the Intent carries no extras.
                        prefs.saveString(prefs.titleKey, title);
                        prefs.saveString(prefs.urlKey, link);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "10th Result is not declare yet.!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        else if(type == TYPE_LOADING){
            NewsLoadingHolder loadingHolder = (NewsLoadingHolder) holder;
            LinearLayout container = loadingHolder.container;
            TextView loadingText = loadingHolder.loadingText;

            // The first loading slot triggers loadAd into its own container, and the empty
            // callbacks are attached after that call. Later slots render the stored nativeAd, so
            // three slots bound after a load all show the same ad.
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
        Object item = items.get(position);
        // Checked in order: NewsItem, then Ad, then everything else as a loading slot. A null
        // element also becomes a loading slot, since instanceof is false for null.
        if (item instanceof NewsItem) {
            return TYPE_NEWS;
        } else if (item instanceof Ad)  {
            return TYPE_AD;
        }else{
            return TYPE_LOADING;
        }
    }
    /**
     * Holder for loading slots; container receives the native ad view.
     */
    public class NewsLoadingHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public TextView loadingText;
        public NewsLoadingHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.hscrollContainer);
            loadingText = itemView.findViewById(R.id.text_load);
        }
    }
    /**
     * Holder for news cards; it uses the same web_list_items layout as CardAdapter but leaves out
     * the name badge.
     */
    public class NewsItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public CardView card;

        public NewsItemHolder(View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.card_view);
            image = itemView.findViewById(R.id.image_view);
            title = itemView.findViewById(R.id.text_view_title);

        }
    }
}
