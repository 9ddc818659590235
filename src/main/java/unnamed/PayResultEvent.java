/*
 * Carries the pay info string from a created order together with the caller's source type, so that
 * EventBus subscribers can start the payment and route its result.
 */
package unnamed;

public class PayResultEvent {
	public final String payInfo;
	public final int sourceType;
	
	public PayResultEvent(String payInfo, int sourceType){
		this.payInfo = payInfo;
		this.sourceType = sourceType;
	}
}
