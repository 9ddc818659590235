/*
 * Handles a single-live study record list with an edit mode for deleting records. getDataParams
 * asks for the current user's records 12 at a time, and setData, edit and cancel move entries
 * between show-check styles 1, 2 and 3. changeList toggles one entry across three caller-owned
 * collections. getIds and getDeleteParams build the delete call from the checked ids.
 */
package com.cyvaza.android.live.center.presenter;

import android.view.View;
import android.widget.ListView;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.live.center.adapter.SingleLiveAdapter;
import com.cyvaza.android.live.center.model.GsonLearningRecord;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import java.util.List;

import org.xutils.http.RequestParams;

public class SingleLiveLogic {

    /**
     * target_uid is the signed-in user's id turned into a string, so the request is always for the
     * current user's own records.
     */
    public RequestParams getDataParams() {
        RequestParams params = UserInfoUtils
            .getDefaultParams(CommonConstants.Url.HOST + "/singlelive/record/studyList");
        params.addBodyParameter("target_uid", UserInfoUtils.getUid() + "");
        params.addBodyParameter("page_size", "12");

        return params;
    }

    public void setData(List<GsonLearningRecord.ContentEntity> content, CoreListAdapter adapter, ListView pullToRefreshListView) {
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

    /**
     * Resets the check flags as well as the style, so a cancelled selection does not carry over
     * into the next edit.
     */
    public void cancel(CoreListAdapter adapter) {
        List<GsonLearningRecord.ContentEntity> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsCheck(false);
            list.get(i).setShowCheck(3);//" 3 "：取消时的列表样式
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Strips the brackets from List.toString: ["5"] gives "5", ["5","9"] gives "5, 9", and an
     * empty list gives an empty string because substring(1, 1) is empty.
     */
    public String getIds(List<String> delList) {
        String ids = delList.toString();
        ids = ids.substring(1, ids.length() - 1);
        // 将[  ]去掉
        return ids;
    }

    /**
     * ids goes out as a single record_ids field, in the comma-and-space form that getIds produces.
     */
    public RequestParams getDeleteParams(String ids) {
        RequestParams params = UserInfoUtils
            .getDefaultParams(CommonConstants.Url.HOST + "/singlelive/record/delete");
        params.addBodyParameter("record_ids", ids);
        return params;
    }

    /**
     * The item's current isCheck decides between add and remove, and is flipped afterwards, so two
     * taps return the flag and all three lists to where they started. remove deletes only the
     * first equal element, so each list should hold an entry at most once.
     */
    public void changeList(SingleLiveAdapter adapter, int pos, View view,
        final List<String> checkedId, final List<View> viewList, final List<GsonLearningRecord.ContentEntity> delList) {
        GsonLearningRecord.ContentEntity item = (GsonLearningRecord.ContentEntity) adapter.getItem(pos);
        boolean isCheck = item.isCheck();//" false "：未被选中的状态
        String current_id = item.getRecord_id();
        if (isCheck) {
            checkedId.remove(current_id);//在集合中删掉该id
            viewList.remove(view);
            delList.remove(item);
        } else {
            checkedId.add(current_id);//在集合中添加该id
            viewList.add(view);
            delList.add(item);
        }
        item.setIsCheck(!isCheck);
        adapter.notifyDataSetChanged();
    }
}
