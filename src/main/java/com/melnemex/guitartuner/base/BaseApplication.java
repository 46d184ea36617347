/*
 * Application base that keeps a static reference to itself for app-wide context access and runs
 * Utils.init only in the main process, identified by matching the current process name to the
 * package name.
 */
package com.melnemex.guitartuner.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melnemex.guitartuner.util.Utils;

import java.util.List;

public abstract class BaseApplication extends Application {

    private static BaseApplication mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        // Every process of the app creates the Application, so this check keeps the initialization
        // to one process.
        if (inMainProcess(this)) {
            Utils.init(mContext);
        }
    }

    /**
     * 当前程序是否在主进程
     */
    public static boolean inMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        return packageName.equals(processName);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns null when the package lookup throws NameNotFoundException.
     */
    public static String getAppVersionName() {
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static final String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Empty string when the service is unavailable, which makes inMainProcess return false.
        if (manager == null) {
            return "";
        }
        // Polls every 100 ms until an entry with this process's pid and a non-empty name appears;
        // an interruption is printed and polling continues, so the call blocks its thread until a
        // match is found.
        while (true) {
            String processName = null;
            List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    processName = processInfo.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
