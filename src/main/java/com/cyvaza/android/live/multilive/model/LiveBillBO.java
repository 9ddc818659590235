package com.cyvaza.android.live.multilive.model;

/**
 * Public fields for the bill that the stop-live request is parsed into.
 */
public class LiveBillBO {

    /**
     * duration : 303
     * total_price : 505
     * unpay_price : 505
     */

    public long duration;
    public long total_price;
    public long unpay_price;

}
