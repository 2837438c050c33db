// Stand-in for toptoche's com.toptoche.searchablespinnerlibrary.SearchableSpinner: a spinner that,
// when tapped, lists its adapter's items in a dialog under the set title; a tapped item is selected.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class SearchableSpinner extends AppCompatSpinner {

    private String title;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean performClick() {
        CharSequence[] items = new CharSequence[getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(getAdapter().getItem(i));
        }
        // Plain list with no search box, unlike the library's dialog, which filters the items by
        // typed text.
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setItems(items, (dialog, which) -> setSelection(which))
                .show();
        return true;
    }
}
