/*
 * Stores string values in a private shared-preferences file through one editor that the
 * constructor creates and every save reuses; the three key fields only hold key names and are not
 * used here.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;

public class CardPreferences {
    public String checkAdKey = "check_ad";
    public String urlKey = "url";
    public String titleKey = "title";
    public Context context ;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public CardPreferences(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("AadharCard", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    /**
     * commit writes synchronously, so the value is stored when this returns; saving an existing
     * key replaces its earlier value.
     */
    public void saveString(String key,String value){
        editor.putString(key,value);
        editor.commit();
    }

}
