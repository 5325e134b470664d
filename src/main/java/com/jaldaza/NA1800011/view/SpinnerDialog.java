/*
 * Title-less list picker. Callers fill the ListView through setListView and register
 * setOnClickListener; a tap dismisses the dialog and reports the tapped item with its position.
 * Every setter returns the dialog so calls chain.
 */
package com.jaldaza.NA1800011.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldaza.NA1800011.R;

/**
 * リストから1つ選ぶダイアログです。
 */
public class SpinnerDialog extends Dialog {
    public interface OnClickListener {
        void onClick(Object item, int position);
    }

    public SpinnerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_spinner);
    }

    public SpinnerDialog setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
        return this;
    }

    public SpinnerDialog setContentVisibility(boolean visible) {
        // Hidden uses GONE, so the content view takes no space.
        findViewById(R.id.content).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A raw ArrayAdapter accepts any item type, which is why the listener receives items as
     * Object.
     */
    public SpinnerDialog setListView(ArrayAdapter adapter) {
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        return this;
    }

    public SpinnerDialog setOnClickListener(final OnClickListener listener) {
        ((ListView) findViewById(R.id.list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The item comes from the adapter, so tapping row 2 of a string adapter reports
                // that string and position 2.
                listener.onClick(parent.getItemAtPosition(position), position);
            }
        });
        return this;
    }
}
