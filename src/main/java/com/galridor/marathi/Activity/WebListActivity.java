/*
 * Lists database entries for a category picked from a searchable spinner, in a two-column grid
 * with ad placeholders, and shows a banner that links to a store page when the category matches a
 * known language. onCreate reads all rows of "cat" into the categories list that backs the
 * spinner. Each selection queries "nps" for rows whose pid equals the chosen category id, ordered
 * by "t" descending, inserts a placeholder after every six entries, and replaces the grid's
 * adapter. The chosen category's name is then compared with languageNames, and a match sets
 * selectedLanguage. That index picks the entries in the parallel arrays of store links and banner
 * images that the banner and its click handler use.
 */
package com.galridor.marathi.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galridor.marathi.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.adapters.CardAdapter;
import app.adapters.LanguageAdapter;
import app.handlers.DatabaseHelper;
import app.models.CardItem;
import app.models.LanguageItem;
import app.util.BundleBuilder;

import java.util.ArrayList;

public class WebListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    CardAdapter newsAdapter;
    LanguageAdapter categoryAdapter;
    /**
     * Cleared and then replaced by a freshly built list on every selection.
     */
    ArrayList<CardItem> newsItems = new ArrayList<>();
    ArrayList<LanguageItem> categories;
    SearchableSpinner languageSpinner;
    ImageView backArrow, adBanner;
    private FirebaseAnalytics mFirebaseAnalytics;
    GridLayoutManager layoutManager;
    /**
     * Becomes true on the first selection whose name matches a language, and is never set back to
     * false.
     */
    private boolean adShown = false;
    /**
     * Indexes the three parallel arrays below, which must stay in the same order and length. It
     * starts at 0, so a banner click before any match uses the first entries.
     */
    int selectedLanguage = 0;

    /**
     * Compared with equals against the decrypted category names, so each string, including any
     * trailing space, must match a stored name exactly for its banner to show.
     */
    String[] languageNames = {
            "हिन्दी ",
            "ગુજરાતી",
            "\u0b13\u0b21\u0b3c\u0b3f\u0b06",
            "ಕನ್ನಡ",
            "ਪੰਜਾਬੀ",
            "తెలుగు",
    };
    String[] storeUrls = {
            "https://play.google.com/store/apps/details?id=com.galridor.hindi",
            "https://play.google.com/store/apps/details?id=com.galridor.gujarati",
            "https://play.google.com/store/apps/details?id=com.galridor.oriya",
            "https://play.google.com/store/apps/details?id=com.galridor.kannada",
            "https://play.google.com/store/apps/details?id=com.galridor.panjabi",
            "https://play.google.com/store/apps/details?id=com.galridor.telugu",
    };
    int[] adBanners = {
            R.drawable.ad_banner_hindi,
            R.drawable.ad_banner_gujarati,
            R.drawable.ad_banner_oriya,
            R.drawable.ad_banner_kannada,
            R.drawable.ad_banner_punjabi,
            R.drawable.ad_banner_telugu,
    };

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentApiVersion = Build.VERSION.SDK_INT;
        Window window = this.getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));

        if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            // Clears the full-screen window flag so the status bar is shown on this screen.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_news_database);
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ProgressBar progress = (ProgressBar) findViewById(R.id.progress_circular);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_news_database);
        // Two spans per row: one-span items sit side by side in pairs, and full-span items take
        // the whole row.
        layoutManager = new GridLayoutManager(this, 2);
        // Span size depends on the view type at the position. Type 0 takes one of the two columns,
        // type 1 spans the full row. The lookup reads newsAdapter, which is always the adapter the
        // listener attaches.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (newsAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return layoutManager.getSpanCount();
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        languageSpinner = (SearchableSpinner) findViewById(R.id.spinnersearch);
        backArrow = (ImageView) findViewById(R.id.img_arrow_back);
        adBanner = (ImageView) findViewById(R.id.ad_linear1);

        DatabaseHelper dbHelper1 = new DatabaseHelper(this);
        ArrayList<LanguageItem> mlists = new ArrayList<>();
        SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
        // Every category row is read up front; the spinner and the selection handler both rely on
        // this list.
        String StrSQL = "SELECT  * FROM " + "cat";
        Cursor cursor1 = db1.rawQuery(StrSQL, null);
        // Columns are read by position. Column 0 goes to id and column 1, passed through
        // decryptStored, goes to name. The table's column order must stay as read here.
        if (cursor1.moveToFirst()) {
            do {
                LanguageItem mitem = new LanguageItem();
                mitem.id = cursor1.getInt(0);
                mitem.name = dbHelper1.decryptStored(cursor1.getString(1));
                cursor1.getInt(2);
                mlists.add(mitem);
            } while (cursor1.moveToNext());

        }
        // The cursor and database are closed here; the selection listener opens its own connection
        // for each selection.
        cursor1.close();
        db1.close();

        // categories and the spinner's adapter share the same list, so spinner position n maps to
        // categories.get(n).
        categories = mlists;

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle b = BundleBuilder.bundleOf("mImageBack", "mImageBack");
                mFirebaseAnalytics.logEvent("mImageBack", b);
                // Routes through the overridden onBackPressed, which hands off to the back-pressed
                // dispatcher.
                onBackPressed();
            }
        });
        adBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The logged language name and the opened store link both come from the current
                // selectedLanguage index.
                bundle.putString("mImageAd", languageNames[selectedLanguage]);
                mFirebaseAnalytics.logEvent("mImageAd", bundle);
                // ACTION_VIEW on the store URI lets the system choose which app opens the link.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrls[selectedLanguage])));
            }
        });
        categoryAdapter = new LanguageAdapter(this, R.layout.custom2, mlists);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setTitle("Select Language");
        // Setting the title before the adapter keeps all dialog setup in place before any
        // selection arrives.
        languageSpinner.setAdapter(categoryAdapter);
        languageSpinner.setSelection(6);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int spinnerPosition, long l) {

                Bundle b = BundleBuilder.bundleOf("mSpinner", "mSpinner");
                mFirebaseAnalytics.logEvent("mSpinner", b);
                // The banner is hidden at the start of every selection and shown again only if the
                // new category matches a language name.
                adBanner.setVisibility(View.GONE);
                newsItems.clear();
                DatabaseHelper dbHelper = new DatabaseHelper(WebListActivity.this);
                int category_id;
                // The id is an int read from the database and is placed into the query text
                // directly.
                category_id = categories.get(spinnerPosition).id;
                ArrayList<CardItem> mlist = new ArrayList<>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();


                // Only rows belonging to the chosen category are returned, with the highest "t"
                // first.
                String StrSQL = "SELECT  * FROM " + "nps" + " WHERE " +
                        "pid" + " = " + category_id + " ORDER BY " + "t"
                        + " DESC ";
                Cursor cursor = db.rawQuery(StrSQL, null);
                // k counts only real entries, not the placeholders that are inserted.
                int k = 0;
                if (cursor.moveToFirst()) {
                    do {

                        // every sixth entry is followed by an ad placeholder
                        int modvalue = k % 6;
                        // For example, with 14 rows, placeholders go in before the rows where k is
                        // 6 and 12. That gives 16 items: six entries, a placeholder, six entries,
                        // a placeholder, two entries. Since k starts at 0, the list never begins
                        // with a placeholder.
                        if (modvalue == 0 && k != 0) {
                            CardItem mitem2 = new CardItem();
                            // The placeholder gets id = -1 and an empty title and image. Its link and
                            // clicks are never set.
                            mitem2.id = -1;
                            mitem2.title = "";
                            mitem2.image = "";
                            mlist.add(mitem2);

                        }

                        CardItem mitem = new CardItem();
                        mitem.id = cursor.getInt(0);
                        mitem.title = dbHelper.decryptStored(cursor.getString(1));
                        mitem.link = dbHelper.decryptStored(cursor.getString(2));
                        mitem.image = dbHelper.decryptStored(cursor.getString(3));
                        int pid = cursor.getInt(4);
                        // Column 5 is skipped, and clicks comes from column 6.
                        mitem.clicks = cursor.getInt(6);
                        k++;

                        mlist.add(mitem);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
                // The earlier clear() emptied the old list, which the previous adapter still held;
                // the new adapter receives this new list.
                newsItems = mlist;
                newsAdapter = new CardAdapter(WebListActivity.this, newsItems);
                // Each selection installs a new adapter instead of updating the old one, and the
                // span lookup reads the newsAdapter assigned just above.
                recyclerView.setAdapter(newsAdapter);
                // The loop does not break, so if several names matched, the last match would set
                // selectedLanguage, and updateAdBanner runs once per match.
                for (int i = 0; i < languageNames.length; ++i) {
                    if (categories.get(spinnerPosition).name.equals(languageNames[i])) {
                        adShown = true;
                        selectedLanguage = i;
                        updateAdBanner();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Shows the banner for the current selectedLanguage and loads its drawable with Glide; when
     * adShown is false, it hides the banner instead.
     */
    public void updateAdBanner() {
        if (adShown == true) {
            adBanner.setVisibility(View.VISIBLE);
            Glide.with(this).load(adBanners[selectedLanguage]).into(adBanner);
        } else {
            adBanner.setVisibility(View.GONE);
        }

    }
}
