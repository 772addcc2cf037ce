/*
 * Starts the app: in the process whose name equals the package name, it stores itself as the
 * context in the Global singleton and then asks LoginManager to log in from saved preferences; any
 * other process of the app skips this setup.
 */
package com.garsario.ferroalloynet;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.garsario.ferroalloynet.manager.LoginManager;

import java.util.List;

public class FeolApplication extends Application {

	protected Global global;

	@Override public void onCreate() {
		super.onCreate();
		// 仅在主进程中初始化
		String processName = FeolApplication.getProcessName(this, android.os.Process.myPid());
		// A null name, when the pid is not found or there is no ActivityManager, also fails this
		// test, so setup is skipped then too.
		if (!this.getPackageName().equals(processName)){
			return;
		}
		global = Global.getInstance();
		global.setApplicationContext(this);
		LoginManager.getInstance().userLoginBySp();
	}

	/** 获取进程名 */
	public static String getProcessName(Context context, int pid) {
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> runningApps = (am != null) ? am.getRunningAppProcesses() : null;
		if (runningApps == null)
			return null;

		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

}
