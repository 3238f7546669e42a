/*
 * Download settings: a debug flag read by the logger, 10,000 ms HTTP connect and read timeouts,
 * and the GET method name.
 */
package com.bravara.redpacket.download;

public class Constants {

	public static final class CONFIG {
		public static final boolean DEBUG = false;
	}

	public static final class HTTP {
		public static final int CONNECT_TIME_OUT = 10 * 1000;
		public static final int READ_TIME_OUT = 10 * 1000;
		public static final String GET = "GET";
	}

}
