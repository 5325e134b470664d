/*
 * Shows one coupon as a pager page. newInstance stores the coupon, the total page count and this
 * page's index as arguments, and onCreateView reads them back to fill the texts, load the image,
 * and draw a dot indicator. The use button rereads the stored member number: with none it opens
 * the login screen, otherwise it opens a staff dialog whose OK passes the coupon to the parent
 * CouponPagerFragment's useCoupon. The host activity must be MainActivity, which also supplies the
 * preferences and the shop list view read here.
 */
package com.jaldaza.NA1800011.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.activity.LoginActivity;
import com.jaldaza.NA1800011.common.Common;
import com.jaldaza.NA1800011.model.Coupon;
import com.jaldaza.NA1800011.view.CouponStaffButtonDialog;
import com.jaldaza.NA1800011.view.TermsOfUseDialog;
import com.fenneno.activity.MainActivity;
import com.fenneno.m.M;
import com.fenneno.util.ImageTransformer;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponFragment extends Fragment {

    private ImageView coupon_image;
    private ImageView new_image;
    private TextView coupon_no;
    private TextView title;
    private TextView content;
    private TextView limit_count;
    private TextView limit_date;
    private View useCouponButton;
    private View couponBase;

    private MainActivity mActivity;

    private List<Coupon> couponList;
    private int position;
    private Coupon coupon;

    private SharedPreferences mPreferences;
    private String mMemberNo;

    /**
     * Values travel in the arguments bundle rather than in fields, so they survive the fragment
     * being recreated; item_num holds the total page count, not a page number.
     */
    public static CouponFragment newInstance(Coupon coupon, int page, int position) {
        CouponFragment f = new CouponFragment();
        Bundle args = new Bundle();
        args.putParcelable("coupon", coupon);
        args.putInt("item_num", page);
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so mActivity is set by the time the view is built; a host
        // other than MainActivity fails here with ClassCastException.
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_coupon, container, false);
        mPreferences = mActivity.getSharedPreferences();
        mMemberNo = mPreferences.getString(M.share.MEMBER_NO, "");
        // page is the total number of coupons, e.g. 3, and position is this page's zero-based
        // index.
        int page = getArguments().getInt("item_num");
        position = getArguments().getInt("position");
        coupon = getArguments().getParcelable("coupon");

        couponBase = v.findViewById(R.id.coupon_base);
        coupon_image = (ImageView) v.findViewById(R.id.coupon_image);
        new_image = (ImageView) v.findViewById(R.id.coupon_new);
        coupon_no = (TextView) v.findViewById(R.id.coupon_no);
        title = (TextView) v.findViewById(R.id.coupon_title);
        content = (TextView) v.findViewById(R.id.coupon_content);
        useCouponButton = v.findViewById(R.id.useCoupnButton);
        limit_count = (TextView) v.findViewById(R.id.limit_count);
        limit_date = (TextView) v.findViewById(R.id.limit_date);

        // 以降テキストが行の間がおかしい行対策
        if (mActivity.getResources().getString(R.string.BetweenTheLines).equals("1")){
            // Applied only when the BetweenTheLines string resource is exactly "1", so resources
            // rather than code switch it on.
            Common.BetweenTheLines_vertical(title, 0, 1.2f);
            Common.BetweenTheLines_vertical(content, 0, 1.2f);
        }

        ImageTransformer imageTransformer = new ImageTransformer(mActivity, 0.9);

        // Picasso loads the image off the main thread and later puts it, passed through
        // imageTransformer, into coupon_image.
        Picasso.with(mActivity)
                .load(coupon.getCoupon_image())
                .transform(imageTransformer)
                .into(coupon_image);

        Log.d("Url", "" + coupon.getCoupon_image());

        // Only 0 hides the new badge; any other value leaves it as the layout sets it.
        if (coupon.getIs_new() == 0) {
            new_image.setVisibility(View.GONE);
        }
        coupon_no.setText(coupon.getCoupon_no());
        title.setText(coupon.getName());
        content.setText(coupon.getDiscount_detail());
        int remaining_num = coupon.getRemaining_num();
        // Zero or a negative count shows the unlimited text; a count such as 5 is formatted into
        // coupon_remaining.
        if (remaining_num > 0) {
            String str = getString(R.string.coupon_remaining, remaining_num);
            limit_count.setText(str);
        } else {
            limit_count.setText(R.string.coupon_remaining_unlimited);
        }

        // Only the value 1 shows a due date; on a parse failure the stack trace is printed and
        // limit_date keeps its layout text.
        if (coupon.getIs_due_date() == 1) {
            try {
                String strDueDate = coupon.getDue_date();
                // Both formats use the default time zone, so the parsed clock time is shown
                // unchanged, only rearranged by the date_format resource.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dueDate = dateFormat.parse(strDueDate);

                SimpleDateFormat outputFormat = new SimpleDateFormat(getString(R.string.date_format));
                String formattedDueDate = outputFormat.format(dueDate);

                Log.d("coupon_due_dete", getString(R.string.coupon_due_dete, formattedDueDate));

                limit_date.setText(getString(R.string.coupon_due_dete, formattedDueDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            limit_date.setText(R.string.coupon_due_date_no);
        }

        // With page 0 the loop adds nothing, so dots appear only for two or more pages. For page 3
        // and position 1, indexes 0 and 2 inflate item_photo_slide_indicator_current and index 1
        // inflates item_photo_slide_indicator.
        if (page != 1) {
            //クーポン　インジゲータ
            LinearLayout indicator = (LinearLayout) v.findViewById(R.id.coupon_indicator);
            // The margin goes on both sides of each dot, so neighbouring dots sit two margins
            // apart.
            int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.interval_hs);

            View child = null;

            for (int i = 0; i < page; i++) {
                if (i == position) {
                    child = inflater.inflate(R.layout.item_photo_slide_indicator, null);
                } else {
                    child = inflater.inflate(R.layout.item_photo_slide_indicator_current, null);
                }
                // Zero width with equal weights makes the dots share the row width equally after
                // margins.
                LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

                childParams.setMargins(margin, 0, margin, 0);
                childParams.weight = 0.03f;

                indicator.addView(child, childParams);
            }
        }

        useCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty member number, the default when none is stored, counts as logged out.
                // It is read on each press, so a login made since the page was built counts.
                mMemberNo = mPreferences.getString(M.share.MEMBER_NO, "");
                if (mMemberNo == null || mMemberNo.isEmpty()) {
                    // Not logged in: open the login screen
                    Crashlytics.log("CouponPagerFragment : useCoupon(LoginActivity)");
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivity(intent);
                    // Must follow startActivity so the login screen slides in from the bottom
                    // instead of using the default transition.
                    mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                } else {
                    Crashlytics.log("CouponFragment : useCouponButton");

                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    CouponStaffButtonDialog dialog = new CouponStaffButtonDialog(mActivity);
                    WindowManager.LayoutParams params =
                            dialog.getWindow().getAttributes();
                    // The dialog is sized to 90% of the screen width, e.g. 1080 px gives 972 px.
                    params.width = (int) (dm.widthPixels * 0.9);
                    // The builder below copies the texts straight from this page's views, so the
                    // dialog shows exactly what the page shows; the shop name comes from a static
                    // field of CouponPagerFragment, and its visibility mirrors the host's
                    // coupon_shopListLayout.
                    dialog.getWindow().setAttributes(params);
                    // ダイアログを表示
                    dialog.setShopName(CouponPagerFragment.couponShopName)
                            .setCouponNumber(coupon_no.getText().toString())
                            .setCouponTitle(title.getText().toString())
                            .setCouponContent(content.getText().toString())
                            .setShopNameVisibility(mActivity.findViewById(R.id.coupon_shopListLayout).getVisibility())
                            .setLimit_count(limit_count.getText().toString())
                            .setLimit_date(limit_date.getText().toString())
                            .setTerms(coupon.getDetails())
                            .setOnClickListener(new CouponStaffButtonDialog.OnClickListener() {
                                @Override
                                public void onClick(Object which, int type) {
                                    // OK hands this page's coupon to the parent fragment, which
                                    // must be a CouponPagerFragment or the cast throws.
                                    Log.d("couponCheck", "useCouponButton_OK_press");
                                    ((CouponPagerFragment) getParentFragment()).useCoupon(coupon);
                                }
                            }
                            ).show();
                }
            }
        });
        // Shows the same coupon.getDetails text that the staff dialog receives as its terms.
        final View termsOfUse = v.findViewById(R.id.terms_of_use);
        termsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Crashlytics.log("CouponFragment : terms_of_use(" + getString(R.string.coupon_button_conditions) + ")");
                new TermsOfUseDialog(mActivity).setTitle(getString(R.string.coupon_button_conditions))
                        .setContent(coupon.getDetails()).show();
            }
        });
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentManager mFragmentManager = getChildFragmentManager();
        // popBackStack only queues a pop, so the count stays the same during the loop; with 2
        // entries two pops are queued and run later, emptying the child back stack.
        for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
            mFragmentManager.popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Common.stopActionBarEnd(mActivity);
    }

}
