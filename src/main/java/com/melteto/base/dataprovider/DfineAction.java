package com.melteto.base.dataprovider;

import android.content.res.Resources;

/**
 * App-wide values set when the application starts.
 */
public class DfineAction {
	/** The app's Resources, set in VsApplication.onCreate. */
	public static Resources RES;
}
