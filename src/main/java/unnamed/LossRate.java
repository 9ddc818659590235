/*
 * Plain bean for one packet-loss sample, stored through LossRateEntityDao as DaoSession registers
 * it; unlike the other records here it has no _id or uid field.
 */
package unnamed;

public class LossRate {

    /**
     * 丢包发生的时间戳
     */
    private long time;

    /**
     * 发生丢包的角色
     */
    private int role;

    /**
     * 具体的丢包率
     */
    private int loss;

    public LossRate() {
    }

    /**
     * Argument order is time, role, loss.
     */
    public LossRate(long time, int role, int loss) {
      this.time = time;
      this.role = role;
      this.loss = loss;
    }

    public int getLoss() {
        return loss;
    }

    public int getRole() {
        return role;
    }

    public long getTime() {
        return time;
    }

    public void setLoss(int loss) {
        this.loss = loss;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
