/*
 * Shows a swipeable gallery of images. Each of three static starters puts a list into the intent
 * under its own key, along with a type code and a start index. onCreate binds the views and then
 * runs initData, which reads the extras and builds a one-item save menu. setupViewPager then picks
 * the source by type: 1 shows the string list as given, while 2 and 3 turn favorites or photo
 * records into URLs. A page listener keeps currentIndex on the visible page, which the save menu
 * reads, and isBackEnabled makes a tap close the screen instead of toggling the title bar.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.imageselector.view.HackyViewPager;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomPopupMenu;
import unnamed.FavoritesDetail;
import unnamed.FavoritesRecord;
import unnamed.ImagePagerAdapter;
import unnamed.ImageHelper;
import unnamed.ServerConfig;
import unnamed.ToastUtil;

public class ShowMultiplePicturesActivity extends CoreActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.view_pager)
    HackyViewPager viewPager;

    /**
     * The URLs the pager actually shows. For type 1 it comes straight from "data_1"; for types 2
     * and 3 it is built from records, so the save menu can index it by page in every mode.
     */
    private ArrayList<String> pictureUrls = null;
    /**
     * Filled from "data_2" or "data_3"; each stays null unless the activity was launched through
     * the matching starter.
     */
    private ArrayList<FavoritesRecord> favoriteItems = null;
    private ArrayList<FavoritesDetail> photoItems = null;

    /**
     * Source selector read from the "type" extra: 1 for a plain URL list, 2 for favorites records,
     * 3 for photo records. Any other value leaves the pager without an adapter.
     */
    private int type = 1;
    private BottomPopupMenu menu = null;
    /**
     * Starts as the "data_index" extra. For types 2 and 3 it is remapped from a record position to
     * a URL position, and after that it follows the selected page.
     */
    private int currentIndex = 0;
    private String imageUrl;
    /**
     * Set only through startWithBack. When true, tapping an image finishes the activity and the
     * save path uses the URL without adding the server prefix.
     */
    private boolean isBackEnabled;

    private ImagePagerAdapter adapter;

    /**
     * Plain-list launch with isBackEnabled false, so taps toggle the title bar and relative URLs
     * get the server prefix when saved.
     */
    public static void start(Context context, List<String> pictureUrls, int type, int index) {
        startWithBack(context, pictureUrls, type, index, false);
    }

    /**
     * The extra keys here must match those read in initData. pictureUrls must not be null, because
     * the ArrayList copy constructor throws on null.
     */
    public static void startWithBack(Context context, List<String> pictureUrls, int type, int index, boolean isBackEnabled) {
        Intent intent = new Intent(context, ShowMultiplePicturesActivity.class);
        intent.putStringArrayListExtra("data_1", new ArrayList<>(pictureUrls));
        intent.putExtra("type", type);
        intent.putExtra("data_index", index);
        intent.putExtra("data_is_back", isBackEnabled);
        context.startActivity(intent);
    }

    /**
     * Sends the records as a Parcelable list under "data_2". type must be 2 for setupViewPager to
     * read them, and index is a position in favoriteItems that is remapped later. No back flag is
     * sent, so it reads as false.
     */
    public static void startWithFavoriteItems(Context context, ArrayList<FavoritesRecord> favoriteItems, int type, String imgUrl, int index) {
        Intent intent = new Intent(context, ShowMultiplePicturesActivity.class);
        intent.putExtra("data_2", favoriteItems);//显示网络图片
        intent.putExtra("type", type);
        intent.putExtra("data_index_imgurl", imgUrl);
        intent.putExtra("data_index", index);
        context.startActivity(intent);
    }

    /**
     * Same as startWithFavoriteItems, but the records go under "data_3" and type must be 3 for
     * initFromPhotoItems to read them.
     */
    public static void startWithPhotoItems(Context context, ArrayList<FavoritesDetail> photoItems, int type, String imgUrl, int index) {
        Intent intent = new Intent(context, ShowMultiplePicturesActivity.class);
        intent.putExtra("data_3", photoItems);//显示网络图片
        intent.putExtra("type", type);
        intent.putExtra("data_index_imgurl", imgUrl);
        intent.putExtra("data_index", index);
        context.startActivity(intent);
    }

    /**
     * Loads the URL as a Bitmap through Glide and passes it to ImageHelper.saveBitmapToGallery
     * once it is ready. The callback runs asynchronously, after the menu has already shown its
     * toast.
     */
    private void saveImage(String url) {
        Glide.with(this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        ImageHelper.saveBitmapToGallery(resource);

                    }
                });
    }


    /**
     * Absent extras fall back to defaults: a missing list is null, type is 1, the index is 0 and
     * the back flag is false. This must run before setupViewPager, which relies on type and the
     * lists being set.
     */
    protected void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        pictureUrls = intent.getStringArrayListExtra("data_1");
        favoriteItems = intent.getParcelableArrayListExtra("data_2");
        photoItems = intent.getParcelableArrayListExtra("data_3");
        imageUrl = intent.getStringExtra("data_index_imgurl");
        currentIndex = intent.getIntExtra("data_index", 0);

        isBackEnabled = intent.getBooleanExtra("data_is_back", false);

        menu = new BottomPopupMenu(this);
        List<String> itemNames = new ArrayList<>();
        itemNames.add(getResources().getString(R.string.live_bottom_image_save_txt));
        menu.setItems(itemNames);
        menu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                menu.hideMenu();

                switch (index) {
                    case 0:
                        ToastUtil.showResToast(R.string.live_save_pic_info_txt);
                        // This picks the visible image only because the page listener keeps
                        // currentIndex in step with the pager.
                        String imgUrl = pictureUrls.get(currentIndex);

                        // Any URL that contains neither "http:" nor "https:" is treated as a server-relative
                        // path. For example, "a/b.jpg" becomes userImageUrl + "/a/b.jpg". In back
                        // mode the URL is used unchanged.
                        if (!isBackEnabled && imgUrl.indexOf("http:") == -1 && imgUrl.indexOf("https:") == -1) {
                            imgUrl = ServerConfig.config.userImageUrl + "/" + imgUrl;
                        }

                        saveImage(imgUrl);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * For type 1, currentIndex is used unchecked, so it must lie within pictureUrls. Types 2 and 3
     * build the list first and check the index before setting the adapter.
     */
    private void setupViewPager() {
        switch (type) {
            case 1: {
                // The adapter receives the back flag inverted: false in back mode, true otherwise.
                adapter = new ImagePagerAdapter(this, pictureUrls, !isBackEnabled);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(currentIndex, false);
                setupPhotoClickListener();
            }
            break;
            case 2: {
                initFromFavoriteItems();
            }
            break;
            case 3: {
                initFromPhotoItems();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Skips null records, records without favoritesItemBO and records with an empty imageurl, and
     * prefixes relative paths with the server image base. Example: records [A, null, C] with a
     * requested index of 2 keep A at 0 and C at 1, so currentIndex becomes 1. If the requested
     * record itself is skipped, currentIndex keeps the original number and is only checked against
     * the bounds below.
     */
    private void initFromPhotoItems() {
        if (pictureUrls == null) {
            pictureUrls = new ArrayList<>();
        }
        // sign lets the remapping happen at most once per call.
        boolean sign = true;
        for (int i = 0, size = photoItems.size(); i < size; i++) {
            FavoritesDetail item = photoItems.get(i);

            if (item != null && item.favoritesItemBO != null && !TextUtils.isEmpty(item.favoritesItemBO.imageurl)) {
                String imgUrl = item.favoritesItemBO.imageurl;
                if (imgUrl.indexOf("http:") == -1 && imgUrl.indexOf("https:") == -1) {
                    imgUrl = ServerConfig.config.userImageUrl + "/" + imgUrl;
                }
                pictureUrls.add(imgUrl);

                // map the requested item index onto its position among the kept urls
                if (currentIndex == i && sign) {
                    currentIndex = pictureUrls.size() - 1;
                    sign = false;
                }
            }
        }

        // When no URL survives or the index is out of range, no adapter is set. adapter then stays
        // null, so setupPhotoClickListener and the release in onDestroy do nothing.
        if (currentIndex >= 0 && currentIndex < pictureUrls.size()) {
            adapter = new ImagePagerAdapter(this, pictureUrls, !isBackEnabled);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex, false);
            setupPhotoClickListener();
        }
    }

    /**
     * Same filtering, prefixing and index remapping as initFromPhotoItems, but it reads
     * FavoritesRecord entries from favoriteItems. pictureUrls is normally null here because
     * startWithFavoriteItems sends no "data_1".
     */
    private void initFromFavoriteItems() {
        if (pictureUrls == null) {
            pictureUrls = new ArrayList<>();
        }
        boolean sign = true;
        for (int i = 0, size = favoriteItems.size(); i < size; i++) {
            FavoritesRecord item = favoriteItems.get(i);

            if (item != null && item.favoritesItemBO != null && !TextUtils.isEmpty(item.favoritesItemBO.imageurl)) {
                String imgUrl = item.favoritesItemBO.imageurl;
                if (imgUrl.indexOf("http:") == -1 && imgUrl.indexOf("https:") == -1) {
                    imgUrl = ServerConfig.config.userImageUrl + "/" + imgUrl;
                }
                pictureUrls.add(imgUrl);

                // Maps the requested record position to its index among the kept URLs, exactly as
                // in initFromPhotoItems.
                if (currentIndex == i && sign) {
                    currentIndex = pictureUrls.size() - 1;
                    sign = false;
                }
            }
        }

        if (currentIndex >= 0 && currentIndex < pictureUrls.size()) {
            adapter = new ImagePagerAdapter(this, pictureUrls, !isBackEnabled);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex, false);
            setupPhotoClickListener();
        }
    }

    /**
     * Added after setupViewPager, so the initial setCurrentItem does not pass through it; that is
     * why currentIndex is set directly there.
     */
    private void registerPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing when no adapter was created. A tap finishes the activity in back mode and
     * otherwise shows or hides the title bar.
     */
    private void setupPhotoClickListener() {
        if (adapter != null) {
            adapter.setListener(new ImagePagerAdapter.OnImageClickListener() {
                @Override
                public void onClick() {
                    if (isBackEnabled) {
                        finish();
                    } else {
                        titleBar.toggleVisibility();
                    }
                }
            });
        }
    }

    /**
     * The menu is created in initData, so this must only be called after onCreate has run.
     */
    public void showSaveMenu() {
        menu.show(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_show_multiple_pictures_layout);

        ButterKnife.bind(this);

        initData();
        setupViewPager();
        registerPageListener();
    }

    @Override
    protected void onDestroy() {
        // adapter is null when setupViewPager set none, for example for an unknown type or an
        // out-of-range index.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }
}
