/*
 * Gives view holders a typed reference to the activity they belong to, fixed at construction.
 */
package com.fenneno.viewholder;

import com.fenneno.activity.BaseActivity;

/**
 * アクティビティのビューを保持するクラスのベースです。
 */
public class BaseActivityViewHolder<A extends BaseActivity> {
    protected final A activity;

    public BaseActivityViewHolder(A activity) {
        this.activity = activity;
    }
}
