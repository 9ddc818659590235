/*
 * Event that carries one text string, given to its constructor.
 */
package unnamed;

public class VipStudentPriceEvent {
	public String text;

	public VipStudentPriceEvent(String text) {
		super();
		this.text = text;
	}
	
}
