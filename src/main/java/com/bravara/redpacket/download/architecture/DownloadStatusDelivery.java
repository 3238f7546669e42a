/*
 * Single-method contract for passing a DownloadStatus on to be delivered.
 */
package com.bravara.redpacket.download.architecture;

public interface DownloadStatusDelivery {

	public void post(DownloadStatus requestStatus);

}
