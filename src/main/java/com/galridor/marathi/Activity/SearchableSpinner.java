/*
 * Replaces a spinner's drop-down with a searchable dialog fragment and can show a hint until the
 * user first picks an item. A touch copies every entry of the real adapter into the items list,
 * the same list placed in the fragment's arguments, and then shows the fragment. The fragment
 * reports the choice back through onItemChosen. While a prompt is set and nothing has been chosen,
 * the view displays a one-row adapter holding the prompt, and the real adapter is kept in a field;
 * setAdapter and the initialAdapterSet flag decide which of the two reaches the base class. The
 * selection getters report nothing until the first choice.
 */
package com.galridor.marathi.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.galridor.marathi.R;

import app.handlers.SearchDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class SearchableSpinner extends Spinner implements View.OnTouchListener, SearchDialogFragment.SelectionCallback {
    private SearchDialogFragment dialog;
    private ArrayAdapter adapter;
    /**
     * Refilled in place on every touch, and searched with indexOf when a choice comes back.
     */
    private List items;
    private String prompt;
    /**
     * Stays false until the first onItemChosen and is never reset. While it is false and a prompt
     * exists, the view shows the prompt adapter.
     */
    private boolean itemSelected;
    /**
     * True only between setupDialog installing the prompt adapter and the next setAdapter call,
     * which it sends straight to the base class.
     */
    private boolean initialAdapterSet;
    private Context context;

    public SearchableSpinner(Context context) {
        super(context);

        this.context = context;

        setupDialog();
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Only this constructor reads the hintText attribute. It does so before setupDialog, which
        // needs prompt already set in order to install the prompt adapter.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchableSpinner);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // the hint text is the prompt
            if (attr == R.styleable.SearchableSpinner_hintText) {
                prompt = a.getString(attr);
            }
        }
        a.recycle();

        setupDialog();
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        setupDialog();
    }

    private void setupDialog() {
        items = new ArrayList();
        SearchDialogFragment fragment = new SearchDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("items", (Serializable) items);
        fragment.setArguments(args);
        dialog = fragment;
        dialog.callback = this;
        setOnTouchListener(this);

        adapter = (ArrayAdapter) getAdapter();

        if (!TextUtils.isEmpty(prompt)) {
            ArrayAdapter promptAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, new String[]{prompt});
            // The flag is set before setAdapter because the overridden setAdapter checks it. With
            // the flag true, the prompt adapter goes straight to the base class and the flag is
            // cleared, instead of replacing the stored real adapter with the prompt adapter.
            initialAdapterSet = true;
            setAdapter(promptAdapter);
        }
    }

    @Override
    public Object getSelectedItem() {
        // With a prompt set and no choice yet, the base class would report the prompt row, so null
        // is returned here and -1 in the position getter.
        if (TextUtils.isEmpty(prompt) || itemSelected) {
            return super.getSelectedItem();
        } else {
            return null;
        }
    }

    @Override
    public int getSelectedItemPosition() {
        if (TextUtils.isEmpty(prompt) || itemSelected) {
            return super.getSelectedItemPosition();
        } else {
            return -1;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final Activity activity = findActivity(context);

        // A tap while the fragment is already added is consumed without showing it a second time.
        if (dialog.isAdded()) {
            return true; // click block (multiple click)
        }

        // Only ACTION_UP opens the dialog. Returning true for every event consumes it, so the base
        // Spinner never opens its own drop-down.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With no real adapter set, taps do nothing.
            if (adapter != null) {
                items.clear();

                for (int i = 0; i < adapter.getCount(); i++) {
                    items.add(adapter.getItem(i));
                }
                // Uses the platform fragment manager of the activity found by unwrapping the
                // context.
                dialog.show(activity.getFragmentManager(), "TAG");
            }
        }
        return true;
    }

    @Override
    public void onItemChosen(Object item, int position) {
        // The position from the dialog is ignored and the index is looked up with indexOf instead.
        // With duplicate entries the first equal one wins, and an item missing from the list gives
        // -1.
        setSelection(items.indexOf(item));

        // On the first choice the real adapter is swapped in. Because itemSelected is already
        // true, setAdapter passes it through unwrapped. The selection is then set again because
        // setAdapter resets it.
        if (!itemSelected) {
            itemSelected = true;
            // remove prompt
            setAdapter(adapter);
            // reselect item after prompt is removed
            setSelection(items.indexOf(item));
        }
    }

    /**
     * This setter and the two below forward straight to the fragment created in setupDialog.
     */
    public void setOnSearchTextChangedListener(SearchDialogFragment.SearchTextListener onSearchTextChangedListener) {
        dialog.setOnSearchTextChangedListener(onSearchTextChangedListener);
    }

    public void setPositiveButton(String okButtonText) {
        dialog.positiveButton = okButtonText;
    }

    public void setTitle(String title) {
        dialog.title = title;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // For example, with prompt "Pick", a call before any choice stores the given adapter in
        // the field but displays a new one-row "Pick" adapter. After a choice, or when there is no
        // prompt, the given adapter is displayed directly.
        if (!initialAdapterSet) {
            this.adapter = (ArrayAdapter) adapter;
            if (!TextUtils.isEmpty(prompt) && !itemSelected) {
                SpinnerAdapter wrapped = new ArrayAdapter(context, android.R.layout.simple_list_item_1, new String[]{prompt});
                super.setAdapter(wrapped);
            } else {
                super.setAdapter(adapter);
            }
        } else {
            this.initialAdapterSet = false;
            super.setAdapter(adapter);
        }
    }

    private Activity findActivity(Context context) {
        // Walks down ContextWrapper base contexts until it reaches an Activity, and returns null
        // if the chain ends without one.
        if (context == null) return null;
        else if (context instanceof Activity) return (Activity) context;
        else if (context instanceof ContextWrapper)
            return findActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }
}
