package com.fenneno.application;

import android.app.Application;

import com.fenneno.m.M;
import com.fenneno.model.JaldazaConfig;
import com.fenneno.model.JaldazaState;

/**
 * アプリのベースApplicationです。Mを初期化し、アプリの設定とステートを保持します。
 */
public abstract class BaseApplication extends Application {
    private JaldazaConfig config;
    private JaldazaState state;

    @Override
    public void onCreate() {
        super.onCreate();
        M.init(this);
        config = createConfig();
        state = createState();
    }

    /**
     * アプリの設定を作成します。
     */
    protected abstract JaldazaConfig createConfig();

    /**
     * アプリのステートを作成します。
     */
    protected abstract JaldazaState createState();

    public JaldazaConfig getConfig() {
        return config;
    }

    public JaldazaState getState() {
        return state;
    }
}
