package com.fenneno.model;

//サービスとActivityで読み込みできるmisepuriのステート情報です。
public class JaldazaState {
    //スプラッシュ画面が終了しているかどうかを表すフラグです。
    public boolean isFinishSplash = false;
}
