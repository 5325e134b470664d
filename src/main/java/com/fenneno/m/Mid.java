/*
 * Lists the view ids that M.init fills from the app's resources by field name. Each field must be
 * a public non-static int named exactly like its resource id, or it stays 0.
 */
package com.fenneno.m;

public class Mid {
    public int userName;
    public int mypage;
    public int get_coupon_name;
    public int drawerListView;
    public int drawerClose;

    public int drawer_layout;

    public int twitter;
    public int facebook;
    public int instagram;

    public int user_space;
    public int Mypage;
    public int Login;

    public int coordinator;
    public int appbar;
    public int toolbar;
    public int toolbarLogo;
    public int toolbarTitle;
    public int backButton;

    public int tabs;
    public int tabbar;
    public int mainContent;

    public int positive;
    public int negative;

    public int stampCoupon;
    public int stampPressed;

    public int number_of_stamp;

    public int stampDate;
    public int stampNumber;

    public int drawerItemImage;
    public int drawerItemText;
    public int drawerBadge;

    public int web;
    public int content;

    public int image;
    public int tab_icon;
    public int tab_notify_image;
    public int tab_text;

    public int userImage;

    public int toolbarMargin;

    public int button;

    public int title;

    public int drawer_divider;
    public int toolbar_menu;

    /**
     * Used by the login screens' holder for the caution text and for the close control hidden when
     * login is required.
     */
    public int caution_require_signin;
    public int login_close;
}
