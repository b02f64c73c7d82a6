/*
 * Stand-in for VirtualAPK's LoadedPlugin (not served by any package registry). No plugin APK is
 * loaded here: it holds a package's info, resources and package manager as given, and answers
 * the lookups from them (null where the package declares no such component).
 */
package com.didi.virtualapk.internal;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;

public class LoadedPlugin {

	private final PackageInfo packageInfo;
	private final Resources resources;
	private final PackageManager packageManager;

	public LoadedPlugin(PackageInfo packageInfo, Resources resources, PackageManager packageManager) {
		this.packageInfo = packageInfo;
		this.resources = resources;
		this.packageManager = packageManager;
	}

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public ApplicationInfo getApplicationInfo() {
		return packageInfo.applicationInfo;
	}

	public Resources getResources() {
		return resources;
	}

	public PackageManager getPackageManager() {
		return packageManager;
	}

	public ActivityInfo getActivityInfo(ComponentName component) {
		return find(packageInfo.activities, component);
	}

	public ActivityInfo getReceiverInfo(ComponentName component) {
		return find(packageInfo.receivers, component);
	}

	public ServiceInfo getServiceInfo(ComponentName component) {
		return find(packageInfo.services, component);
	}

	public ProviderInfo getProviderInfo(ComponentName component) {
		return find(packageInfo.providers, component);
	}

	public Intent getLaunchIntent() {
		return packageManager.getLaunchIntentForPackage(packageInfo.packageName);
	}

	public Intent getLeanbackLaunchIntent() {
		return packageManager.getLeanbackLaunchIntentForPackage(packageInfo.packageName);
	}

	private static <T extends ComponentInfo> T find(T[] infos, ComponentName component) {
		if (infos != null) {
			for (T info : infos) {
				// Only the class name is compared, so a component in another package with the same
				// class name also matches; VirtualAPK looks components up by the whole
				// ComponentName.
				if (info.name.equals(component.getClassName())) {
					return info;
				}
			}
		}
		return null;
	}
}
