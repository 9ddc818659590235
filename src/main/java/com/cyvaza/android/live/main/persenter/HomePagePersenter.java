/*
 * Builds the home feed in two chained requests. The feed list is fetched first, then the profiles
 * of all content owners. Each item is given its matching profile and its parsed image and message
 * before the list reaches the view. Separate calls load the user's dynamics and own profile. All
 * requests run on the io scheduler and deliver on the main thread, and the view set by attachView
 * is used without null checks, so it must be attached before any result arrives.
 */
package com.cyvaza.android.live.main.persenter;

import android.text.TextUtils;

import com.cyvaza.android.core.Presenter;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.bean.ImageMsg;
import com.cyvaza.android.live.main.bean.MainPageBO;
import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.main.bean.UserDynamic;
import com.cyvaza.android.live.main.fragment.HomePageFragmentMvpView;
import com.cyvaza.android.live.main.http.MainPageShowAPI;
import com.cyvaza.android.live.main.http.UserDynamicAPI;
import com.cyvaza.android.live.main.http.UserInfoAPI;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class HomePagePersenter implements Presenter<HomePageFragmentMvpView>{

    private MainPageShowAPI mMainPageShowAPI;

    private UserInfoAPI mUserInfoAPI;

    private UserDynamicAPI mUserDynamicAPI;

    private HomePageFragmentMvpView mHomePageFragmentMvpView;

    /**
     * The three API objects are created once here and reused by every request.
     */
    public HomePagePersenter() {
        mUserInfoAPI = new UserInfoAPI();
        mMainPageShowAPI = new MainPageShowAPI();
        mUserDynamicAPI = new UserDynamicAPI();
    }

    public void getHomePageData(){
        Observable<List<MainPageBO>> observable = mMainPageShowAPI.getMainPageData();
        observable = observable.subscribeOn(Schedulers.io());
        observable = observable.observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Observer<List<MainPageBO>>() {
            @Override
            public void onCompleted() {
                Timber.d(" onCompleted() ..... ");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d(" onError() ..... " + e);
            }

            @Override
            public void onNext(List<MainPageBO> mainPageBOs) {
                Timber.d(" ...... " + mainPageBOs);
                // Joins every owner id with a trailing comma, e.g. owners 12 and 34 give "12,34,".
                // An empty list gives an empty string, and getUsersInfo is still called.
                StringBuffer sb = new StringBuffer();
                // A null list ends the chain here and the view gets nothing.
                if (mainPageBOs != null) {
                    for (MainPageBO entity : mainPageBOs) {
                        sb.append(entity.content_owner_uid+",");
                    }
                    Timber.d(" 所有ID ======= " + sb.toString());
                    getUsersInfo(sb.toString(), mainPageBOs);


                }

            }
        });
    }


    public void getUsersInfo(String uids, List<MainPageBO> mainPage){
        Observable<List<UserDataBO>> userDataBOObservable = mUserInfoAPI.getUserDatas(uids);
        userDataBOObservable = userDataBOObservable.subscribeOn(Schedulers.io());
        userDataBOObservable = userDataBOObservable.observeOn(AndroidSchedulers.mainThread());
        userDataBOObservable.subscribe(new Observer<List<UserDataBO>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Timber.d(" onError() ..... " + e);
                // On failure the feed is still shown: content is parsed but userData stays unset.
                for (MainPageBO entity : mainPage) {
                    entity.imageMsg = stringToJson(entity.content);
                }
                mHomePageFragmentMvpView.toResult(mainPage);
            }

            @Override
            public void onNext(List<UserDataBO> userDataBOs) {
                // An empty or null profile list delivers nothing to the view, unlike the error
                // path.
                if (userDataBOs != null && userDataBOs.size() >0) {

                    for (MainPageBO entity : mainPage) {
                        // Linear search per feed item. If several profiles share a uid, the last
                        // one in the list wins, and items with no match keep their previous
                        // userData.
                        for (UserDataBO data : userDataBOs) {
                            if (entity.content_owner_uid == data.uid) {
                                entity.userData = data;
                            }
                        }
                    }
                    // Every item gets imageMsg here, whether or not a profile matched it.
                    for (MainPageBO entity : mainPage) {
                    	ImageMsg  imageMsg = stringToJson(entity.content);
                        entity.imageMsg = imageMsg;
                    }

                    mHomePageFragmentMvpView.toResult(mainPage);
                }
            }
        });
    }

    public void getDynamicData(){
        // Fetches the current user's dynamics with a page size of 1 and no create_time; errors are
        // dropped silently.
        Observable<List<UserDynamic>> listObservable = mUserDynamicAPI.getDynamicDatas(UserInfoUtils.getUid(), 1);
        listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<UserDynamic>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<UserDynamic> userDynamics) {
                mHomePageFragmentMvpView.toUserDynamicResult(userDynamics);
            }
        });

    }

    public void getMyOwnInfo(){
        Timber.d(String.valueOf(UserInfoUtils.getUid()));
        // Loads the current user's profile; errors are only logged, so the view is not told of a
        // failure.
        Observable<UserDataBO> userDataBOObservable = mUserInfoAPI.getUserData(UserInfoUtils.getUid());
        userDataBOObservable = userDataBOObservable.subscribeOn(Schedulers.io());
        userDataBOObservable = userDataBOObservable.observeOn(AndroidSchedulers.mainThread());
        userDataBOObservable.subscribe(new Observer<UserDataBO>() {
            @Override
            public void onCompleted() {
                Timber.d(" ****** onCompleted()"+"****** ");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d(" ****** "+"e = " +e);
            }

            @Override
            public void onNext(UserDataBO userDataBO) {
                Timber.d(" ****** "+"userDataBO = " +userDataBO);
                mHomePageFragmentMvpView.toUserData(userDataBO);
            }
        });
    }

    @Override
    public void attachView(HomePageFragmentMvpView view) {

        mHomePageFragmentMvpView = view;
    }

    @Override
    public void detachView() {

    }

	// 解析 content 中的 image 和 msg 字段
	private ImageMsg stringToJson(String s){  
		ImageMsg imageMsg = null;
		// Null or empty content yields null, so imageMsg can be null for such items.
		if (TextUtils.isEmpty(s)) {
			return imageMsg;
		}
		imageMsg = new ImageMsg();
		// Unparseable text is caught and its stack trace printed, and the ImageMsg is still
		// returned as constructed, without image or msg set.
		try {
			JSONObject JsonObject = new JSONObject(s);  
			if (JsonObject != null) {
				// optString returns an empty string for a missing key, e.g. {"msg":"hi"} gives
				// image "" and msg "hi".
				String image = JsonObject.optString("image");
				imageMsg.image = image;
				String msg = JsonObject.optString("msg");
				imageMsg.msg = msg;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageMsg;
	} 
}
