/*
 * When this receiver gets a broadcast, it ends the whole process if the app's ApplicationInfo has
 * FLAG_DEBUGGABLE set; otherwise it returns and does nothing.
 */
package com.alrorio.tegang.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

public class DebuggingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {//应用处于可调试状态时退出
            System.exit(0);
        }
    }
}
