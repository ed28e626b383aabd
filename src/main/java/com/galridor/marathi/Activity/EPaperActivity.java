/*
 * Shows a two-column grid of e-paper entries fetched from the server. onCreate sets up the bars
 * and toolbar, reads the API key from the "GCM" preferences and calls loadPapers, which sends an
 * asynchronous GET whose reply goes to EPaperLoadListener. parseNewsList turns a JSON reply into
 * NewsItem rows in items, with null ad slots among them, and only then builds the layout manager
 * and adapter. The toolbar's up arrow and the back key both go through the back dispatcher.
 */
package com.galridor.marathi.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NewsAdapter;
import app.handlers.CardPreferences;
import app.handlers.EPaperLoadListener;
import app.models.NewsItem;
import app.push.registration.DeviceRegistration;

import com.galridor.marathi.R;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EPaperActivity extends AppCompatActivity {
    public Toolbar toolBar;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public String apiKey;
    public NewsAdapter newsAdapter;
    public GridLayoutManager gridLayoutManager;
    /**
     * Grid rows in order, with null entries as ad slots; the list is never cleared, so a second
     * parse appends to the first.
     */
    public ArrayList<Object> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentapiVersion= Build.VERSION.SDK_INT;
        Window window = EPaperActivity.this.getWindow();

        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        EPaperActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.web_fragment);
        this.toolBar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(this.toolBar);
        getSupportActionBar().setTitle("E-Paper");
        this.toolBar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences gcm_prefs = getSharedPreferences("GCM", MODE_PRIVATE);
        SharedPreferences.Editor gcm_Editor = gcm_prefs.edit();
        // "" when no key is stored; loadPapers sends it as the Apikey header.
        this.apiKey = gcm_prefs.getString("api_key", "");
        CardPreferences cardPreferences = new CardPreferences(EPaperActivity.this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView_webFragment);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_circular);
        this.recyclerView.setHasFixedSize(true);
        loadPapers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            EPaperActivity.this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public final void loadPapers() {
        this.progressBar.setVisibility(View.VISIBLE);
        // DeviceRegistration.buildApiUrl turns the path into the request URL, and app_code goes
        // along as a query parameter.
        String url = DeviceRegistration.buildApiUrl("/get_enews_paper_list");
        ANRequest.GetRequestBuilder jsonObjectRequest = new ANRequest.GetRequestBuilder(url);
        jsonObjectRequest.addHeaders("Apikey", this.apiKey);
        jsonObjectRequest.addQueryParameter("app_code", "YOUR_APP_CODE");
        jsonObjectRequest.setPriority(Priority.MEDIUM);
        // The call returns at once; the listener is given this activity to act on the reply.
        new ANRequest(jsonObjectRequest).getAsJSONObject(new EPaperLoadListener(EPaperActivity.this));
    }
    public final void parseNewsList(JSONObject response) {
        try {
            JSONArray jArray = response.getJSONArray("news");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                NewsItem item = new NewsItem();
                String id = obj.getString("id");
                item.title = obj.getString("name");
                item.link = obj.getString("epaperurl");
                item.image = obj.getString("image");
                // a null entry before every sixth item marks an ad slot
                if (i % 6 != 0 || i == 0) {
                    this.items.add(item);
                } else {
                    this.items.add(null);
                    this.items.add(item);
                }
            }
            this.gridLayoutManager = new GridLayoutManager(this, 2);
            this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View type 0 fills one of the 2 columns and type 2 fills the whole row. The
                    // lookup reads newsAdapter, which is assigned below; it runs only at layout
                    // time, after the adapter is set.
                    switch (EPaperActivity.this.newsAdapter.getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 2:
                            return EPaperActivity.this.gridLayoutManager.getSpanCount();
                        default:
                            return -1;
                    }
                }
            });
            this.recyclerView.setLayoutManager(this.gridLayoutManager);
            this.newsAdapter = new NewsAdapter(this, this.items);
            AlphaInAnimationAdapter wrappedAdapter = new AlphaInAnimationAdapter(this.newsAdapter);
            // The adapter is wrapped first in an alpha animation and then in a scale animation.
            this.recyclerView.setAdapter(new ScaleInAnimationAdapter(wrappedAdapter));
            this.newsAdapter.notifyDataSetChanged();
            this.recyclerView.setVisibility(View.VISIBLE);
        } catch (JSONException ex) {
            this.recyclerView.setVisibility(View.GONE);
            Log.e("Error", ex.toString());
        }
    }
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
