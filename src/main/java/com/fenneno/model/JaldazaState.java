package com.fenneno.model;

import java.util.ArrayList;

//サービスとActivityで読み込みできるmisepuriのステート情報です。
public class JaldazaState {
    //スプラッシュ画面が終了しているかどうかを表すフラグです。
    public boolean isFinishSplash = false;
    //プッシュ通知を受け取った時に取得した通知の一覧です。
    public ArrayList<News> notificationList;
}
