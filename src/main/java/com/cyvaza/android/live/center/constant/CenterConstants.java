/*
 * Groups the personal-center constants: Bundle extra keys, startActivityForResult request codes,
 * SharedPreferences keys, server request paths and page addresses, and wallet trade, order and
 * withdrawal type codes. Most request paths begin with "/". The last four are built by joining
 * CommonConstants.Url.HOST with a path that has no leading slash. Three teacher agreement entries
 * are complete page addresses, one each for simplified Chinese, English and traditional Chinese.
 */
package com.cyvaza.android.live.center.constant;

import com.cyvaza.android.live.common.constant.CommonConstants;

/**
 * 个人中心常量的定义。
 */
public interface CenterConstants {
    /**
     * Activity、Fragment等传递的数据Key封装。
     */
    interface Bundle {
        /**
         * Each key's string is the camelCase form of its name. The sender that puts an extra and
         * the receiver that reads it must use the same constant.
         */
        String LABEL = "label";
        String LABEL_ID = "labelId";
        String AVATAR = "avatar";
        String NICKNAME = "nickname";
        String GENDER = "gender";
        String LOCATION = "location";
        String PRICE = "price";
        String SELF_INTRODUCTION = "selfIntroduction";
        String TEACHING_DIRECTION = "teachingDirection";
        String TEACHING_DIRECTION_ID = "teachingDirectionId";
        String HANDLE = "handle";
        String COUNTRY_CODE = "countryCode";
        String NATIONALITY = "nationality";
        String CERTIFICATE_PHOTO = "certificatePhoto";
        String CERTIFICATE_NUMBER = "certificateNumber";
        String CERTIFICATE_NAME = "certificateName";
        String CONTACT_NUMBER = "contactNumber";
        String MODIFY = "modify";
        String DATA = "data";
        String IDENTIFY = "identify";
    }

    /**
     * Activity、Fragment等使用startActivityForResult()时传递的requestCode的封装。
     */
    interface RequestCode {
        /**
         * The codes run from 1 to 17 with no repeats, so onActivityResult can tell each result
         * apart; a new code needs an unused number.
         */
        int PHOTO_ALBUM = 1;
        int CAMERA = 2;
        int CROP_PHOTO = 3;
        int NICKNAME = 4;
        int GENDER = 5;
        int LOCATION = 6;
        int NATIONALITY = 7;
        int SELF_INTRODUCTION = 8;
        int LABEL = 9;
        int TEACHING_DIRECTION = 10;
        int PRICE = 11;
        int RECORD_VIDEO = 12;
        int CERTIFICATE_NUMBER = 13;
        int CERTIFICATE_NAME = 14;
        int CONTACT_NUMBER = 15;
        int UPLOAD_MORE_CERTIFICATION = 16;
        // 查询是否有新粉丝
        int NEW_FANS = 17;

    }

    /**
     * SharedPreferences的key的封装。
     */
    interface Pref {
        /**
         * Keys that callers prefix with the uid at each read and write keep values apart per
         * user.
         */
        String SELF_INTRODUCTION = "selfIntroduction";
        /**
         * Several of these strings match Bundle keys, such as "price" and "location", but
         * preference keys and extras are separate namespaces, so the overlap does not clash.
         */
        String LABEL = "label";
        String TEACHING_DIRECTION = "teachingDirection";
        String PRICE = "price";
        String LOCATION = "location";
        String NATIONALITY = "nationality";
        String LOCATION_COUNTRY = "locationCountry";
        String LOCATION_PROVINCE = "locationProvince";
        String LOCATION_CITY = "locationCity";
        String CERTIFICATE_PHOTO = "certificatePhoto";
        String CERTIFICATE_NUMBER = "certificateNumber";
        String CERTIFICATE_NAME = "certificateName";
        String CONTACT_NUMBER = "contactNumber";
        String COUNTRY_CODE = "countryCode";

    }

    /**
     * 网络请求的地址。
     */
    interface Url {
        // 意见反馈
        String FEEDBACK = "/base/feedback/write";
        // 单人直播学习记录
        String SINGLE_LIVE_LEARNING_RECORD = "/singlelive/record/studyList";
        /**
         * Deletion path that pairs with the single-live record list path above it.
         */
        String DELETE_SINGLE_LIVE_LEARNING_RECORD = "/singlelive/record/delete";
        // 多人直播学习记录
        String MULTI_LIVE_LEARNING_RECORD = "/v2/multilive/record/list";
        /**
         * The multi-live list and delete paths both carry the v2 prefix, unlike the single-live
         * ones.
         */
        String DELETE_MULTI_LIVE_LEARNING_RECORD = "/v2/multilive/record/delete";
        // 教学方向
        String TEACHING_IRECTION = "/base/theme/loadByLevel?level=2";
        // 新标签接口
        String LABEL = "/base/label/load";
        // 获取用户设置
        String GET_SETTING = "/account/setting/get";
        // 修改用户信息
        String MODIFY_USER_INFO = "/account/info/modify";
        // 修改用户设置
        String SET_SETTING = "/account/setting/set";
        // 实名认证
        String IDENTIFY_SUBMIT = "/v2/account/identify/submit";
        // 获取当前用户基础信息
        String SINGLE_USER_INFO = "/account/info/getBasic";
        // 教师协议页面，中文简体
        String TEACHER_AGREEMENT = "http://res.example/live/resource/system/protocol-teacher.html";
        // 教师协议页面，英文
        String TEACHER_AGREEMENT_EN = "http://res.example/live/resource/system/protocol-teacher-en.html";
        // 教师协议页面，繁体
        String TEACHER_AGREEMENT_FT = "http://res.example/live/resource/system/protocol-teacher-ft.html";
        // 查询是否有新粉丝
        String NEW_FANS = "/relation/attention/countNewFans";
        // 批量获取用户信息
        String MULTI_USER_INFO = CommonConstants.Url.HOST + "account/info/getBasicList";
        // 发起拉取关注表请求
        String ATTENTION_LIST = CommonConstants.Url.HOST + "relation/attention/attentionList";
        // 请求粉丝列表
        String FANS_LIST = CommonConstants.Url.HOST + "relation/attention/fansList";
        // 重置新粉丝数量
        String ATTENTION_READ = CommonConstants.Url.HOST + "relation/attention/read";
    }
    /**
     * Marks the direction of a wallet entry: 1 for money received, 2 for money spent.
     */
    interface WalletTradeType{
        //获取
        int GET = 1;
        //支出
        int PAY = 2;
    }
    /**
     * Codes from 1 to 9, one for each kind of wallet order, from recharge and withdrawal to live,
     * gift, barrage and replay purchases.
     */
    interface WalletOrderType {
        //充值
        int RECHARGE = 1;
        //群直播
        int LIVE = 2;
        //小班直播
        int ONE_TO_ONE = 3;
        //提现
        int WITHDRAW = 4;
        //单人直播打赏
        int ONLY_A_REWARD = 5;
        //弹幕
        int BARRAGE = 6;
        //群直播退款
        int LIVE_DRAWBACK = 7;
        //单人生直播送礼物
        int LIVE_GIFT = 8;
        //录播
        int REPLAY = 9;
    }
    /**
     * Withdrawal channel codes from 1 to 3.
     */
    interface WalletBankType {
        //提现方式：微信
        int BACK_TYPE_WECHAT = 1;
        //提现方式：PAYPAL
        int BACK_TYPE_PAYPAL = 2;
        //提现方式：3，苹果
        int BACK_TYPE_APPLE = 3;

    }
}
