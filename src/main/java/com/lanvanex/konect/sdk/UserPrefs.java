package com.lanvanex.konect.sdk;

import android.content.Context;

/**
 * The SDK's preferences; every member is in UserPrefsBase.
 */
class UserPrefs extends UserPrefsBase {

    UserPrefs(Context context) {
        super(context);
    }
}
