/*
 * Holds a byte array; the constructor keeps the given reference, not a copy.
 */
package unnamed;

public class RawPayload {
	public byte[] data;

	public RawPayload(byte[] data) {
		super();
		this.data = data;
	}
}
