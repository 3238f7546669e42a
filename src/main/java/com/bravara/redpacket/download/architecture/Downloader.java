/*
 * Lifecycle controls for one download, plus a listener that is given the key and the downloader
 * when it is destroyed.
 */
package com.bravara.redpacket.download.architecture;

public interface Downloader {

	interface OnDownloaderDestroyedListener {
		void onDestroyed(String key, Downloader downloader);
	}

	void start();

	void pause();

	void cancel();

	void onDestroy();

	boolean isRunning();
}
