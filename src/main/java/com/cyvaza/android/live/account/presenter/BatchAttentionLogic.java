/*
 * Drives the batch-follow screen. Selection flags live on each RecommendTeacherEntity in the
 * adapter's list, and the toggle methods change them in place. onComplete collects the selected
 * uids into a comma-separated string and posts them when it is non-empty. In either case it then
 * opens MainActivity and finishes the current activity.
 */
package com.cyvaza.android.live.account.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.live.account.adapter.RecommendAdapter;
import com.cyvaza.android.live.account.model.GsonLogin;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.model.GsonDefault;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.activity.MainActivity;

import java.util.List;

import org.xutils.http.RequestParams;

public class BatchAttentionLogic {

	/**
	 * 设置adapter的isSelect属性都为true or false，同时让imageView相应切换
	 */
	public void setAllSelected(RecommendAdapter adapter,boolean selected,ImageView iv){
		// The image view mirrors the select-all state, so after this call its selected flag
		// matches every item's flag.
		iv.setSelected(selected);
		List<GsonLogin.ContentEntity.RecommendTeacherEntity> list = adapter.getList();
		for(int i=0;i<list.size();i++){
			list.get(i).setIsSelected(selected);
		}
		// The same list object is handed back after its flags were changed in place.
		adapter.setList(list);
	}

	/**
	 * 设置一个item的isSelect属性，同时通知adapter更新
	 */
	public void setItemSelected(RecommendAdapter adapter,int position){
		// The cast assumes the item at this position is a RecommendTeacherEntity; any other type
		// throws ClassCastException.
		GsonLogin.ContentEntity.RecommendTeacherEntity item = (GsonLogin.ContentEntity.RecommendTeacherEntity) adapter.getItem(position);
		item.setIsSelected(!item.getIsSelected());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 根据recyclerView中的item的isSelect的属性取得用户id，用，作为分隔符拼接字符串
	 */
	public String getTargetUids(RecommendAdapter adapter){
		StringBuilder sb = new StringBuilder();
		List<GsonLogin.ContentEntity.RecommendTeacherEntity> list = adapter.getList();
		for(int i=0;i<list.size();i++){
			GsonLogin.ContentEntity.RecommendTeacherEntity item = list.get(i);
			if(item.getIsSelected()){
				sb.append(item.getUid() + ",");
			}
		}

		String str = sb.toString();
		// Trims the trailing separator: selected uids 12 and 34 build "12,34," and return "12,34".
		// With nothing selected the result is an empty string.
		if(str.endsWith(",")){
			str = str.substring(0,str.length()-1);
		}
		return str;
	}

	/**
	 * 点击确定后，不管有没有上传选择关注的数据，首先从adapter中取字符串(目标用户的uid字符串)
	 */
	public void onComplete(RecommendAdapter adapter, final Activity activity){
		String targetUids = getTargetUids(adapter);
		// With nothing selected, the request is skipped and the user goes straight to
		// MainActivity.
		if(TextUtils.isEmpty(targetUids)){
			Intent intent = new Intent(AppUtils.getAppCtx(), MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}else {
			RequestParams params = getAttentionParams(targetUids);
			// MainActivity opens only from the success callback, so the current activity stays
			// open while the request runs.
			HttpUtils.getDataFromNetwork(activity, params, GsonDefault.class, new HttpUtils.ParamsCallBack<GsonDefault>() {
				@Override
				public void getDataSuccess(GsonDefault result) {
					Intent intent = new Intent(AppUtils.getAppCtx(), MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			});
		}
	}

	/**
	 * 批量关注对应的请求参数，只是比其他默认参数多了目标uid
	 */
	public RequestParams getAttentionParams(String targetUids){
		RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + "/relation/attention/addList");
		params.addBodyParameter("target_uids", targetUids);
		return params;
	}
}
