/*
 * Reacts to scan broadcasts on behalf of a sync controller, reading and updating the controller's
 * fields directly. While the controller is enabled, scanning is allowed and its scan state is 2,
 * one broadcast action reschedules the controller's message 5 and another marks a pending scan
 * done. Otherwise, a broadcast whose int extra named by keys[0] equals 3 starts a Wi-Fi scan,
 * stores the results and unregisters the controller's receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiScanReceiver extends BroadcastReceiver {
	
	final SyncController service;
	
	private WifiScanReceiver(SyncController service) {
		this.service = service;
	}

	/**
	 * Delegates to the private constructor; the byte argument is ignored.
	 */
	WifiScanReceiver(SyncController service, byte unused) {
		this(service);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (this.service.enabled && SyncController.isScanAllowed(this.service, this.service.context)) {
			if (this.service.scanState == 2) {
				String action = intent.getAction();
				if (keys[1].equals(action)) {
					this.service.handler.removeMessages(5);
					// Message 5 is removed first so only one copy stays queued. It is sent again
					// after 4000 ms when more than 4 s have passed since lastScanTime, otherwise
					// at once.
					if (System.currentTimeMillis() - this.service.lastScanTime > 4000L) {
						this.service.handler.sendEmptyMessageDelayed(5, 4000L);
					} else {
						this.service.handler.sendEmptyMessage(5);
					}
				} else {
					boolean waiting = this.service.waitingForResult;
					if (waiting) {
						String action2 = intent.getAction();
						// The extra defaults to 4 when absent, so a missing extra never counts as
						// 2.
						if (keys[2].equals(action2) && intent.getIntExtra(keys[0], 4) == 2) {
							this.service.scanDone = true;
							SyncController.setScanRunning(this.service, false);
							Logger.logEvent();
						}
					}
				}
			}
		} else if (intent.getIntExtra(keys[0], 4) == 3) {
			WifiManager manager = this.service.wifiHelper.getWifiManager();
			// A missing WifiManager counts as a failed scan start, which skips the rest.
			boolean result = manager != null ? manager.startScan() : false;
			if (result) {
				// Results are read and the receiver unregistered only after a scan starts; any
				// exception here is printed and swallowed.
				try {
					this.service.scanResults = this.service.wifiHelper.getScanResults();
					this.service.context.unregisterReceiver(this.service.scanReceiver);
					if (!this.service.enabled) {
						this.service.stopScanning();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Three strings used above as the compared actions and the extra key, filled once by the
	 * static initializer.
	 */
	private static final String[] keys;

	static {
		// Each character is XORed with one of five values, chosen in a repeating cycle by its
		// position. The results are interned and stored into slots 0, 1 and 2 in turn.
		String[] result = new String[3];
		String encoded = "";
		int stage = -1;
		String[] target = result;
		int index = 0;
		outer:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos;
			int phase;
			if (length <= 1) {
				pos = 0;
				phase = 0;
			} else {
				pos = 0;
				phase = 1;
			}

			while (true) {
				if (phase == 0) {
					int keyIndex = pos;
					char[] buffer = chars;
					while (true) {
						char c = buffer[pos];
						int key;
						switch (keyIndex % 5) {
							case 0:
								key = 8;
								break;
							case 1:
								key = 42;
								break;
							case 2:
								key = 88;
								break;
							case 3:
								key = 99;
								break;
							default:
								key = 106;
								break;
						}

						buffer[pos] = (char) (key ^ c);
						pos = keyIndex + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						keyIndex = pos;
						pos = length;
					}
					phase = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (stage) {
						case 0:
							target[index] = value;
							index = 2;
							target = result;
							encoded = "";
							stage = 1;
							continue outer;
						case 1:
							target[index] = value;
							keys = result;
							break outer;
						default:
							target[index] = value;
							encoded = "";
							index = 1;
							target = result;
							stage = 0;
							continue outer;
					}
				}
				phase = 0;
			}
		}
	}
}
