/*
 * Wraps one GroupBO reference in a public field set by the constructor.
 */
package unnamed;

public class RequestHolder {
	public GroupBO request ;
	public RequestHolder(GroupBO request) {
		super();
		this.request = request;
	}
	
}
