/*
 * Edits a self-introduction that mixes text and images. A SelfIntroducePresenter reads the
 * starting content from the intent, and the view methods here let it replace the text, move the
 * cursor, insert spans and test for line breaks. Tapping the add icon hides the keyboard and opens
 * a two-item bottom menu for camera or album. A chosen image arrives in onImageReady and goes to
 * the presenter's loadImage. The progress callbacks drive an UploadProgressDialog, and the title
 * bar's right button calls submit.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.UploadProgressDialog;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.activity.BaseImageSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BottomPopupMenu;
import unnamed.DensityUtil;
import unnamed.SelfIntroducePresenter;
import unnamed.SelfIntroduceView;

public class IntroduceActivity extends BaseImageSelectActivity implements SelfIntroduceView,
    TitleBar.OnRightEventClickListener {

    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    /**
     * Created in initPresenter and given its items and listener in initPicker, so both must run
     * before showPicker.
     */
    private BottomPopupMenu picker;
    private SelfIntroducePresenter presenter;
    /**
     * Replaced by a new dialog on each showProgressDialog. setProgressMax, setProgress and
     * dismissProgressDialog act on the latest dialog and need showProgressDialog to have run
     * first.
     */
    private UploadProgressDialog uploadDialog;

    @OnClick({R.id.et, R.id.iv_add})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.et) {
            // Put a line break in front of a "[" tag at the cursor unless one is already there
            int cursorPosition = mEt.getSelectionStart();
            // The length check keeps charAt in range when the cursor is at the end. With "a\n[x"
            // and the cursor at 2, only one break comes before it, so another is inserted to give
            // "a\n\n[x". With "\n[x" and the cursor at 1, nothing changes.
            if (cursorPosition != mEt.length()
                && "[".equals(String.valueOf(mEt.getText().toString().charAt(cursorPosition)))) {
                if (!(cursorPosition == 1 && "\n".equals(
                    String.valueOf(mEt.getText().toString().charAt(0))))) {
                    if (!(cursorPosition > 1 && "\n".equals(
                        String.valueOf(mEt.getText().toString().charAt(cursorPosition - 1)))
                        && "\n".equals(String.valueOf(
                            mEt.getText().toString().charAt(cursorPosition - 2))))) {
                        mEt.getText().insert(cursorPosition, "\n");
                        // Restores the old index, which now sits in front of the inserted break
                        // rather than after it.
                        mEt.setSelection(cursorPosition);
                    }
                }
            }
        } else if (id == R.id.iv_add) {
            hideKeyboard();
            showPicker(view);
        }
    }


    private void showPicker(View view) {
        picker.show(view);
    }

    /**
     * Attaches this activity before any view callback can arrive, and creates the menu here so
     * that initPicker can configure it.
     */
    private void initPresenter() {
        presenter = new SelfIntroducePresenter();
        presenter.attachView(this);
        picker = new BottomPopupMenu(this);
    }

    private void initPicker() {
        // The presenter reads the intent at this point, before the menu items exist, even though
        // this method is otherwise about the menu.
        presenter.readIntent(getIntent());
        List<String> itemList = new ArrayList<>();
        itemList.add(getResources().getString(R.string.live_camera));
        itemList.add(getResources().getString(R.string.live_photo_album));
        picker.setItems(itemList);
        picker.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                picker.hideMenu();
                // Indexes follow the order the items were added: 0 is camera and 1 is album. Any
                // other index only hides the menu.
                switch (index) {
                    case 0:
                        takePhotoWithoutCrop();
                        break;
                    case 1:
                        pickImageNoCrop();
                        break;
                }
            }
        });
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_introduce);
        ButterKnife.bind(this);
        initPresenter();
        initPicker();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        uploadDialog = new UploadProgressDialog(this);
        uploadDialog.show();
    }

    @Override
    public void setProgressMax(long maxProgress) {
        uploadDialog.setMaxProgress(maxProgress);
    }

    @Override
    public void setProgress(long progress) {
        uploadDialog.setProgress(progress);
    }

    @Override
    public void dismissProgressDialog() {
        uploadDialog.dismiss();
    }

    @Override
    public void setIntroduce(SpannableStringBuilder spannableStringBuilder) {
        mEt.setText(spannableStringBuilder);
    }

    @Override
    public void refreshInput() {
        InputMethodManager imm =
            (InputMethodManager) mEt.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so each
        // call flips its state.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void setSelection(int position) {
        mEt.setSelection(position);
    }

    @Override
    public void insertText(SpannableString str) {
        // Inserts at the start of the selection, so any selected text is kept rather than
        // replaced.
        mEt.getText().insert(mEt.getSelectionStart(), str);
    }

    @Override
    public boolean isLineBreak(int position) {
        // position must lie between 0 and length minus 1, or charAt throws.
        return "\n".equals(String.valueOf(mEt.getText().toString().charAt(position)));
    }

    @Override
    public int getSelectionStart() {
        return mEt.getSelectionStart();
    }

    @Override
    public int getMaxImageWidth() {
        return DensityUtil.getScreenWidth(this)
            - DensityUtil.dp2px(getContext(), 30.0F);
    }

    @Override
    protected void onImageReady(String imagePath) {
        // A null or empty path, and a path whose file does not exist, are ignored without notice
        // to the user.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        File file = new File(imagePath);

        if (file.exists()) {
            presenter.loadImage(imagePath);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm =
            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Takes the window token from the focused view, so some view must hold focus when the add
        // icon is tapped.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
            0);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onRightEventClick() {
        // Submission goes wholly through the presenter; getIntroduce exposes the untrimmed text.
        presenter.submit();
    }

    @Override
    public String getIntroduce() {
        return mEt.getText().toString();
    }
}
