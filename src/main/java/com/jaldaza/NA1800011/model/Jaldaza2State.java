package com.jaldaza.NA1800011.model;

import com.fenneno.model.JaldazaState;

/**
 * App state adding two reminder URL fields to JaldazaState.
 */
@SuppressWarnings("WeakerAccess")
public class Jaldaza2State extends JaldazaState {

    public String epark_reminder_url;
    public String riraku_reminder_url;
}
