/*
 * Contract for a Runnable connection step: run does the work, cancel stops it, four queries report
 * its state, and OnConnectListener receives connecting, connected, failed and canceled events.
 */
package com.bravara.redpacket.download.architecture;

import com.bravara.redpacket.download.DownloadException;

public interface ConnectTask extends Runnable {

	interface OnConnectListener {
		void onConnecting();

		void onConnected(long freeSize, long totalSize, boolean isAcceptRanges);

		void onConnectFailed(DownloadException de);

		void onConnectCanceled();
	}

	@Override
	void run();

	void cancel();

	boolean isConnecting();

	boolean isConnected();

	boolean isFailed();

	boolean isCanceled();
}
