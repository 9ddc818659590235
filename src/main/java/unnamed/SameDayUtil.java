/*
 * Compares two epoch-millisecond times by their yyyy-MM-dd date in the default time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;

public class SameDayUtil {

    public static boolean isSameDay(long timeMills1, long timeMills2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String d1 = sdf.format(timeMills1);
        String d2 = sdf.format(timeMills2);
        return d1.equals(d2);
    }
}
