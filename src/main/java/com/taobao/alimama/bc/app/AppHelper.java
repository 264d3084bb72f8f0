/*
 * Gives static access to the current Application. If none was set, it finds the Application by
 * reflectively reading the framework's ActivityThread. Package name and version name are derived
 * from it and cached once non-empty. Only getApplication is public, and it is synchronized, so the
 * lookup runs under the class lock.
 */
package com.taobao.alimama.bc.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Static access to Application object(and it's infos)
 */
public final class AppHelper {
    private static Application application;
    private static String versionName;
    private static String packageName;

    @SuppressWarnings("unused")
    private static String getPackageName() {
        // If no Application is found this returns null and retries on the next call.
        if (TextUtils.isEmpty(packageName) && getApplication() != null) {
            packageName = getApplication().getPackageName();
        }
        return packageName;
    }

    private static String getVersionName() {
        // When getApplication returns null, the resulting NullPointerException is caught by the
        // Exception handler and logged, and null is returned; the lookup is retried on the next
        // call.
        if (TextUtils.isEmpty(versionName)) {
            // Get package info
            try {
                PackageManager pm = getApplication().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(getApplication().getPackageName(), 0);
                versionName = pi.versionName;
            } catch (Exception e) {
                Log.e("VersionInfo", "Exception", e);
            }
        }
        return versionName;
    }

    public static synchronized Application getApplication() {
        // A null lookup result is not cached, so each later call retries the reflection.
        if (application == null) {
            application = findApplication();
        }
        return application;
    }

    private static synchronized void setApplication(Application application) {
        AppHelper.application = application;
    }

    private static Application findApplication() {
        Application app = null;
        try {
            // Reads the private mInitialApplication field of the current ActivityThread; any
            // reflection failure is printed and null is returned.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            Field initialApplicationField = activityThreadClass.getDeclaredField("mInitialApplication");
            initialApplicationField.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = currentActivityThread.invoke(null);
            app = (Application)initialApplicationField.get(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app;
    }
}
