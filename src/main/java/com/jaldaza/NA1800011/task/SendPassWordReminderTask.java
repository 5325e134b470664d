/*
 * Posts the mail address to the reminder endpoint. mainProcess is empty because there is nothing
 * to parse, and getMessage reads the server's message string for the screen.
 */
package com.jaldaza.NA1800011.task;

import com.fenneno.m.M;
import com.fenneno.task.ApiListener;
import com.fenneno.task.JSONTask;

/**
 * 新しいパスワードをメールで送るようにサーバーに依頼します（services/member/reminder）。
 */
public class SendPassWordReminderTask extends JSONTask {

    public SendPassWordReminderTask(ApiListener listener, String mail) {
        super(listener);
        segment(M.url.services);
        segment(M.url.member);
        segment("reminder");
        param("mail", mail);
    }

    public String getMessage() {
        return getString("message");
    }

    @Override
    protected void mainProcess() throws Exception {

    }
}
