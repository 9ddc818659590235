/*
 * Groups account-related string constants: request paths, agreement page addresses, a bundle key
 * and preference keys.
 */
package com.cyvaza.android.live.account.constant;

public interface AccountConstants {

    /**
     * Entries that start with a slash are relative request paths. The three agreement entries are
     * full addresses for the default, English and FT-suffixed pages.
     */
    interface Url {
        String SEND_CODE = "/v2/account/login/sendLoginAuthCode";
        String PHONE_LOGIN = "/v2/account/login/submit";
        String THIRD_PARTY_LOGIN = "/account/login/otherSubmit";
        String THIRD_PARTY_REGISTER = "/account/register/otherSubmit";
        String BATCH_ATTENTION = "/relation/attention/addList";
        String REGISTER_AGREEMENT = "http://res.app.example/live/resource/system/protocol.html";
        String REGISTER_AGREEMENT_EN = "http://res.app.example/live/resource/system/protocol-en.html";
        String REGISTER_AGREEMENT_FT = "http://res.app.example/live/resource/system/protocol-ft.html";
        String RECHARGE_ORDER = "/bank/recharge/createOrder";
    }

    interface Bundle {
        String RECOMMEND = "recommend";
    }

    /**
     * Key names for the stored country, country code, phone number and send time values.
     */
    interface Pref {
        String COUNTRY = "country";
        String COUNTRY_CODE = "countryCode";
        String PHONE_NUMBER = "phoneNumber";
        String SEND_TIME = "sendTime";
    }
}
