/*
 * Runs the label picker. setLabelList loads the label catalogue and marks the entries whose names
 * appear in the cached comma-joined label string, then attaches the adapter. setLabelSelect
 * toggles one entry. uploadLabel collects the selected ids for the server and the selected names
 * for the cache and the caller. With "modify" it posts the ids before returning; with "identify"
 * it returns the names and ids at once. Under both handles the cache holds names, while the server
 * receives ids.
 */
package com.cyvaza.android.live.center.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.core.util.SharedPreferencesUtils;
import com.cyvaza.android.core.util.ToastUtils;
import com.cyvaza.android.live.center.constant.CenterConstants;
import com.cyvaza.android.live.center.model.GsonLabel;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import java.util.List;

import org.xutils.http.RequestParams;

import timber.log.Timber;

/**
 * 标签选择界面业务逻辑类
 */
public class LabelLogic {

    /**
     * 填充标签数据的适配器
     * @param adapter
     */
    public void setLabelList(Activity activity, final CoreListAdapter adapter, final ListView lv){
        RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/base/label/load");
        HttpUtils.getDataFromNetwork(activity, params, GsonLabel.class, new HttpUtils.ParamsCallBack<GsonLabel>() {
            @Override
            public void getDataSuccess(GsonLabel result) {
                Timber.d(result.getCode() + "");
                // The adapter is filled and attached only when the code is 0; otherwise the list
                // stays empty.
                if (result.getCode() == 0) {
                    List<GsonLabel.ContentEntity> content = result.getContent();
                    //如果有原标签，设置其选中状态
                    String lable = SharedPreferencesUtils.getString(UserInfoUtils.getUid() + CenterConstants.Pref.LABEL);
                    if (!lable.equals("")) {
                        // Cached names are matched to catalogue entries by exact name, stopping at
                        // the first match. For example, "Math,Art" selects the entries named Math
                        // and Art, and names missing from the catalogue are ignored.
                        String[] lables = lable.split(",");
                        for (int i = 0; i < lables.length; i++) {
                            String s = lables[i];
                            for (int j = 0; j < content.size(); j++) {
                                GsonLabel.ContentEntity entity = content.get(j);
                                if (entity.getLabel_name().equals(s)) {
                                    //设置状态为选中
                                    entity.setIsSelected(true);
                                    break;
                                }
                            }
                        }
                    }

                    adapter.addList(content);
                    // Selections are marked before the adapter is attached, so the first render
                    // already shows them.
                    lv.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * 将所选中的标签上传服务器，并退出本界面
     * @param mSb 保存的label名称
     */
    public void uploadLabel(final Activity activity, final CoreListAdapter adapter, final StringBuilder mSb, final String handle){
        List<GsonLabel.ContentEntity> list = adapter.getList();
        StringBuilder sb = new StringBuilder();
        // Walks the adapter list in order. Selected ids go to sb, and names are appended to the
        // caller's mSb. mSb is not cleared here, so a builder reused across calls keeps earlier
        // names.
        for (int i = 0; i < list.size(); i++) {
            GsonLabel.ContentEntity entity = list.get(i);
            if (entity.isSelected()) {
                sb.append(entity.getLabel_id() + ",");
                mSb.append(entity.getLabel_name() + ",");
            }
        }
        final String s = sb.toString();
        //至少要选择一个标签才可进行下一步操作
        if (s.endsWith(",")) {
            final String label = s.substring(0, s.length() - 1);
            if (TextUtils.isEmpty(handle)){
                throw new RuntimeException("必须指定处理方式handle");
            } else if(handle.equals("modify")){
                RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/account/info/modify");
                params.addBodyParameter("label", label);
                HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
                    @Override
                    public void getDataSuccess(GsonDefault result) {
                        // The callback runs without checking the response code. It caches the raw
                        // names and returns the getForamt form in the "label" extra.
                        String baseLable = mSb.substring(0, mSb.length() - 1);
                        SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.LABEL, baseLable);
                        String foramtLabel = UserInfoUtils.getForamt(baseLable);

                        Intent intent = new Intent();
                        intent.putExtra("label", foramtLabel);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
            }else if (handle.equals("identify")){
                String baseLable = mSb.substring(0, mSb.length() - 1);
                SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.LABEL, baseLable);
                String foramtLabel = UserInfoUtils.getForamt(baseLable);
                Intent intent = new Intent();
                intent.putExtra("label", foramtLabel);
                // Only "identify" also returns the selected ids, in "labelId", since no request
                // has sent them.
                intent.putExtra("labelId", label);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }else {
                throw new RuntimeException("没有这种处理方式，handle异常！");
            }
        } else {
            ToastUtils.show("至少要选择一项！");
        }
    }

    /**
     * 设置标签选中状态
     * @param adapter
     * @param position
     */
    public void setLabelSelect(CoreListAdapter adapter, int position){
        GsonLabel.ContentEntity entity = (GsonLabel.ContentEntity)adapter.getItem(position);
        // Flips the entry's flag and redraws. The flag is what uploadLabel reads later.
        entity.setIsSelected(!entity.isSelected());
        adapter.notifyDataSetChanged();
    }
}
