/*
 * Holds an item's id, name and image as public fields.
 */
package com.fenneno.model;

//おすすめアイテムの情報です。
public class RecommendItem {
    public int id;
    public String name;
    public String image;
}
