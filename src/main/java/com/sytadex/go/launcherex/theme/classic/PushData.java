/*
 * Keeps named long values in a properties file on external storage. The constructor loads the file
 * on a new thread and then sends msgId, so reads before that message see an empty set and return
 * 0. Updates stay in memory until saveToSDCard writes the whole set back; a missing file just
 * leaves the set empty.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Named long values of the push schedule, kept in a file on external storage.
 */
public class PushData {
	private static final String FILE_NAME = "theme_push_data.properties";

	private final Properties mValues = new Properties();

	/** Loads the file on a background thread, then sends msgId to the handler. */
	public PushData(final Handler handler, final int msgId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new FileInputStream(getFile())) {
					mValues.load(in);
				} catch (IOException e) {
					LogUtil.i("no push data read: " + e);
				}
				handler.sendEmptyMessage(msgId);
			}
		}).start();
	}

	private static File getFile() {
		return new File(Environment.getExternalStorageDirectory(), FILE_NAME);
	}

	/** The value, or 0 when there is none. */
	public long getLong(String key) {
		// A stored value that is not a whole number makes parseLong throw.
		return Long.parseLong(mValues.getProperty(key, "0"));
	}

	public void updateLong(String key, long value) {
		mValues.setProperty(key, String.valueOf(value));
	}

	public void saveToSDCard() {
		try (OutputStream out = new FileOutputStream(getFile())) {
			mValues.store(out, null);
		} catch (IOException e) {
			LogUtil.i("push data not saved: " + e);
		}
	}
}
