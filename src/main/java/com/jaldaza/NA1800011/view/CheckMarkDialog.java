/*
 * Title-less dialog with setters that return the dialog for chaining; setButton makes its single
 * button dismiss the dialog and then call the given listener.
 */
package com.jaldaza.NA1800011.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaldaza.NA1800011.R;

/**
 * チェックマークとメッセージを表示するダイアログです。
 */
public class CheckMarkDialog extends Dialog {
    public interface OnClickListener {
        void onClick();
    }

    public CheckMarkDialog(Context context) {
        super(context);
        // Has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_check_mark);
    }

    public CheckMarkDialog setText(String text) {
        ((TextView) findViewById(R.id.text)).setText(text);
        return this;
    }

    public CheckMarkDialog setButton(final OnClickListener listener) {
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss, so the listener sees the dialog already closing.
                listener.onClick();
            }
        });
        return this;
    }
}
