/*
 * Holds four public int fields, each 0 until something assigns it.
 */
package com.fenneno.m;

public class Mstring {
    public int app_name;
    public int caution_clear_data;
    public int caution_exit_app;
    public int login_caution_required_app;
}
