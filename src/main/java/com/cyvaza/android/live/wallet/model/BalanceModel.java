/*
 * Carries the three wallet amounts from the balance reply; the HttpResponse annotation makes
 * xUtils decode the body through JsonResponseParser.
 */
package com.cyvaza.android.live.wallet.model;

import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.core.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 钱包金额
 */

@HttpResponse(parser = JsonResponseParser.class)
public class BalanceModel extends GsonDefault {

    /**
     * Doubles that WalletLogicMgr shows as whole numbers after half-even rounding; unset amounts
     * stay 0.0.
     */
    private double unpay_money;
    private double duein_money;
    private double available_money;


    public void setUnpay_money(double unpay_money) {
        this.unpay_money = unpay_money;
    }

    public void setDuein_money(double duein_money) {
        this.duein_money = duein_money;
    }

    public void setAvailable_money(double available_money) {
        this.available_money = available_money;
    }

    public double getUnpay_money() {
        return unpay_money;
    }

    public double getDuein_money() {
        return duein_money;
    }

    public double getAvailable_money() {
        return available_money;
    }

}
