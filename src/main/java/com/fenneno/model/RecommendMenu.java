/*
 * Holds a menu's id, name and price, the price as text.
 */
package com.fenneno.model;

//おすすめメニューの情報です。
public class RecommendMenu {
    public int id;
    public String name;
    public String price;
}
