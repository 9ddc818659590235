/*
 * Shows one image full screen as a zoomable view. The view animates in from the on-screen
 * rectangle given in the intent and animates out before closing. The image is loaded from a URL
 * with Glide, or from the cover2 drawable when the URL is empty or loading fails. The resulting
 * bitmap is kept so a long press can offer to save it through a bottom menu. The view's transform
 * listener records the current mode, which decides how taps and the back key behave, and it
 * finishes the activity when the mode reaches 3.
 */
package com.cyvaza.android.live.common.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.SmoothImageViewV3;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.BottomPopupMenu;
import unnamed.ImageHelper;
import unnamed.Logger;
import unnamed.ToastUtil;

public class ScaleImageActivity extends CoreActivity {
    /**
     * Created in code in onCreate rather than inflated, and used as the whole content view.
     */
    SmoothImageViewV3 imageView = null;

    /**
     * 图片url
     */
    private String imageUrl;

    /**
     * 图片的bitmap对象 -- 用来保存图片
     */
    private Bitmap bitmap;

    /**
     * 记录smoothImageView得转变模式
     */
    private int transformMode;

    /**
     * 定义底部需要显示的弹框
     */
    private BottomPopupMenu saveSheet;

    /**
     * X坐标
     */
    private int locationX;

    /**
     * Y坐标
     */
    private int locationY;

    /**
     * 宽
     */
    private int width;

    /**
     * 高
     */
    private int height;

    /**
     * 初始化底部弹框
     */
    private void hideLoadingDialog() {
        // Builds the save menu used by the long-press listener. onCreate runs this before
        // initListeners, so saveSheet is already set when a long press arrives.
        saveSheet = new BottomPopupMenu(this);
        List<String> paths = new ArrayList<String>();
        paths.add(getResources().getString(R.string.live_bottom_image_save_txt));
        saveSheet.setItems(paths);
        saveSheet.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                saveSheet.hideMenu();
                switch (position) {
                    case 0:
                        //保存图片
                        if (bitmap == null) {
                            break;
                        }
                        ImageHelper.saveBitmapToGallery(bitmap);
                        //显示保存在成功的信息
                        ToastUtil.showResToast(R.string.live_save_pic_info_txt);

                        break;
                }
            }
        });
    }

    /**
     * 加载网络图片
     */
    private void loadImage() {
        // 如果图像url不为空， 则直接成url进行加载
        if (!TextUtils.isEmpty(imageUrl)) {
            // centerCrop and the cover2 placeholder apply to the Glide request. The loaded bitmap
            // is then set on the view directly and stored in bitmap, so the save menu saves what
            // is shown.
            Glide.with(this)
                    .load(imageUrl)
                    .asBitmap()
                    .placeholder(R.drawable.cover2)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            bitmap = resource;
                            imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // 失败的情况, 采用默认的本地图片进行加载
                            bitmap = BitmapUtils.decodeResource(R.drawable.cover2);
                            imageView.setImageBitmap(bitmap);
                        }
                    });
        } else {
            // 如果图片url为空
            // 采用本地图片资源
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cover2);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 初始所有的监听器
     */
    private void initListeners() {
        // 设置imageview 监听器
        imageView.setOnTransformListener(new SmoothImageViewV3.OnTransformListener() {
            @Override
            public void onTransform(int mode) {
                transformMode = mode;
                Logger.log("TransformMode:" + transformMode);
                // This is the only place in the activity that calls finish.
                if (transformMode == 3) {
                    finish();
                }
            }
        });

        // 点击监听
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                Logger.log("mode:" + transformMode);
                // A tap starts the exit animation only in mode 1 and is ignored in any other mode.
                if (transformMode == 1) {
                    imageView.transformOut();
                }
            }

            public void onOutsidePhotoTap() {
            }
        });

        // 长按监听
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveSheet.show(v);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        Logger.log("mode:" + transformMode);
        if (transformMode == 1) {
            imageView.transformOut();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageUrl = getIntent().getStringExtra("imageUrl");
        Logger.log("mImageUrl:" + imageUrl);

        // Missing extras default to 0. The four values are passed to setOriginalInfo, and that
        // happens before transformIn is called.
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);

        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);

        imageView = new SmoothImageViewV3(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        imageView.setOriginalInfo(width, height, locationX, locationY);
        imageView.transformIn();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);

        // The order matters: the view must exist before loadImage sets its bitmap, and saveSheet
        // must exist before the long-press listener can fire.
        hideLoadingDialog();

        loadImage();

        initListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turning off the window exit animation when finishing leaves the view's own transform as
        // the only closing effect.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }
}
