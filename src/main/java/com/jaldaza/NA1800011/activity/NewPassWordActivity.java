/*
 * Collects a mail address and asks the server to mail a new password. onCreate binds the input and
 * message views and wires the send button. A non-empty address starts SendPassWordReminderTask
 * with this activity as listener. onApiResult then writes the server's message into the same
 * TextView that shows the empty-input error.
 */
package com.jaldaza.NA1800011.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenneno.activity.BaseActivity;
import com.fenneno.task.ApiTask;
import com.fenneno.viewholder.BaseActivityViewHolder;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.task.SendPassWordReminderTask;

/**
 * パスワードを忘れた会員が、新しいパスワードをメールで受け取る画面です。
 */
public class NewPassWordActivity extends BaseActivity<BaseActivityViewHolder<NewPassWordActivity>> {
    private EditText mMailAddress;
    private TextView mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        setViewHolder(new BaseActivityViewHolder<>(this));

        mMailAddress = (EditText) findViewById(R.id.new_password_mailInputText);
        mMessage = (TextView) findViewById(R.id.new_password_message);
        findViewById(R.id.new_password_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here; any non-empty text, spaces included, is
                // sent to the server as typed.
                if (mMailAddress.getText().length() < 1) {
                    mMessage.setText(R.string.common_errormes_essential);
                } else {
                    new SendPassWordReminderTask(NewPassWordActivity.this, mMailAddress.getText().toString()).startTask();
                }
            }
        });
    }

    @Override
    public void onApiResult(ApiTask task) {
        // The cast relies on this activity starting no task type other than
        // SendPassWordReminderTask.
        mMessage.setText(((SendPassWordReminderTask) task).getMessage());
    }
}
