/*
 * Holds three public int fields, each 0 until something assigns it.
 */
package com.fenneno.m;

public class Mlayout {
    public int activity_main;
    public int activity_web;
    public int dialog_yes_no;
}
