/*
 * Stand-in for NiceSpinner (org.angmarch.views), which no package registry serves:
 * written from this app's calls, with only the members the app uses.
 * A click offers the items in a dialog; the chosen one becomes the text and the selected index.
 */
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;

    public NiceSpinner(Context context) {
        super(context);
        setClickable(true);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void attachDataSource(List<String> dataSource) {
        items.clear();
        if (dataSource != null) {
            items.addAll(dataSource);
        }
        select(0);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (!items.isEmpty()) {
            showItems();
        }
        return true;
    }

    private void showItems() {
        String[] choices = items.toArray(new String[items.size()]);
        new AlertDialog.Builder(getContext())
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void select(int index) {
        selectedIndex = index;
        setText(index >= 0 && index < items.size() ? items.get(index) : "");
    }
}
