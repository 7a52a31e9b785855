/*
 * Tests synchronous and asynchronous DownloadTask runs against stubbed URLs, reusing one file in a
 * download folder under the cache dir.
 */
package com.cc.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldarel.cstong.AppHarness;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DownloadTaskTest extends AppHarness {

	private File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download/weather.png");

	@Test
	public void downloadsToFileWithProgress() {
		DownloadTask task = new DownloadTask("http://api.map.baidu.com/images/weather/day/qing.png", file);
		task.download();
		assertFalse(task.isFailed());
		// A finished download reports progress 100 and leaves the full 83-byte body in the file.
		assertEquals(100, task.getProgress());
		assertEquals(83, file.length());
		// Uses the same target file; a missing resource must mark the task as failed.
		task = new DownloadTask("http://service.example/missing", file);
		task.download();
		assertTrue(task.isFailed());
	}

	@Test
	public void asyncDownloadCallsBack() throws Exception {
		final List<String> results = new ArrayList<String>();
		DownloadTask.OnDownloadTaskCompleted completed = new DownloadTask.OnDownloadTaskCompleted() {
			@Override
			public void onDownloadTaskCompleted(DownloadTask task) {
				results.add("completed");
			}
		};
		DownloadTask.OnDownloadTaskFailed failed = new DownloadTask.OnDownloadTaskFailed() {
			@Override
			public void onDownloadTaskFailed(DownloadTask task) {
				results.add("failed");
			}
		};
		new DownloadTask("http://service.example/img/bus.png", file).downloadAsyn(RuntimeEnvironment.getApplication(), completed, failed);
		// Waits for the first callback before starting the second download, which fixes the order
		// checked at the end.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return results.size() == 1;
			}
		});
		// The second download must reach the failure callback, not the completion one.
		new DownloadTask("http://service.example/missing", file).downloadAsyn(RuntimeEnvironment.getApplication(), completed, failed);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return results.size() == 2;
			}
		});
		assertEquals("[completed, failed]", results.toString());
	}
}
