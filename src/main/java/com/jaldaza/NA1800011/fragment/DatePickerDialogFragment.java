/*
 * Date dialog that opens on today's month and day, yearminus years back, and writes the picked
 * date into the given EditText as yyyy-MM-dd. setView has to be called before a date is picked,
 * because onDateSet writes straight into that field.
 */
package com.jaldaza.NA1800011.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日付を選び、選んだ日付（yyyy-MM-dd）を入力欄に書き込むダイアログです。
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private int yearminus;
    private EditText view;

    /**
     * 今年から何年前を初期表示するかを設定します。
     */
    public void setYearminus(int yearminus) {
        this.yearminus = yearminus;
    }

    public void setView(EditText view) {
        this.view = view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR) - yearminus,
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months start at zero, so year 1990, month 0, day 5 becomes 1990-01-05;
        // Locale.US keeps the digits ASCII.
        view.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
    }
}
