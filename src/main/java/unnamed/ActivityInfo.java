/*
 * Holds the settings of two activities, the multi-person live share and the account invite, as
 * eight public int fields that start at 0 until set. CourseApi.getActivityInfo requests this type
 * as its result, and the class carries no logic beyond printing.
 */
package unnamed;

/**
 * 活动信息
 */
public class ActivityInfo {

    /**
     * multilive_share_available : 多人直播分享活动是否可用
     * multilive_share_cycle_time : 多人直播分享活动的周期总次数
     * multilive_share_cycle_money : 多人直播分享活动的周期金额
     * multilive_share_unpayCount : 多人直播分享活动周期内未结算的单数
     * multilive_share_is_finished : 活动是否已完成
     * account_invite_available : 邀请活动是否可用
     * account_invite_cycle_time : 邀请活动的周期总次数
     * account_invite_cycle_money : 邀请活动的周期金额
     */

    public int multilive_share_available;
    public int multilive_share_cycle_time;
    public int multilive_share_cycle_money;
    public int multilive_share_unpayCount;
    public int multilive_share_is_finished;
    public int account_invite_available;
    public int account_invite_cycle_time;
    public int account_invite_cycle_money;

    /**
     * Prints every field in declaration order under the label ActivityBO, not the class name, so
     * that is the label to search for in logs.
     */
    @Override
    public String toString() {
        return "ActivityBO{" +
                "multilive_share_available=" + multilive_share_available +
                ", multilive_share_cycle_time=" + multilive_share_cycle_time +
                ", multilive_share_cycle_money=" + multilive_share_cycle_money +
                ", multilive_share_unpayCount=" + multilive_share_unpayCount +
                ", multilive_share_is_finished=" + multilive_share_is_finished +
                ", account_invite_available=" + account_invite_available +
                ", account_invite_cycle_time=" + account_invite_cycle_time +
                ", account_invite_cycle_money=" + account_invite_cycle_money +
                '}';
    }
}
