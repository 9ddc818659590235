/*
 * Holds the reply parsed by the xUtils response parser named in the annotation; a content that is
 * never set stays at 0, the hidden case.
 */
package com.cyvaza.android.live.wallet.model;

import com.cyvaza.android.core.http.JsonResponseParser;
import com.cyvaza.android.live.common.model.GsonDefault;

import org.xutils.http.annotation.HttpResponse;

/**
 * 是否显示提现: content is 1 when the withdraw entry is shown, 0 otherwise.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class HasWithdrawModel extends GsonDefault {
    private int content;

    public void setContent(int content) {
        this.content = content;
    }

    public int getContent() {
        return content;
    }
}
