/*
 * Exercises CrashHandler after init, with a local AppServer stub on port 18086 collecting the
 * reports it sends. crash stores an account id and feeds one exception to the installed default
 * handler. It then expects that exception passed on at once, one report of type program_crashes,
 * and one log file in CrashHandler.LOG_FILE_DIR. tearDown restores the previous default handler
 * and stops the stub, so other tests in the JVM are unaffected and the port is free again.
 */
package com.melteto.base.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melteto.base.dataprovider.VsUserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import stubs.AppServer;

/** An uncaught exception is logged to a file, reported to the app's server and passed on. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppServer server;
	private Thread.UncaughtExceptionHandler before;
	private final List<Throwable> passedOn = new ArrayList<Throwable>();

	@Before
	public void setUp() throws Exception {
		Path records = folder.newFile("records.json").toPath();
		// An empty records object is enough, since only the reports matter here.
		Files.writeString(records, "{}");
		server = new AppServer(18086, records);
		server.start();
		before = Thread.getDefaultUncaughtExceptionHandler();
		// The handler that was the default when the app installed its own gets each crash next.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
		// init must come after the recording handler is set, so that the recording handler is the
		// one it captures.
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), "TestModel");
		// Earlier logs are removed so that finding exactly one file after crash proves this crash
		// wrote it.
		File[] oldLogs = new File(CrashHandler.LOG_FILE_DIR).listFiles();
		for (int i = 0; oldLogs != null && i < oldLogs.length; i++) {
			oldLogs[i].delete();
		}
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(before);
		server.stop();
	}

	/** Crashes through the installed handler and gives the text of the log file it wrote. */
	private String crash(String accountId) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(VsUserConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("PREFS_ID_OF_KC", accountId).commit();
		IllegalStateException ex = new IllegalStateException("boom");
		// The handler is called directly on the current thread, so no thread dies, and everything
		// up to passing the exception on runs before this call returns.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		// passedOn is checked before any waiting, so the pass-on must happen inside
		// uncaughtException; only the report and the log file are waited for below.
		assertEquals(1, passedOn.size());
		assertSame(ex, passedOn.get(0));
		// FileUtils.getSaveFilePath() + "TDLog/", as it was when CrashHandler was loaded
		File dir = new File(CrashHandler.LOG_FILE_DIR);
		// Waits up to 100 times 50 ms, about 5 s, until a report has arrived and the log folder
		// holds a file.
		for (int i = 0; i < 100 && (server.reports().isEmpty() || !dir.isDirectory() || dir.list().length == 0); i++) {
			Thread.sleep(50);
		}
		assertEquals("program_crashes", server.reports().get(0).type());
		File[] logs = dir.listFiles();
		assertEquals(1, logs.length);
		return new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void crashIsLoggedReportedAndPassedOn() throws Exception {
		String log = crash("10001");
		assertTrue(log.contains("device:TestModel"));
		assertTrue(log.contains("java.lang.IllegalStateException: boom"));
		assertTrue(log.contains("at " + getClass().getName()));
		assertTrue(log.contains("uid:10001"));
		AppServer.Report report = server.reports().get(0);
		assertEquals("10001", report.uid());
		// The report's content starts with the same uid line and device line that the log holds.
		assertTrue(report.content().startsWith("uid:10001\ndevice:TestModel"));
	}

	@Test
	public void withoutAccountTheLogHasNoUidLine() throws Exception {
		// With no stored account, the log leaves out the uid line entirely rather than writing it
		// empty.
		assertFalse(crash("").contains("uid:"));
	}
}
