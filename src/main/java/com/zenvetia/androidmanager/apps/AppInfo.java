/*
 * Builds PInfo records for user-installed apps with the PackageManager of the application context.
 * getInstalledApps walks every installed package, keeps those whose FLAG_SYSTEM bit is clear and
 * whose package is not this app's own, and fills in label, package name, version name and code,
 * icon, and the size of the public APK file. getPackages passes false to it.
 */
package com.zenvetia.androidmanager.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppInfo {
	private PackageManager pm;

	public AppInfo(Context context) {
		pm = context.getApplicationContext().getPackageManager();

	}

	private ArrayList<PInfo> getPackages() {

		return getInstalledApps(false);
	}

	// Lists non-system apps other than this one; the flag is not consulted
	@SuppressWarnings("deprecation")
	public ArrayList<PInfo> getInstalledApps(boolean getSystemPackage) {
		ArrayList<PInfo> res = new ArrayList<PInfo>();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// A clear FLAG_SYSTEM bit means the app was not part of the system image; updated
			// system apps still carry the bit and are skipped.
			if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				if (!p.packageName.equalsIgnoreCase("com.zenvetia.androidmanager")) {
					PInfo info = new PInfo();
					info.setAppName( p.applicationInfo.loadLabel(pm)
							.toString());
					info.setpName(p.packageName);
					info.setVersionName(p.versionName);
					info.setVersionCode(p.versionCode);
					info.setIcon(p.applicationInfo.loadIcon(pm));
					File file = new File(p.applicationInfo.publicSourceDir);
					// File.length returns the APK size in bytes, or 0 if the path does not exist;
					// app data and caches are not counted.
					info.setMem(file.length());
					res.add(info);
				}
			}
		}
		return res;
	}
}
