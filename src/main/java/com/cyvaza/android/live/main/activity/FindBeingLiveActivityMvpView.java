/*
 * Two view callbacks: toResult receives a list of FindLiveBO items, and startWatchLive receives
 * one LiveInfoBO.
 */
package com.cyvaza.android.live.main.activity;

import com.cyvaza.android.core.MvpView;
import com.cyvaza.android.live.main.bean.FindLiveBO;
import com.cyvaza.android.live.multilive.model.LiveInfoBO;

import java.util.List;

public interface FindBeingLiveActivityMvpView extends MvpView {
    void toResult(List<FindLiveBO> liveBO);

    void startWatchLive(LiveInfoBO liveInfoBO);
}
