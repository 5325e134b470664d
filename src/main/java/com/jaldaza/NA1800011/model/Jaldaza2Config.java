package com.jaldaza.NA1800011.model;

import com.fenneno.model.JaldazaConfig;

/**
 * App-specific config; it adds nothing to JaldazaConfig yet.
 */
@SuppressWarnings("WeakerAccess")
public class Jaldaza2Config extends JaldazaConfig {
    // define custom app config here
}
