/*
 * Supplies a ViewPager with one CouponFragment page per coupon in the list given to initItem. Each
 * page is built from its coupon, the list size and its own index, which the fragment uses to draw
 * its page dots.
 */
package com.jaldaza.NA1800011.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.jaldaza.NA1800011.fragment.CouponFragment;
import com.jaldaza.NA1800011.model.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Coupon> couponList = new ArrayList<>();
    private int couponCount;

    public CouponFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void initItem(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    @Override
    public Fragment getItem(int position) {
        if (couponList.size() < 1)
            return null;

        return CouponFragment.newInstance(couponList.get(position), couponList.size(), position);
    }

    @Override
    public int getCount() {
        return couponList != null && !couponList.isEmpty() ? couponList.size() : 0;
    }

    public void setCouponCount(int count) {
        this.couponCount = count;
    }

    /**
     * instantiateItem returns the fragment already held for that position, or makes one through
     * getItem, so this looks up the live page rather than building a new one.
     */
    public CouponFragment findFragmentByPosition(ViewPager viewPager, int position) {
        return (CouponFragment) instantiateItem(viewPager, position);
    }
}
