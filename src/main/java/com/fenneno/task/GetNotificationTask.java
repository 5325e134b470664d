/*
 * Fetches the notification list from the path M.url.services, M.url.notification,
 * get_notification_list and parses the response data's notification array into News objects with
 * Gson.
 */
package com.fenneno.task;

import com.fenneno.application.BaseApplication;
import com.fenneno.m.M;
import com.fenneno.model.News;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 通知の一覧を取得します。
 */
public class GetNotificationTask extends JSONTask {
    private ArrayList<News> notificationList;

    public GetNotificationTask(BaseApplication application) {
        super(application);
        segment(M.url.services);
        segment(M.url.notification);
        segment("get_notification_list");
    }

    @Override
    protected void mainProcess() throws Exception {
        // A missing notification array throws a JSONException, which reaches the listener as
        // onApiError instead of a result.
        notificationList = new Gson().fromJson(getDataObject().getJSONArray("notification").toString(), new TypeToken<ArrayList<News>>() {
        }.getType());
    }

    public ArrayList<News> getNotificationList() {
        return notificationList;
    }
}
