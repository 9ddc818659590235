/*
 * Drives a user profile screen: it fetches the logged-in user's detail, caches it and binds its
 * fields to a UserInfoView. Teacher accounts (user_type 2) also get ratings, tags, an identity
 * video cover, education labels and a rich introduction with inline images. attachView must run
 * before any load method, and detachView clears the view so that late callbacks skip their UI
 * work. The userInfo field is shared state: it decides whether the first successful load calls
 * showContent, whether an IO error shows the network error page, and which video playIdentifyVideo
 * starts. The markingRead flag makes refreshFansStats skip its request while markAllRead is
 * pending; these two methods subscribe without view.bindUntilDestroy().
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.ShowMultiplePicturesActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import rx.functions.Action1;

public class UserProfilePresenter {
	private UserInfoView view;
	private UserCenterApi profileRepository;
	private UserInfoApi apiService;
	/**
	 * Last successfully loaded user. It stays null until a non-null detail arrives or
	 * refreshUserInfo reads one from CurrentUser.
	 */
	private UserInfoEntity userInfo;
	private String identifyVideoUrl;
	/**
	 * True while a markAllRead request is pending; refreshFansStats does nothing while it is set,
	 * and bindUserInfo clears it.
	 */
	private boolean markingRead;

	/**
	 * Must run before any load method, because they all use these clients and call
	 * view.bindUntilDestroy() when subscribing. Each attach creates new clients.
	 */
	public void attachView (UserInfoView view) {
		this.view = view;
		profileRepository = new UserCenterApi();
		apiService = new UserInfoApi();
	}

	public void detachView () {
		this.view = null;
	}

	public void loadUserInfo(final boolean reBind) {
		// reBind is passed through to bindUserInfo, where it decides whether the layout is cleared
		// and rebuilt for the user type.
		apiService.getUserDetail(String.valueOf(CurrentUser.getLoginUid())).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new Action1<UserInfoEntity>() {
			@Override
			public void call(UserInfoEntity userInfo) {
				if (view != null) {
					view.dismissLoading();
					// showContent runs only on the first load, because the field is checked before
					// it is overwritten below. A null result still dismisses loading but binds
					// nothing.
					if (UserProfilePresenter.this.userInfo == null)
						view.showContent();
					if (userInfo==null) return;
					UserProfilePresenter.this.userInfo = userInfo;
					UserInfoCache.saveUserInfo(UserProfilePresenter.this.userInfo);
					bindUserInfo(userInfo,reBind);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {
				if (view != null) {
					view.dismissLoading();
					// The network error page appears only for IO failures when no user has been
					// loaded yet; otherwise the previously bound data stays on screen.
					if (e instanceof IOException && UserProfilePresenter.this.userInfo==null) {
						view.showNetError();
					}
				}
				Logger.logDebug("获取用户信息失败：" + e.toString());
			}
		});
	}

	public void refreshUserInfo() {
		// A cached user is bound without rebuilding the layout. Only when none exists is a network
		// fetch made, and that fetch does rebuild the layout.
		userInfo = CurrentUser.getCurrentUser();
		if (userInfo == null) {
			fetchUserInfo ();
		} else {
			bindUserInfo(userInfo,false);
		}
	}

	/** 获取用户详情 */
	public void fetchUserInfo () {
		// Same flow as loadUserInfo, except that the result is always bound with reBind true.
		apiService.getUserDetail(String.valueOf(CurrentUser.getLoginUid())).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new Action1<UserInfoEntity>() {
			@Override
			public void call(UserInfoEntity userInfo) {
				if (view != null) {
					view.dismissLoading();
					if (UserProfilePresenter.this.userInfo == null)
						view.showContent();
					if (userInfo==null) return;
					UserProfilePresenter.this.userInfo = userInfo;
					UserInfoCache.saveUserInfo(UserProfilePresenter.this.userInfo);
					bindUserInfo(userInfo,true);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {
				if (view != null) {
					view.dismissLoading();
					if (e instanceof IOException && UserProfilePresenter.this.userInfo==null) {
						view.showNetError();
					}
				}
				Logger.logDebug("获取用户信息失败：" + e.toString());
			}
		});
	}

	public void refreshUnreadBadge() {
		profileRepository.countUnreadRepayMessages().observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new Action1<UnreadCount>() {
			@Override
			public void call(UnreadCount unreadCount) {
				if (view == null) {
					return;
				}
				// A null result is treated like zero unread, so the dot is hidden.
				if (unreadCount==null || unreadCount.unRead_count<=0) {
					view.setWalletDotVisibility(View.GONE);
				} else {
					view.setWalletDotVisibility(View.VISIBLE);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable e) {
				Logger.logDebug("获取还款消失数量失败：" + e.toString());
			}
		});
	}

	public void markAllRead() {
		markingRead = true;
		// This request is not tied to view.bindUntilDestroy(), so its callbacks can run after
		// detachView; the null checks cover that case.
		profileRepository.markAttentionsRead().observeOn(RxSchedulers.mainThread()).subscribe(new SimpleSubscriber<Void>() {
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable e) {
				Logger.logDebug("变更已读失败:"+e.toString());
                if (view != null) {
                    view.showLongToast("变更已读失败");
                }
                // The flag is cleared on both outcomes so that later refreshFansStats calls are
                // not blocked.
                markingRead = false;
			}
			@Override
			public void onNext(Void aVoid) {
                if (view != null) {
                    view.setFansBadgeVisibility(View.INVISIBLE);
                    view.showLongToast("变更已读成功");
                }
                markingRead = false;
				// Runs after the flag is cleared; otherwise refreshFansStats would skip its
				// request.
				refreshFansStats();
			}
		});
	}

	/** 播放认证视频 */
	public void playIdentifyVideo () {
		if (userInfo!=null) {
			// Nothing happens until a user has been loaded or read from CurrentUser.
			VideoPlayerActivity.startVideo(VideoPathUtil.getPathWithPrefix(userInfo.getIdentify_video()), true);
		}
	}

	public void refreshFansStats () {
		if (!markingRead) {
			profileRepository.countNewFans().observeOn(RxSchedulers.mainThread()).subscribe(new Action1<AttentionFansCount>() {
				@Override
				public void call(AttentionFansCount data) {
					if (view == null || data==null) {
						return;
					}
					// The new-fan text and count are updated only when positive. With zero, the
					// badge is hidden and the previous text is left as it was. The totals below
					// are set in both cases.
					if (data.fans_new_count>0) {
						view.setFansBadgeVisibility(View.VISIBLE);
						view.setNewFansText(String.valueOf(data.fans_new_count));
						view.setNewFansCount(data.fans_new_count);
					} else {
						view.setFansBadgeVisibility(View.INVISIBLE);
					}
					view.setFansText(String.valueOf(data.fans_count));
					view.setAttentionText(String.valueOf(data.attention_count));
					view.setMomentText(String.valueOf(data.dynamic_count));
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					Logger.logDebug("获取AFDCount失败："+throwable);
				}
			});
		}

	}

	private void bindUserInfo(UserInfoEntity userInfoEntity,boolean reBind) {
		// toString is called before the view check, so the entity must be non-null; every caller
		// checks for null first.
		Logger.logDebug("UserInfoEntity:"+userInfoEntity.toString());

		if(view == null) return;

		int user_type = userInfoEntity.getUser_type();
		view.setUserType(user_type);
		// With reBind, the layout is cleared and rebuilt: user_type 1 gets the student layout and
		// any other value gets the teacher layout.
		if (reBind) {
			view.clearLayout();
			if (user_type ==1) {
				view.initStudentView();
			} else {
				view.initTeacherView();
			}
		}

		int vip_status = userInfoEntity.getVip_status();
		// Teacher-only fields are bound only when user_type is exactly 2; every other type gets
		// the student listeners.
		if (userInfoEntity.getUser_type()==2) {
			view.setTeacherListeners();

			// The VIP student section is touched only when the qualification flag is 1. With a
			// count of 0 the empty state is shown instead of the list.
			if (userInfoEntity.getHad_superstudent_qualify()==1) {
				int superstudent_count = userInfoEntity.getSuperstudent_count();
				if (superstudent_count > 0) {
					List<SuperStudentEntity> superstudentList = userInfoEntity.getSuperstudentList();
					view.showVipStudents(superstudent_count, superstudentList);
				} else {
					view.showNoVipStudent();
				}
			}

			String job_title = userInfoEntity.getJob_title();
			if (!TextUtils.isEmpty(job_title)) {
				view.setJobTitle(job_title);
			}

			if (vip_status == 1) {
				view.setAuthoritySelected(true);
			} else {
				view.setAuthoritySelected(false);
			}

			if (!TextUtils.isEmpty(userInfoEntity.getIdentify_video()) ) {
				identifyVideoUrl = VideoPathUtil.getCoverPath(userInfoEntity.getIdentify_video());
				view.setVideoCover(identifyVideoUrl);
			}

			if (!TextUtils.isEmpty(userInfoEntity.getHot_tag())) {
				String[] tags = userInfoEntity.getHot_tag().split(",");
				String[] hotTags = tags;
				// With ten or fewer comma-split tags, the array goes to toHashTags as it is; for
				// example "a,b" gives two tags. Longer arrays first pass through
				// CurrentUser.padArray.
				if (tags.length > 10) {
					hotTags = CurrentUser.padArray(tags);
				}
				view.setRatingText(CurrentUser.toHashTags(hotTags));
			}

			String labelV3_0_2 = userInfoEntity.getLabelV3_0_2();
			if (!TextUtils.isEmpty(labelV3_0_2)) {
				loadEducationLabels(labelV3_0_2);
			}

			int user_grade = userInfoEntity.getUser_grade();
			String userGrade = String.valueOf(user_grade);
			view.setGradeText(userGrade);

			if (!TextUtils.isEmpty(userInfoEntity.getGood_topic())) {
				view.setGoodTopic(userInfoEntity.getGood_topic());
			}

			String introduce = userInfoEntity.getIntroduce_v3();
			if (!TextUtils.isEmpty(introduce)) {
				renderContentWithImages(view.getContentWidth(),introduce);
			}

			Logger.logInfo(" ** userInfoEntity.introduce = " + introduce);
			view.setRating((float) userInfoEntity.getEvaluate_star());
		} else {
			view.setStudentListeners();
		}

		String avatar = userInfoEntity.getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			String avatarUrl = VideoPathUtil.getLocalPath(avatar);
			view.setBackground(avatarUrl);
		}

		view.setAttentionText(String.valueOf(userInfoEntity.getAttention_count()));
		view.setFansText(String.valueOf(userInfoEntity.getFans_count()));

		if (userInfoEntity.getGender()!=null) {
			CurrentUser.setGender(userInfoEntity.getGender());
		}

		// The ID shown is the logged-in uid from CurrentUser, not a field of the entity.
		view.setIdText("ID:" + CurrentUser.getLoginUidString());

		view.setMomentText(String.valueOf(userInfoEntity.getDynamic_count()));

		// Clearing the flag first makes the following fans refresh send its request even if a
		// markAllRead is still pending.
		markingRead = false;
		//加载粉丝的数量
		refreshFansStats();
	}

	public void renderContentWithImages(final int width, String content) {
		Logger.logDebug("width:"+width);

		// Moves every '[' that follows another character on the same line onto a new line; for
		// example "ab[x.jpg]" matches "b[" and becomes "ab\n[x.jpg]". The matcher scans the text
		// as it was before the loop, and replace changes every copy of the matched pair at once.
		Pattern pattern = Pattern.compile("[^\r\n]\\[");
		Matcher matcher = pattern.matcher(content);
		int size = 0;
		while (matcher.find()) {
			// size stays 0, so this is the whole two-character match.
			String tempStr = matcher.group(size);
			String replaceStr = tempStr.replace("[", "\n[");
			content = content.replace(tempStr, replaceStr);
		}
		final List<String> regexs = new ArrayList<>();
		final List<String> px = new ArrayList<>();
		// Image tokens are square-bracketed names made of ASCII letters, digits, CJK ideographs,
		// '.', '/' and '-', ending in ".jpg]". regexs keeps each token with its brackets, in order
		// of appearance.
		Matcher matcher2 = Pattern.compile("\\[[\\.\\/\\-a-zA-Z0-9\\u4e00-\\u9fa5]+\\.jpg\\]").matcher(content);
		while (matcher2.find()) {
			String imageUrl = matcher2.group(0);
			regexs.add(imageUrl);
			//获取dpi
			Matcher m = Pattern.compile("jpg\\.([\\s\\S]*?)\\.jpg").matcher(imageUrl);
			if (m.find()) {
				String pxDpi = m.group(1);
				px.add(pxDpi);
				Logger.logDebug("px:"+pxDpi);
			} else {
				px.add(null);
			}
			Logger.logDebug("imageUrl:"+imageUrl);
		}
		final List<String> imageUrls = new ArrayList<>();
		for (int i = 0; i < regexs.size(); i++) {
			String imageUrl = regexs.get(i);
			// These bracket-stripped names are passed as the whole gallery to the picture viewer
			// when any image is clicked.
			imageUrls.add(imageUrl.substring(1, imageUrl.length() - 1));
		}

		final SpannableStringBuilder spanStr = new SpannableStringBuilder(content);
		int searchFrom = 0;
		for (int i = 0; i < regexs.size(); i++) {
			final int position = i;
			String imageUrl = regexs.get(i);
			String[] split;
			if (position < px.size() && px.get(position) != null) {
				split = px.get(position).split("x");
			} else {
				// Without a size, the image is treated as a width-by-width square in dp before
				// conversion.
				split = new String[]{String.valueOf(width),String.valueOf(width)};
			}
			// The size text is split on 'x' into width and height in dp, which are then converted
			// to pixels.
			float dpWidth = Float.valueOf(split[0]);
			float dpHeight = Float.valueOf(split[1]);
			float pxWidth = DensityUtil.dpToPx(view.getContext(),dpWidth);
			float pxHeight = DensityUtil.dpToPx(view.getContext(),dpHeight);

			Logger.logDebug("dpWidth:"+dpWidth+"dpHeight:"+dpHeight+"pxWidth:"+pxWidth+"pxHeight:"+pxHeight);
			float hw = pxHeight / pxWidth;
			// Searching from the end of the previous token makes repeated identical tokens map to
			// successive occurrences instead of all to the first.
			int imageXStartIndex = content.indexOf(imageUrl, searchFrom);
			searchFrom = imageXStartIndex + imageUrl.length();
			// The SpannableString is attached only as a marker span, so that the token's range can
			// be looked up again when Glide calls back.
			final SpannableString spanString = new SpannableString(imageUrl);
			spanStr.setSpan(spanString, imageXStartIndex, imageXStartIndex+ imageUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = spanStr.getSpanStart(spanString);
			int end = spanStr.getSpanEnd(spanString);

			final Drawable defaultImage = AppHelper.getResources().getDrawable(R.drawable.cover2);
			final int boundWidth;
			final int boundHeight;
			// Images no wider than the available width keep their pixel size. Wider ones are
			// scaled to the width with the height kept in ratio; for example, width 600 and
			// 900x600 px give hw 0.667 and bounds 600x400.
			if (pxWidth<=width) {
				boundWidth = (int) pxWidth;
				boundHeight = (int) pxHeight;
			} else {
				boundWidth = width;
				boundHeight = (int) (hw * width);
			}
			defaultImage.setBounds(0, 0, boundWidth, boundHeight);
			// The cover2 placeholder occupies the token's range at once, so the text can be shown
			// before any image has loaded.
			final ImageSpan defaultSpan = new ImageSpan(defaultImage, ImageSpan.ALIGN_BASELINE);
			spanStr.setSpan(defaultSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Glide loads the local path of the bracket-stripped name at the computed bounds.
			String localPath = VideoPathUtil.getLocalPath(imageUrl.substring(1, imageUrl.length() - 1));
			Glide.with(view.getContext()).load(localPath).placeholder(R.drawable.cover2).dontAnimate().into(new SimpleTarget<GlideDrawable>(boundWidth, boundHeight) {
				@Override
				public void onLoadFailed(Exception e, Drawable d) {
					// When Glide supplies a drawable on failure, it is used like a loaded image,
					// so that position still shows a clickable picture.
					if (d != null) {
						d.setBounds(0, 0, boundWidth, boundHeight);
						ClickableImageSpan imageSpan = new ClickableImageSpan(d, ImageSpan.ALIGN_BASELINE) {
							@Override
							public void onClick(View widget) {
								ShowMultiplePicturesActivity.start(view.getContext(), imageUrls, 1, position);
							}
						};
						int start = spanStr.getSpanStart(spanString);
						int end = spanStr.getSpanEnd(spanString);
						spanStr.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						view.showRichContent(spanStr);
					}
				}

				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
					if (resource != null) {
						resource.setBounds(0, 0, boundWidth, boundHeight);
						ClickableImageSpan imageSpan = new ClickableImageSpan(resource, ImageSpan.ALIGN_BASELINE) {
							@Override
							public void onClick(View widget) {
								ShowMultiplePicturesActivity.start(view.getContext(), imageUrls, 1, position);
							}
						};
						// The clickable span is set over the marker's current range, and the whole
						// builder is shown again, once for each image that finishes.
						int start = spanStr.getSpanStart(spanString);
						int end = spanStr.getSpanEnd(spanString);
						spanStr.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						view.showRichContent(spanStr);
					}
				}
			});
		}
		// Shows the text with placeholders immediately; each Glide callback later shows it again
		// with its real image.
		view.showRichContent(spanStr);
	}

	//判断是否有值做的处理，如果没有值就不影响UI显示
	private void loadEducationLabels(final String labelV3_0_2) {
        // Walks the fetched label tree three levels deep and keeps only third-level labels whose
        // label_id is among the comma-separated ids in labelV3_0_2.
        profileRepository.loadLabelsByGrade(3).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new Action1<List<CourseLabel>>() {
            @Override
            public void call(List<CourseLabel> courseLabels) {
                //遍历一级标签
                String topLabelName1 = "";

				String topLabelName2 = "";

				StringBuilder name1 = new StringBuilder();
				StringBuilder name2 = new StringBuilder();
                for (int i = 0; i < courseLabels.size(); i++) {
                    CourseLabel topLabel = courseLabels.get(i);
                    String topLabelName = topLabel.label_name;
                    ArrayList<CourseLabel> courseLabels2 = topLabel.childLabels;
                    if (courseLabels2 != null) {
                        for (int j = 0; j < courseLabels2.size(); j++) {
                            CourseLabel twoLabel = courseLabels2.get(j);
                            String twoLabelName = twoLabel.label_name;
                            ArrayList<CourseLabel> courseLabels3 = twoLabel.childLabels;
                            if (courseLabels3 != null) {
                                for (int k = 0; k < courseLabels3.size(); k++) {
                                    CourseLabel threeLabel = courseLabels3.get(k);
                                    if (Arrays.asList(labelV3_0_2.split(",")).contains(threeLabel.label_id)) {
                                        String str = topLabelName + "-" + twoLabelName + "-";
                                        // The first matching path ("top-second-") becomes group
                                        // one, and later matches under the same path join it.
                                        // Matches under any other path go to group two, whose
                                        // title is overwritten each time, so it holds the last
                                        // differing path. For example, two hits under path A and
                                        // one under path B give line A with two names and line B
                                        // with one.
                                        if ("".equals(topLabelName1)) {
											name1.append(threeLabel.label_name + ",");
                                            topLabelName1 = str;
                                        } else if (!"".equals(topLabelName1) && topLabelName1.equals(str)) {
											name1.append(threeLabel.label_name + ",");
                                        } else {
											name2.append(threeLabel.label_name + ",");
											topLabelName2 = str;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(topLabelName1)) {
					// Each name was appended with a trailing comma, which is dropped here before
					// splitToHashTags; the path prefix is coloured with color5A.
					String substring = name1.substring(0,name1.length()-1);//到时候去掉name1最后的","
					CharSequence charSequence = CurrentUser.splitToHashTags(substring);
					String value = topLabelName1+charSequence;
					SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value);
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppHelper.getContext().getResources().getColor(R.color.color5A));
					spannableStringBuilder.setSpan(foregroundColorSpan,0,topLabelName1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					if (view!=null) {
						view.setTeachingDirection(spannableStringBuilder);
					}
				}

				if (!TextUtils.isEmpty(topLabelName2)) {
					String substring = name2.substring(0,name2.length()-1);//到时候去掉name2最后的","
					CharSequence charSequence = CurrentUser.splitToHashTags(substring);
					// Group two is appended on its own line below group one.
					String value = "\n"+topLabelName2+charSequence;
					SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value);
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppHelper.getContext().getResources().getColor(R.color.color5A));
					spannableStringBuilder.setSpan(foregroundColorSpan,0,topLabelName2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					if (view!=null) {
						view.appendTeachingDirection(spannableStringBuilder);
					}
				}
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // A failure only logs and shows a toast; the teaching direction is left as it was.
                Logger.logDebug("获取教育方向标签失败：" + e.toString());
                ToastUtil.logToast("获取教育方向标签失败，请检查网络");
            }
        });
    }
}
