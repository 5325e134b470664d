package com.fenneno.model;

//アプリごとの設定情報です。
public class JaldazaConfig {
    //ログインしないとアプリを使えないかどうかを表すフラグです。
    public boolean isRequiredLoginApp = false;
}
