/*
 * Holds an API status code, a message and a money value; the three-argument constructor divides
 * money by 100 using integer division, so the default -1 becomes 0.
 */
package unnamed;

public class ApiStatus {
	public int status;
	public String message;
	public int money;

	public ApiStatus(int status){
		this(status,"");
	}

	public ApiStatus(int status, String message){
		this(status,message,-1);
	}
	
	public ApiStatus(int status, String message, int money){
		this.status = status;
		this.message = message;
        this.money = money/100;
	}
}
