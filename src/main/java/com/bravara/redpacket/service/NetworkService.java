/*
 * Service built on the base task setup; onBind returns null, so binding yields no interface.
 */
package com.bravara.redpacket.service;

import android.content.Intent;
import android.os.IBinder;

public class NetworkService extends AbstractService {

	public NetworkService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
