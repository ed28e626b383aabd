/*
 * Forwards the tapped list item and its position to the dialog's callback, looking the item up by
 * that position in the dialog's adapter, then dismisses the dialog.
 */
package app.handlers;

import android.view.View;
import android.widget.AdapterView;

public class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchDialogFragment dialog;

    public DialogItemClickListener(SearchDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, View view, final int i, final long l) {
        dialog.callback.onItemChosen(dialog.adapter.getItem(i),i);
        dialog.getDialog().dismiss();
    }
}
