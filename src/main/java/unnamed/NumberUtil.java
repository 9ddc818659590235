/*
 * Keeps a shared Random; randomInt returns 0 to i minus 1 and throws for an i of 0 or less, or a
 * null i.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.Random;

public abstract class NumberUtil {
	private final static DecimalFormat decimalFormat;
	private static Random random = new Random();

	static {
		decimalFormat = new DecimalFormat();
		decimalFormat.applyPattern("#0.00");
	}

	public static int randomInt(Integer i) {
		return random.nextInt(i);
	}

}
