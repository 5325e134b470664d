/*
 * Requests a shop's booking URL from the path M.url.services, M.url.pmmember, get_booking_url.
 * menu_id is sent only when menuId is nonzero, and getBookingUrl reads the "url" string back.
 */
package com.jaldaza.NA1800011.task;

import com.fenneno.m.M;
import com.fenneno.task.ApiListener;
import com.fenneno.task.JSONTask;

public class GetPMBookingURLTask extends JSONTask {

    public GetPMBookingURLTask(ApiListener listener, int shopId, int menuId) {
        super(listener);

        segment(M.url.services);
        segment(M.url.pmmember);
        segment("get_booking_url");
        param("shop_id", String.valueOf(shopId));
        if(menuId != 0) param("menu_id", String.valueOf(menuId));
    }

    public String getBookingUrl(){
        return getString("url");
    }

    @Override
    protected void mainProcess() throws Exception {

    }
}
