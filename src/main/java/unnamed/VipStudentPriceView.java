package unnamed;

/**
 * The VIP student price screen that CertificationPresenter loads and submits.
 */
public interface VipStudentPriceView extends PageView {

    void setPriceInfo(TeacherCouponInfo info);

    void onModifyPriceResult(int ret);

    String getPriceInCents();

    String getTicket10Num();

    String getTicket30Num();
}
