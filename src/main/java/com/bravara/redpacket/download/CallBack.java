package com.bravara.redpacket.download;

/**
 * Client-facing download listener; DownloadStatusDeliveryImpl calls it on the thread of the
 * Handler it was given.
 */
public interface CallBack {

	/**
	 * 开始连接
	 */
	void onConnecting();

	/**
	 * 成功连接
	 * @param totalLength
	 * @param isAcceptRanges 是否支持断点续传
	 */
	void onConnected(long totalLength, boolean isAcceptRanges);

	/**
	 * 下载开始
	 */
	void onStarted();

	/**
	 * 下载进度
	 * @param finished 当前进度
	 * @param length
	 * @param percent
	 */
	void onProgress(long finished, long length, int percent);

	/**
	 * 下载完成
	 */
	void onCompleted();

	/**
	 * 下载暂停
	 */
	void onDownloadPaused();

	/**
	 * 下载取消
	 */
	void onDownloadCanceled();

	/**
	 * 下载失败
	 * @param de
	 */
	void onFailed(DownloadException de);
}
