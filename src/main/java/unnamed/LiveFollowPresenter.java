/*
 * Sends follow and unfollow requests for a user id. On success it posts a SendCodeRecord event on
 * the default EventBus, changes CurrentUser's attention count and shows a message. On failure it
 * only shows a message. Requests are sent only while a view is attached, and results arrive on the
 * main thread.
 */
package unnamed;

import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import org.greenrobot.eventbus.EventBus;

/**
 *	直播关注
 */
public class LiveFollowPresenter {
	/**
	 * Created together with the presenter, so it does not depend on attachView.
	 */
	private AttentionApi followApi = new AttentionApi();
	private ToastView view;
	
    public LiveFollowPresenter() {
    }
    
    public void detachView() {
        view = null;
    }

    public void attachView(ToastView view) {
        this.view = view;
    }
    
    /**
     *	关注
     *
     */
    public void follow(final String userId) {
    	if (view != null) {
    		// No lifecycle binding is applied here. The callbacks check view again instead,
    		// because a result can arrive after detachView.
    		followApi.follow(userId).observeOn(RxSchedulers.mainThread()).subscribe(new SimpleSubscriber<Void>() {
				
				// userId must parse as an int, or Integer.valueOf throws NumberFormatException
				// before the event is posted or the count changes.
				@Override
				public void onNext(Void result) {
					//关注成功，发送关注状态事件
					EventBus.getDefault().post(new SendCodeRecord(Integer.valueOf(userId).intValue(),true));
					CurrentUser.setAttentionCount(CurrentUser.getAttentionCount() + 1);
					Logger.info(" *** mvpView = " + view);
					if (view != null) {
			    		view.showMessage(AppHelper.getString(R.string.live_living_follow_suc));
			    	}
				}
				
				@Override
				public void onError(Throwable e) {
					if (e instanceof HttpException) {
					    Logger.info(" ***** 关注失败 ***** " + (HttpException) e);
					}
					if (view != null) {
			    		view.showMessage(AppHelper.getString(R.string.live_living_follow_fir));
			    	}
				}
				
				@Override
				public void onCompleted() {
				}
    		});
    	}
    }
    
    
    /**
     *	取消关注
     *
     */
    public void unfollow(final String userId) {
    	if (view != null) {
    		followApi.unfollow(userId).observeOn(RxSchedulers.mainThread()).subscribe(new SimpleSubscriber<Void>() {
				
				@Override
				public void onNext(Void result) {
					EventBus.getDefault().post(new SendCodeRecord(Integer.valueOf(userId).intValue(),false));
					int count = CurrentUser.getAttentionCount();
					// Keeps the count from going below zero: a count of 0 stays 0, and a count of
					// 5 becomes 4.
					if(count <= 0){
						CurrentUser.setAttentionCount(0);
					}else{
						CurrentUser.setAttentionCount(count - 1);
					}
					if (view != null) {
			    		view.showMessage(AppHelper.getString(R.string.live_cancle_follow_succ));
			    	}
				}
				
				@Override
				public void onError(Throwable e) {
					if (e instanceof HttpException) {
					    Logger.info(" ***** 取消关注失败 ***** " + (HttpException) e);
					}
					if (view != null) {
			    		view.showMessage(AppHelper.getString(R.string.live_cancle_follow_fail));
			    	}
				}
				
				@Override
				public void onCompleted() {
				}
    		});
    	}
    }

}
