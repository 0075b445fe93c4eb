/*
 * Tests FileUtils' chat history files and saved APK paths on external storage under Robolectric.
 * createSDCardDir gives the history file path for an id, writeToFile stores a list of ChatMessage,
 * and readFromFile reads it back, keeping at most the last thirty entries. getSavedApkFile builds
 * a file under xxwan from a package name and a download URL, and returns null when storage is not
 * mounted or the name does not fit.
 */
package com.obmebex.sdkall.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Environment;

import com.obmebex.sdkall.sdk.entity.AppInfo;
import com.obmebex.sdkall.sdk.entity.ChatMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
	private Activity activity;

	@Before
	public void setUp() {
		// Set before initDirectory so it runs against mounted storage; the last test switches the
		// state to removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtils.initDirectory();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static List<ChatMessage> messages(int n) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		for (int i = 0; i < n; i++) {
			ChatMessage cm = new ChatMessage();
			// Direction alternates 0, 1, 0, and so on, so entry 2 reads back with direction 0.
			cm.setDirection(i % 2);
			cm.setUserName("jone");
			cm.setTime("t" + i);
			cm.setContent("m" + i);
			cm.setFlag(1);
			list.add(cm);
		}
		return list;
	}

	@Test
	public void chatHistoryIsWrittenAndReadBack() {
		String path = FileUtils.createSDCardDir("42", activity);
		assertEquals(new File(Environment.getExternalStorageDirectory(),
				"xxwan/cache/" + activity.getPackageName() + "/42.txt").getPath(), path);
		// A path with nothing written yet reads back as an empty list, not null.
		assertEquals(0, FileUtils.readFromFile(42, path, activity).size());

		FileUtils.writeToFile(messages(3), path);
		List<ChatMessage> read = FileUtils.readFromFile(42, path, activity);
		assertEquals(3, read.size());
		assertEquals("m2", read.get(2).getContent());
		assertEquals(0, read.get(2).getDirection());
		assertEquals("t1", read.get(1).getTime());
	}

	@Test
	public void moreThanThirtyEntriesReadAsTheLastWindow() {
		String path = FileUtils.createSDCardDir("43", activity);
		// 35 entries are written so that reading has to drop the first five.
		FileUtils.writeToFile(messages(35), path);
		List<ChatMessage> read = FileUtils.readFromFile(43, path, activity);
		// Indices size-30 .. size, the last one past the end and skipped.
		assertEquals(30, read.size());
		assertEquals("m5", read.get(0).getContent());
		assertEquals("m34", read.get(29).getContent());
	}

	@Test
	public void savedApkFileNames() {
		AppInfo info = new AppInfo();
		info.packageName = "com.x";
		info.versionCode = 3;
		File root = new File(Environment.getExternalStorageDirectory(), "xxwan");
		// A URL ending in .apk keeps its file name after package_version_; other URLs take their
		// last path segment plus .apk, so download becomes com.x_3_download.apk.
		assertEquals(new File(root, "com.x/com.x_3_game.apk"),
				FileUtils.getSavedApkFile(info, "http://h/d/game.apk"));
		assertEquals(new File(root, "com.x/com.x_3_download.apk"),
				FileUtils.getSavedApkFile(info, "http://h/d/download"));
		// The package-name form uses the URL's file name as it is and returns null when that name
		// is not an .apk, as with file.bin.
		assertEquals(new File(root, "com.y/game.apk"),
				FileUtils.getSavedApkFile("com.y", "http://h/d/game.apk"));
		assertNull(FileUtils.getSavedApkFile("com.y", "http://h/d/file.bin"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(FileUtils.getSavedApkFile(info, "http://h/d/game.apk"));
	}
}
