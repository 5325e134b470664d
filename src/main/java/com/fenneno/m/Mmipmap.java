/*
 * Holds one public int field, which is 0 until assigned.
 */
package com.fenneno.m;

public class Mmipmap {
    public int ic_launcher;
}
