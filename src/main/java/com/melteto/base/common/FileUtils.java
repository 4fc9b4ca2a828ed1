/*
 * Resolves paths under the app's internal files directory and creates files there, making any
 * missing parent folders first because createNewFile fails when its parent folder is absent.
 */
package com.melteto.base.common;

import com.melteto.base.application.VsApplication;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * The app's folder for saved files, ending with a separator.
	 */
	public static String getSaveFilePath() {
		return VsApplication.getContext().getFilesDir().getAbsolutePath() + File.separator;
	}

	/**
	 * Creates the file, empty, with any missing folders on its path; an existing file is left as
	 * it is.
	 */
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// The boolean result of createNewFile is ignored, so an existing file is returned
		// unchanged.
		file.createNewFile();
		return file;
	}
}
