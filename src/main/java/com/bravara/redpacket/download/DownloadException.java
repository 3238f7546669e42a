package com.bravara.redpacket.download;

/**
 * 下载失败时交给 CallBack.onFailed 的异常
 */
public class DownloadException extends Exception {
}
