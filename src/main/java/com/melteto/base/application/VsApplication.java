/*
 * Sets up process-wide state when the app starts. onCreate records the instance for getInstance
 * and getContext, puts the Resources into DfineAction.RES, and installs the crash handler with the
 * device model. Both static getters rely on onCreate having run, because mInstance is null before
 * it.
 */
package com.melteto.base.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.melteto.base.dataprovider.DfineAction;

import java.util.LinkedList;
import java.util.List;

public class VsApplication extends Application {
	private static VsApplication mInstance;

	/** The screens opened so far. */
	private List<Activity> activityList = new LinkedList<Activity>();

	public static VsApplication getInstance() {
		return mInstance;
	}

	public static Context getContext() {
		return mInstance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		DfineAction.RES = getResources();
		CrashHandler.getInstance().init(this, Build.MODEL);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
