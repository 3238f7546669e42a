/*
 * Receiver for a download's events in two phases: connection (connecting, connected with free and
 * total size and range support, failed, canceled), then transfer (started, progress, completed,
 * failed, paused, canceled).
 */
package com.bravara.redpacket.download.architecture;

import com.bravara.redpacket.download.DownloadException;

public interface DownloadResponse {

	void onConnecting();

	void onConnected(long freeSize, long totalSize, boolean isAcceptRanges);

	void onConnectFailed(DownloadException de);

	void onConnectCanceled();

	void onStarted();

	void onDownloadProgress(long finished, long length, int percent);

	void onDownloadCompleted();

	void onDownloadFailed(DownloadException de);

	void onDownloadPaused();

	void onDownloadCanceled();

}
