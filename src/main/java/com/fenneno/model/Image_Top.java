/*
 * Holds an image string and a URL as public fields.
 */
package com.fenneno.model;

//トップ画像の情報です。
public class Image_Top {
    public String image;
    public String url;
}
