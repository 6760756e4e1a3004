// Stand-in for com.github.judemanutd:autostarter (not served): finds a known manufacturer auto-start
// settings screen through the package manager and opens it.
package com.judemanutd.autostarter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class AutoStartPermissionHelper {

    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    private static final ComponentName[] SCREENS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
    };

    private AutoStartPermissionHelper() {
    }

    public static AutoStartPermissionHelper getInstance() {
        return INSTANCE;
    }

    private Intent findScreen(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (ComponentName screen : SCREENS) {
            Intent intent = new Intent().setComponent(screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!packageManager.queryIntentActivities(intent, 0).isEmpty()) return intent;
        }
        return null;
    }

    /** True when this device has one of the known auto-start settings screens. */
    public boolean isAutoStartPermissionAvailable(Context context) {
        return findScreen(context) != null;
    }

    /** Opens the device's auto-start settings screen; false when there is none or it fails to open. */
    public boolean getAutoStartPermission(Context context) {
        Intent intent = findScreen(context);
        if (intent == null) return false;
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
