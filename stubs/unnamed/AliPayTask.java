// Stand-in for the Alipay SDK's pay task (billing service): no registry serves it and no payment
// can be made here. Every order answers unpaid, status 4000 (order payment failed), unless a test
// itself has called setPaid(true).
package unnamed;

import android.app.Activity;

public class AliPayTask {
    private static volatile boolean paid;

    public AliPayTask(Activity activity) {
    }

    /** Test hook: whether later orders answer paid (9000) instead of unpaid. */
    public static void setPaid(boolean paid) {
        AliPayTask.paid = paid;
    }

    /** Answers at once, in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + (paid ? "9000" : "4000") + "};memo={};result={}";
    }
}
