/*
 * Mutable holder that carries one download's state to a CallBack. It holds the status code, the
 * total and finished byte counts, a percentage, whether the server accepts range requests, and any
 * failure exception. Every field starts at zero, false or null and changes only through its
 * setter, so the producer decides which fields are filled for each status.
 */
package com.bravara.redpacket.download.architecture;

import com.bravara.redpacket.download.CallBack;

/**
 * 一次下载的状态, 由 DownloadStatusDelivery 投递给 CallBack.
 * status: 102 连接中, 103 已连接, 104 下载中, 105 完成, 106 暂停, 107 取消, 108 失败
 */
public class DownloadStatus {

    private int status;
    private long length;
    private long finished;
    /**
     * The percentage is stored separately from length and finished; nothing here computes it, so
     * it stays 0 until set.
     */
    private int percent;
    private boolean acceptRanges;
    private Exception exception;
    private CallBack callBack;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isAcceptRanges() {
        return acceptRanges;
    }

    public void setAcceptRanges(boolean acceptRanges) {
        this.acceptRanges = acceptRanges;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
