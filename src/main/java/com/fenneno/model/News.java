/*
 * Holds an id, title, image and date; Gson fills these by field name.
 */
package com.fenneno.model;

//お知らせと広告の情報です。
public class News {
    public int id;
    public String title;
    public String image;
    public String date;
}
