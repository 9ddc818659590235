/*
 * Drives a multi-live record list with an edit mode for deleting records. getDataParams builds the
 * list request, and setData marks entries with the normal style and attaches the adapter. edit and
 * cancel switch every entry between styles through setShowCheck. changeList toggles one entry's
 * check and keeps three caller-owned collections in step, and getIds with getDeleteParams turns
 * the checked ids into a delete request.
 */
package com.cyvaza.android.live.center.presenter;

import android.view.View;
import android.widget.ListView;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.live.center.adapter.MultiLiveAdapter;
import com.cyvaza.android.live.center.model.GsonLearningRecord;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import java.util.List;

import org.xutils.http.RequestParams;

public class MultiLiveLogic {

    public RequestParams getDataParams() {
        RequestParams params = UserInfoUtils
            .getDefaultParams(CommonConstants.Url.HOST + "/v2/multilive/record/list");
        params.addBodyParameter("target_uid", UserInfoUtils.getUid() + "");
        // Each request asks for a fixed page of 12 records.
        params.addBodyParameter("page_size", "12");
        return params;
    }

    public void setData(List<GsonLearningRecord.ContentEntity> content,
        CoreListAdapter adapter, ListView pullToRefreshListView) {
        // Every entry gets style 1 before the adapter sees it, so rows first render in normal
        // mode.
        for (int i = 0; i < content.size(); i++) {
            content.get(i).setShowCheck(1);//" 1 "：未点击编辑时的列表样式
        }
        adapter.addList(content);
        pullToRefreshListView.setAdapter(adapter);
    }

    public void edit(CoreListAdapter adapter) {
        List<GsonLearningRecord.ContentEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setShowCheck(2);//" 2 "：点击编辑时的列表样式
        }
        adapter.notifyDataSetChanged();
    }

    public void cancel(CoreListAdapter adapter) {
        List<GsonLearningRecord.ContentEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            // Cancel also clears each check flag, so the next edit mode starts with nothing
            // selected.
            list.get(i).setIsCheck(false);
            list.get(i).setShowCheck(3);//" 3 "：取消时的列表样式
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Relies on List.toString producing "[a, b]": ["3","7"] becomes "3, 7", with a comma and a
     * space, and an empty list yields an empty string.
     */
    public String getIds(List<String> delList) {
        String ids = delList.toString();
        ids = ids.substring(1, ids.length() - 1);
        // 将[  ]去掉
        return ids;
    }

    public RequestParams getDeleteParams(String ids) {
        RequestParams params = UserInfoUtils
            .getDefaultParams(CommonConstants.Url.HOST + "/v2/multilive/record/delete");
        params.addBodyParameter("record_ids", ids);
        return params;
    }

    public void changeList(
        MultiLiveAdapter adapter, int pos, View view,
        final List<String> checkedId, final List<View> viewList,
        final List<GsonLearningRecord.ContentEntity> delList) {
        // The same record is added to or removed from checkedId, viewList and delList, as its id,
        // its view and the item itself. The three lists stay parallel only if every toggle goes
        // through here. Flipping isCheck afterwards makes a second tap undo the first.
        GsonLearningRecord.ContentEntity item = (GsonLearningRecord.ContentEntity) adapter.getItem(pos);
        boolean isCheck = item.isCheck();
        String current_id = item.getRecord_id();
        if (isCheck) {
            checkedId.remove(current_id);
            viewList.remove(view);
            delList.remove(item);
        } else {
            checkedId.add(current_id);
            viewList.add(view);
            delList.add(item);
        }
        item.setIsCheck(!isCheck);
        adapter.notifyDataSetChanged();
    }
}
