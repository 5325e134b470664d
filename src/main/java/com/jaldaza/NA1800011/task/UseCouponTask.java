/*
 * Posts a coupon id and member number to the use endpoint. The id is sent as decimal text, so 42
 * becomes "42", and nothing is parsed from the reply.
 */
package com.jaldaza.NA1800011.task;

import com.fenneno.m.M;
import com.fenneno.task.ApiListener;
import com.fenneno.task.JSONTask;

/**
 * 会員がクーポンを使ったことをサーバーに伝えます（services/coupon/use_coupon）。
 */
public class UseCouponTask extends JSONTask {

    public UseCouponTask(ApiListener listener, int couponId, String memberNo) {
        super(listener);
        segment(M.url.services);
        segment(M.url.coupon);
        segment("use_coupon");
        param("coupon_id", String.valueOf(couponId));
        param("member_no", memberNo);
    }

    @Override
    protected void mainProcess() throws Exception {

    }
}
