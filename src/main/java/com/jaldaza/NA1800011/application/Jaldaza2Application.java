/*
 * Plugs this app's config and state types into BaseApplication through createConfig and
 * createState, and sets the API host from the api_host string resource.
 */
package com.jaldaza.NA1800011.application;

import com.fenneno.application.BaseApplication;
import com.fenneno.m.M;
import com.fenneno.model.JaldazaConfig;
import com.fenneno.model.JaldazaState;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.model.Jaldaza2Config;
import com.jaldaza.NA1800011.model.Jaldaza2State;

/**
 * アプリのApplicationです。
 */
public class Jaldaza2Application extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so code that runs inside the base onCreate does not yet see
        // this host.
        M.constant.HOST = getString(R.string.api_host);
    }

    @Override
    protected JaldazaConfig createConfig() {
        return new Jaldaza2Config();
    }

    @Override
    protected JaldazaState createState() {
        return new Jaldaza2State();
    }
}
