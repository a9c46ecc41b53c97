/*
 * Reads an installed package's version code through the PackageManager, and lets
 * NameNotFoundException reach the caller when the package is absent.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装应用信息
 */
public class ApkInfo {

    /**
     * 已安装应用的版本号，未安装时抛 NameNotFoundException
     */
    public static int versionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }
}
