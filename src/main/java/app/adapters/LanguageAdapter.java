/*
 * Shows LanguageItem names through an ArrayAdapter, using the same single-label row for both the
 * selected view and the drop-down list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galridor.marathi.R;

import app.models.LanguageItem;

import java.util.ArrayList;

public class LanguageAdapter extends ArrayAdapter {

    public Context context;
    public ArrayList<LanguageItem> items;

    public LanguageAdapter(Context context, int textViewResourceId, ArrayList<LanguageItem> items) {
        super(context, textViewResourceId, items);

        this.context = context;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Delegating keeps drop-down rows identical to the selected view.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call and convertView is not reused; the label shows the
        // name of the item at that position.
        View itemRowView = inflater.inflate(R.layout.custom2, parent, false);

        TextView countryLabel = itemRowView.findViewById(R.id.tvLanguage);
        countryLabel.setText(items.get(position).name);

        return itemRowView;
    }
}
