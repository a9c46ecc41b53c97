/*
 * Location permission levels, declared in the order off, coarse, fine.
 */
package com.zenrimex.android.sdk.ads.utils.location;

/**
 * 定位权限级别
 */
public enum LocationLevel {
    LEVEL_OFF, LEVEL_COARSE, LEVEL_FINE
}
