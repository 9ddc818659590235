/*
 * Wraps a single boolean, fixed at construction but left public and mutable.
 */
package unnamed;

public class FlagEvent {

    public boolean flag;

    public FlagEvent(boolean flag) {
		super();
		this.flag = flag;
	}

}
