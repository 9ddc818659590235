/*
 * Tracks the device location through the platform LocationManager and keeps the latest latitude,
 * longitude, fix time and a formatted text. startListening picks the best enabled provider for
 * fine accuracy at low power, applies its last known location at once, then registers the single
 * listener for updates, and stopListening removes that same listener. The listener is constructed
 * with this helper. Service name, provider names and format string are read from encodedStrings,
 * which the static block fills once when the class loads.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public final class LocationHelper {
	/**
	 * Five lookup strings: indexes 0–2 are passed to isProviderEnabled as provider names, 3 to
	 * getSystemService, and 4 to String.format for the location text.
	 */
	private static final String[] encodedStrings;
	private Context context;
	private LocationManager locationManager;
	private Location lastLocation;
	/**
	 * Final and created once, so the object registered in startListening is the same one removed
	 * in stopListening.
	 */
	private final LocationListener locationListener = new LocationListenerImpl(this);
	public double latitude;
	public double longitude;
	private long locationTime;
	private String locationText;

	public LocationHelper(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) this.context.getSystemService(encodedStrings[3]);
	}

	/**
	 * A null fix only empties the text and keeps the old coordinates; if formatting throws,
	 * latitude, longitude and time are already updated but the text is emptied.
	 */
	final void updateLocation(Location location) {
		String text = "";
		if (location != null) {
			try {
				this.latitude = location.getLatitude();
				this.longitude = location.getLongitude();
				this.locationTime = System.currentTimeMillis();
				// Formats five values in this order: latitude, longitude, altitude, bearing,
				// accuracy.
				text = String.format(encodedStrings[4], this.latitude, this.longitude, location.getAltitude(), location.getBearing(), location.getAccuracy());
			} catch (Exception e) {
				e.getMessage();
				Logger.e();
				text = "";
			}
		}

		this.locationText = text;
	}

	/**
	 * True if any of the three providers is enabled; a missing manager, a SecurityException or an
	 * unknown provider name gives false.
	 */
	public final boolean isLocationEnabled() {
		boolean enabled = false;

		try {
			if (this.locationManager != null) {
				if (this.locationManager.isProviderEnabled(encodedStrings[1]) || this.locationManager.isProviderEnabled(encodedStrings[2]) || this.locationManager.isProviderEnabled(encodedStrings[0])) {
					enabled = true;
				}
			}
		} catch (SecurityException e) {
			Logger.d();
		} catch (IllegalArgumentException e) {
			Logger.d();
		}

		return enabled;
	}

	@SuppressLint("MissingPermission")
	public final void startListening() {
		try {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// Asks only for enabled providers, so null means none is usable and nothing gets
			// registered.
			String provider = this.locationManager.getBestProvider(criteria, true);

			if (provider != null) {
				this.lastLocation = this.locationManager.getLastKnownLocation(provider);
				if (this.lastLocation != null) {
					this.updateLocation(this.lastLocation);
				}
				// Asks for updates no more often than about every 2000 ms and after at least 10 m
				// of movement.
				this.locationManager.requestLocationUpdates(provider, 2000L, 10.0F, this.locationListener);
			}
		} catch (SecurityException e) {
			// Without location permission the platform throws here, and no updates are registered.
			Logger.d();
		} catch (Exception e) {
			Logger.d();
		}
	}

	public final void stopListening() {
		try {
			if (this.locationListener != null) {
				this.locationManager.removeUpdates(this.locationListener);
			} else {
				Logger.d();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null until updateLocation first runs.
	 */
	public final String getLocationText() {
		return this.locationText;
	}

	/**
	 * System.currentTimeMillis() at the last stored fix, or 0 before any fix.
	 */
	public final long getLocationTime() {
		return this.locationTime;
	}

	// XOR-decodes the lookup strings (provider names, service name, format) into encodedStrings
	static {
		String[] result = new String[5];
		String encoded = "";
		// state steps through -1, 0, 1, 2, 3 and writes slots 0 to 4 in that order; state 3
		// publishes the array and leaves the loop.
		int state = -1;
		String[] target = result;
		int slot = 0;

		outer:
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int index;
			int decoded;
			if (length <= 1) {
				index = 0;
				decoded = 0;
			} else {
				index = 0;
				decoded = 1;
			}

			while (true) {
				if (decoded == 0) {
					int position = index;
					char[] buffer = chars;
					while (true) {
						char targetChar = buffer[index];
						int key;
						// The key depends on the character's position modulo 5, so it repeats
						// every five characters.
						switch (position % 5) {
							case 0:
								key = 106;
								break;
							case 1:
								key = 69;
								break;
							case 2:
								key = 79;
								break;
							case 3:
								key = 27;
								break;
							default:
								key = 123;
								break;
						}
						buffer[index] = (char) (key ^ targetChar);
						index = position + 1;
						if (length != 0) {
							break;
						}
						buffer = chars;
						position = index;
						index = length;
					}
					decoded = 1;
					continue;
				}
				// Once index reaches the length, every character has been XORed, and the buffer is
				// interned as the current slot's value.
				if (length <= index) {
					String value = new String(chars).intern();
					switch (state) {
						case 0:
							result[slot] = value;
							encoded = "";
							slot = 2;
							result = target;
							state = 1;
							continue outer;
						case 1:
							result[slot] = value;
							encoded = "";
							slot = 3;
							result = target;
							state = 2;
							continue outer;
						case 2:
							result[slot] = value;
							slot = 4;
							result = target;
							encoded = "";
							state = 3;
							continue outer;
						case 3:
							result[slot] = value;
							encodedStrings = target;
							break outer;
						default:
							result[slot] = value;
							encoded = "";
							slot = 1;
							result = target;
							state = 0;
							continue outer;
					}
				}
				// Not finished yet, so go back and decode the next character.
				decoded = 0;
			}
		}
	}
}
