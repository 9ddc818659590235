package com.cyvaza.android.live.center.model;

import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.core.http.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * Reply of the legacy /relation/attention/countNewFans: the number of unread new fans.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class GsonNewFans extends GsonDefault {

    private int content;

    public void setContent(int content) {
        this.content = content;
    }

    public int getContent() {
        return content;
    }
}
