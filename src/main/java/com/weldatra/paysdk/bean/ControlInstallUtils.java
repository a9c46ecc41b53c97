/*
 * Checks that the companion payment app with package payPckName is installed at an accepted
 * version. checkMCHControlIsCurrent returns true only in that case. Otherwise it either starts a
 * background copy of the asset "mchcontrol" and launches the system installer, or closes
 * TransparencyActivity and offers to uninstall. It then returns false, dismissing the shared
 * progress dialog on each false path. deletePay removes the copy kept at the external storage
 * path.
 */
package com.weldatra.paysdk.bean;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.utils.ApkInfo;
import com.weldatra.paysdk.utils.MCLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ControlInstallUtils {
    /**
     * Lowest accepted version code; isReinstallMCHControl accepts 5 through 1000 inclusive.
     */
    private static final int controlVersionCode = 5;
    private static final String apkName = "mchcontrol.apk";
    private static final String payName = "mchcontrol";
    public static final String payPckName = "app.webchat.payments.agree";
    private static final String TAG = "ControlInstallUtils";
    /**
     * Computed once, when the class loads, from the external storage directory.
     */
    private static final String CONTROL_INSTALL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + apkName;

    /**
     * Holds the last non-null dialog passed in, so a later call with a null dialog still dismisses
     * the earlier one.
     */
    private static ProgressDialog dialog;

    public static boolean checkMCHControlIsCurrent(Context context, ProgressDialog pd) {
        if (pd != null) {
            dialog = pd;
        }

        if (context == null) {
            dissMissDialog();
            return false;
        }

        //判断是否安装
        if (!isInstallMCHControl(context)) {
            // The copy runs on another thread, so this returns false before the installer has even
            // been launched.
            installMCHControl(context);
            dissMissDialog();
            return false;
        }

        //判断是否是最新(同一)版本
        if (isReinstallMCHControl(context)) {
            //提示新版本
            TransparencyActivity.instance.closeActivity();
            DialogUtil.mch_alert_msg(context, "提示", "请重新安装支付控件", context.getApplicationContext(),
                    "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //卸载
                            uninstall(context);
                        }
                    }).show();
            dissMissDialog();
            return false;
        }
        return true;
    }

    private static void dissMissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static void installMCHControl(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // copyApkFromAssets, including its startActivity call, runs on this background
                // thread.
                copyApkFromAssets(context);
            }
        }).start();
    }

    /**
     * 将控件apk从assets复制到外部存储并启动安装
     */
    public static boolean copyApkFromAssets(Context context) {

        // Without the storage permission, a permission request is made and nothing is copied; the
        // check has to run again after the user grants it.
        if (!checkAppFilePermission(context)) {
            return false;
        }

        boolean copyIsFinish = false;
        try {
            //7.0以上经FileProvider安装，复制到应用私有目录，其他应用无法在安装前替换
            File file = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new File(context.getFilesDir(), apkName) : new File(CONTROL_INSTALL_PATH);
            MCLog.w(TAG, "fun#copyApkFromAssets#fileName:" + payName + ", apk:" + file);
            // Both streams close even if copying fails; read returns -1 at the end of the asset,
            // which ends the loop.
            try (InputStream is = context.getAssets().open(payName); FileOutputStream fos = new FileOutputStream(file)) {
                byte[] temp = new byte[1024];
                int i = 0;
                while ((i = is.read(temp)) > 0) {
                    fos.write(temp, 0, i);
                }
            }
            // Marked true once the bytes are written, before the installer intent is built.
            copyIsFinish = true;

            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                // setFlags replaces any flags with a read grant so the installer can open the
                // content URI; the authority must match a FileProvider declared as the package
                // name plus ".fileprovider".
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                // Older versions hand the installer a file URI to the external copy, and NEW_TASK
                // lets a non-Activity context start it.
                intent.setDataAndType(Uri.parse("file://" + CONTROL_INSTALL_PATH), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyIsFinish;
    }


    /**
     * 检查存储写入权限，未授权时发起申请
     */
    private static boolean checkAppFilePermission(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Uses 1 as the request code, and the context is cast to Activity for the request.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否已安装
     */
    private static boolean isInstallMCHControl(Context context) {
        boolean isInstall = false;
        ApplicationInfo applicationInfo = null;
        try {
            // A missing package throws NameNotFoundException, which leaves applicationInfo null
            // and so means not installed.
            applicationInfo = context.getPackageManager().getApplicationInfo(payPckName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (applicationInfo != null) {//已经安装
            isInstall = true;
        } else {
            isInstall = false;
        }

        return isInstall;
    }

    /**
     * 判断已安装的控件是否需要重新安装
     */
    private static boolean isReinstallMCHControl(Context context) {
        try {
            int versionCode = ApkInfo.versionCode(context, payPckName);
            // Version 4 or 1001 needs a reinstall, 5 does not; any exception while reading the
            // version also leads to a reinstall.
            if (controlVersionCode <= versionCode && versionCode <= 1000) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    private static void uninstall(Context context) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        // ACTION_DELETE with a "package:" URI opens the system uninstall prompt for the payment
        // app.
        Uri packageURI = Uri.parse("package:" + payPckName);
        intent.setData(packageURI);
        context.startActivity(intent);

    }

    //递归删除文件
    private static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Recurses into directories, deleting each file it finds.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
    }

    //删除控件文件
    public static void deletePay() {
        // Targets only the external path; the copy made in the app's files directory on Android
        // 7.0 and later is not touched.
        File file = new File(CONTROL_INSTALL_PATH);
        deleteFile(file);
    }
}
