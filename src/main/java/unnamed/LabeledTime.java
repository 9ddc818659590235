/*
 * Pairs a display label with a long time value; both fields stay public and mutable.
 */
package unnamed;

public final class LabeledTime {
	public String label;
	public long time;
	
	public LabeledTime(String label, long time){
		this.label = label;
		this.time = time;
	}
}
