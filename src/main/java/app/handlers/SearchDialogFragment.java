package app.handlers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.galridor.marathi.R;

import java.util.List;

/**
 * Dialog listing the items of its "items" argument under a search field that filters them. A tap
 * on an item tells the callback and closes the dialog; the positive button only closes it.
 */
public class SearchDialogFragment extends DialogFragment {

    /** Told of the item the user picked. */
    public interface SelectionCallback {
        void onItemChosen(Object item, int position);
    }

    /** Told of each change of the search text. */
    public interface SearchTextListener {
        void onSearchTextChanged(String text);
    }

    public SelectionCallback callback;
    /** Made anew each time the dialog is built; list positions index it, filtered or not. */
    public ArrayAdapter adapter;
    public String title;
    public String positiveButton = "CLOSE";
    private SearchTextListener searchTextListener;

    public void setOnSearchTextChangedListener(SearchTextListener searchTextListener) {
        this.searchTextListener = searchTextListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_dialog, null);

        List items = (List) getArguments().getSerializable("items");
        adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, items);
        ListView listView = view.findViewById(R.id.list_items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DialogItemClickListener(this));

        EditText searchText = view.findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s);
                if (searchTextListener != null) {
                    searchTextListener.onSearchTextChanged(s.toString());
                }
            }
        });

        // A button without a listener just closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(view)
                .setPositiveButton(positiveButton, null)
                .create();
    }
}
