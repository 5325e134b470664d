/*
 * Holds a slot number, a pressed value as int, and a date.
 */
package com.fenneno.model;

//スタンプカードの1枠の情報です。
public class Stamp {
    public int stamp_number;
    public int is_pressed;
    public String stamp_date;
}
