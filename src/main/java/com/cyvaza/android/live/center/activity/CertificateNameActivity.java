/*
 * Lets the user edit a certificate name. The current value arrives in the "data" extra and is
 * placed in the field with the cursor at its end. The title bar's right action returns the trimmed
 * text as "certificateName" with RESULT_OK. Blank input shows a toast and keeps the screen open.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

/**
 * 资质认证 修改资质名称模块
 */
public class CertificateNameActivity extends CoreActivity {

    @BindView(R.id.certificate_name_tb)
    TitleBar mTb;

    @BindView(R.id.certificate_name_et)
    EditText mEt;

    protected void initData() {
        String name = getIntent().getStringExtra("data");
        // A null or empty extra leaves the field empty; focus is requested either way.
        if (!TextUtils.isEmpty(name)) {
            mEt.setText(name);
            mEt.setSelection(name.length());
        }
        mEt.requestFocus();
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                // The text is trimmed, so input made only of whitespace counts as empty and is
                // rejected.
                String s = mEt.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    showToast(getString(R.string.live_certificate_name_not_null));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("certificateName", s);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_certificate_name);
        ButterKnife.bind(this);
        // initData needs the fields that ButterKnife.bind sets, and it fills the field before the
        // save action is wired.
        initData();
        initTitleBar();
    }
}
