/*
 * Delivers download status changes to each status's CallBack on the thread of a given Handler.
 * post wraps the DownloadStatus in a runnable, and an Executor built around the Handler queues
 * that runnable with handler.post. The callback therefore runs later on the Handler's looper
 * thread, not on the thread that called post. When it runs, the runnable switches on the numeric
 * status code and calls the matching CallBack method with values read from the status.
 */
package com.bravara.redpacket.download.core;

import android.os.Handler;

import com.bravara.redpacket.download.CallBack;
import com.bravara.redpacket.download.DownloadException;
import com.bravara.redpacket.download.architecture.DownloadStatus;
import com.bravara.redpacket.download.architecture.DownloadStatusDelivery;

import java.util.concurrent.Executor;

public class DownloadStatusDeliveryImpl implements DownloadStatusDelivery {

	private Executor mDownloadStatusPoster;

	public DownloadStatusDeliveryImpl(final Handler handler) {
		mDownloadStatusPoster = new Executor() {
			@Override
			public void execute(Runnable command) {
				// Only queues the command; it returns before the callback runs.
				handler.post(command);
			}
		};
	}

	@Override
	public void post(DownloadStatus downloadStatus) {
		mDownloadStatusPoster.execute(new DownloadStatusDeliveryRunnable(
				downloadStatus));
	}

	private static class DownloadStatusDeliveryRunnable implements Runnable {

		private final DownloadStatus mDownloadStatus;
		private final CallBack mCallBack;

		public DownloadStatusDeliveryRunnable(DownloadStatus downloadStatus) {
			mDownloadStatus = downloadStatus;
			// The callback reference is read here, on the posting thread, when post is called.
			mCallBack = mDownloadStatus.getCallBack();
		}

		@Override
		public void run() {
			// 102 connecting, 103 connected, 104 progress, 105 completed,
			// 106 paused, 107 canceled, 108 failed
			switch (mDownloadStatus.getStatus()) {
			case 102:
				mCallBack.onConnecting();
				break;
			case 103:
				mCallBack.onConnected(mDownloadStatus.getLength(), mDownloadStatus.isAcceptRanges());
				break;
			case 104:
				mCallBack.onProgress(mDownloadStatus.getFinished(), mDownloadStatus.getLength(), mDownloadStatus.getPercent());
				break;
			case 105:
				mCallBack.onCompleted();
				break;
			case 106:
				mCallBack.onDownloadPaused();
				break;
			case 107:
				mCallBack.onDownloadCanceled();
				break;
			case 108:
				// The cast throws ClassCastException if the stored exception is any other type.
				mCallBack.onFailed((DownloadException) mDownloadStatus.getException());
				break;
			}
		}
	}
}
