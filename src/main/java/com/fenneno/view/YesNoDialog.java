/*
 * Builds a yes/no dialog from a layout, with chainable setters for title visibility, message and
 * the two buttons. Each button click closes the dialog and then runs its listener if one was
 * given.
 */
package com.fenneno.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenneno.m.M;

/**
 * はい・いいえの2つのボタンを持つダイアログです。
 */
public class YesNoDialog extends Dialog {
    public interface OnClickListener {
        void onClick();
    }

    public YesNoDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(M.layout.dialog_yes_no);
    }

    public YesNoDialog setTitleVisibility(boolean visible) {
        // GONE also removes the title's space from the layout, unlike INVISIBLE.
        findViewById(M.id.title).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public YesNoDialog setContent(String content) {
        ((TextView) findViewById(M.id.content)).setText(content);
        return this;
    }

    public YesNoDialog setPositiveButton(String text, OnClickListener listener) {
        setButton(M.id.positive, text, listener);
        return this;
    }

    /**
     * listenerがnullの時はダイアログを閉じるだけです。
     */
    public YesNoDialog setNegativeButton(String text, OnClickListener listener) {
        setButton(M.id.negative, text, listener);
        return this;
    }

    /**
     * Calling this again for the same button replaces its earlier text and click handler.
     */
    private void setButton(int id, String text, final OnClickListener listener) {
        TextView button = (TextView) findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener runs, even
                // if the listener finishes the activity or throws.
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }
}
