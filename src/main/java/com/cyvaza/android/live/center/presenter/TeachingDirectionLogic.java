/*
 * Loads the level-2 teaching directions from the server, marks those saved earlier as selected,
 * flips an item's selection on each tap, and on submit joins the chosen entries and hands them
 * back to the calling activity. State is shared in two places: the adapter's list of ContentEntity
 * objects, whose isSelected flag setDirectionList and setDirectionSelect write and uploadDirection
 * reads, and the preference under uid + TEACHING_DIRECTION, which holds comma-joined names. Call
 * setDirectionList first to fill the adapter, then setDirectionSelect per tap, then
 * uploadDirection.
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
import com.cyvaza.android.live.center.model.GsonTeachingDirection;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;

import java.util.List;

import org.xutils.http.RequestParams;

import timber.log.Timber;

/*
    上课方向的加载、选择与上传逻辑
    该类类似于工具类，不保存实例状态
 */
public  class TeachingDirectionLogic {

    /**
     * 加载上课方向列表，并标记已选过的方向
     *
     * @param activity  运用该方法的上下文路径
     * @param adapter   使用该方法的listview对象的adapter实例
     * @param lv        使用该方法的listview对象
     */
    public void setDirectionList(final Activity activity, final CoreListAdapter adapter, final ListView lv) {

        // The level=2 query is fixed in the URL; the default user parameters are added on top of
        // it.
        RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/base/theme/loadByLevel?level=2");

        // All the work happens in the success callback; when the result code is not 0, no items
        // are added and the ListView gets no adapter.
        HttpUtils.getDataFromNetwork(activity, params, GsonTeachingDirection.class, new HttpUtils.ParamsCallBack<GsonTeachingDirection>() {
            @Override
            public void getDataSuccess(GsonTeachingDirection result) {
                Timber.d("" + result.getCode());
                if (result.getCode() == 0) {    //返回正常
                    List<GsonTeachingDirection.ContentEntity> content = result.getContent();

                    //使已选过的上课方向显示选择状态
                    String direction = SharedPreferencesUtils.getString(UserInfoUtils.getUid() + CenterConstants.Pref.TEACHING_DIRECTION);
                    // The saved value is names joined by commas, e.g. "Math,Art" splits into two
                    // names. Each name marks the first entity whose name matches exactly; saved
                    // names missing from the new list are ignored. An empty string means nothing
                    // was saved.
                    if (!direction.equals("")) {
                        String[] directions = direction.split(",");
                        for (int i = 0; i < directions.length; i++) {
                            String s = directions[i];
                            for (int j = 0; j < content.size(); j++) {
                                GsonTeachingDirection.ContentEntity entity = content.get(j);
                                if (entity.getName().equals(s)) {
                                    entity.setIsSelected(true);
                                    // Stop at the first match so each saved name marks at most one
                                    // entity.
                                    break;
                                }
                            }
                        }
                    }
                    // Items are added before the adapter is attached, so the list draws with its
                    // selection flags already set.
                    adapter.addList(content);
                    lv.setAdapter(adapter);
                }

            }
        });
    }

    /**
     * 上传方向数据并回退   (case modify 上传到服务器，上传成功往sp存数据，case identify只往sp存数据)
     *
     * @param activity 运用该方法的上下文路径
     * @param adapter  使用该方法的listview对象的adapter实例
     * @param mSb      使用该方法的listview对象的对应的val字段==展示名称字段
     * @param handle   执行方法处理（改/查）-->到底是修改个人资料上传数据，还是身份认证查看已存在数据
     */
    public void uploadDirection(final Activity activity, CoreListAdapter adapter, final StringBuilder mSb, String handle) {

        //拼接
        List<GsonTeachingDirection.ContentEntity> list = adapter.getList();
        // sb collects ids for the server and mSb collects names for display, each with a trailing
        // comma. mSb belongs to the caller and is only appended to here.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            GsonTeachingDirection.ContentEntity entity = list.get(i);
            if (entity.isSelected()) {
                sb.append(entity.getId() + ",");
                mSb.append(entity.getName() + ",");
            }
        }
        String s = sb.toString();
        // Selected ids 3 and 7 give "3,7,", which trims to "3,7"; with nothing selected s stays ""
        // and only the toast is shown.
        if (s.endsWith(",")) {  //末尾不是,就说明用户什么都没选
            final String direction = s.substring(0, s.length() - 1);
            // handle is checked only once at least one item is selected.
            if(TextUtils.isEmpty(handle)){
                throw new RuntimeException("必须指定处理方式handle");
            }

            if (handle.equals("modify")) {
                //到服务器更新
                RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/account/info/modify");
                params.addBodyParameter("teaching_direction", direction);
                HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
                    @Override
                    public void getDataSuccess(GsonDefault result) {
                        // On a non-zero code nothing is saved and the activity stays open.
                        if (result.getCode() != 0) {
                            return;
                        }

                        // Drops mSb's trailing comma and stores the names under the key
                        // setDirectionList reads, so the next load marks them again.
                        String baseDirection = mSb.substring(0, mSb.length() - 1);
                        SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.TEACHING_DIRECTION, baseDirection);

                        String foramtDirection = UserInfoUtils.getForamt(baseDirection);
                        Intent intent = new Intent();
                        intent.putExtra("teachingDirection", foramtDirection);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
            } else if (handle.equals("identify")) {
                // The identify path makes no request: it saves the same names and also returns the
                // joined ids under "teachingDirectionId".
                String baseDirection = mSb.substring(0, mSb.length() - 1);
                SharedPreferencesUtils.putString(UserInfoUtils.getUid() + CenterConstants.Pref.TEACHING_DIRECTION, baseDirection);

                String foramtDirection = UserInfoUtils.getForamt(baseDirection);
                Intent intent = new Intent();
                intent.putExtra("teachingDirection", foramtDirection);
                intent.putExtra("teachingDirectionId", direction);      //回传所选id
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }else {
                // Any handle other than "modify" or "identify" throws.
                throw new RuntimeException("没有这种处理方式，handle异常！");
            }
        } else {
            ToastUtils.show("至少要选择一项！");
        }
    }

    /**
     * 点击item时切换Item上的实体选中状态，并刷新列表
     *
     * @param adapter  使用该方法的listview的adapter实例
     * @param position listitem的position
     */
    public void setDirectionSelect(CoreListAdapter adapter, int position) {
        // The cast assumes the adapter holds ContentEntity items, and position must be within its
        // list. notifyDataSetChanged redraws the rows so the flipped flag shows.
        GsonTeachingDirection.ContentEntity entity = (GsonTeachingDirection.ContentEntity) adapter.getItem(position);

        entity.setIsSelected(!entity.isSelected());
        adapter.notifyDataSetChanged();
    }
}
