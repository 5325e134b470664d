/*
 * Title-less dialog showing a title and body text set through chainable setters; its one button,
 * wired in the constructor, only dismisses it.
 */
package com.jaldaza.NA1800011.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaldaza.NA1800011.R;

/**
 * クーポンの利用条件を表示するダイアログです。
 */
public class TermsOfUseDialog extends Dialog {

    public TermsOfUseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_terms_of_use);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): a String argument picks this one, which writes into
     * the layout's title view because the window title is turned off.
     */
    public TermsOfUseDialog setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
        return this;
    }

    public TermsOfUseDialog setContent(String content) {
        ((TextView) findViewById(R.id.content)).setText(content);
        return this;
    }
}
