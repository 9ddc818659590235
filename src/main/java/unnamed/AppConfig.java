/*
 * Plain holder of app settings: version-update fields plus integer feature switches, several
 * documented as 1 for on and 0 for off.
 */
package unnamed;

public class AppConfig {
	public String admin_account;
	public int version_available;   //版本是否可更新 0：否 1：是
	public String android_download_url; //android版最新下载地址
	public int version_status;
	public String latest_version;
	public String update_desc;   //最新版本信息描述
	public int use_transcoding; // 转码接口，1为使用，0不使用
	public int use_flv; // 使用flv推流
	public int use_collect_event; // 数据统计埋点是否启用
	public int use_test_speed;
	public int drawmodel_lower_rate;
	public int auto_rate_monitor;
	public int upload_rate_monitor;
	public int user_action_upload;      // 上传用户操作耗时  0:关闭上传、1:打开上传
	public int user_action_collect;     // 是否打开各关键步骤的数据收集功能
}
