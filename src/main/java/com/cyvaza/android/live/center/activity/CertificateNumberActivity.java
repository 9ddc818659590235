/*
 * Lets the user edit a certificate number. The current value arrives in the "data" extra and is
 * shown with the cursor at its end. The title bar's right action returns the trimmed text as
 * "certificateNumber" with RESULT_OK. An empty entry shows a prompt toast instead and leaves the
 * screen open.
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
 * 资质认证 修改资质证书编号模块
 */
public class CertificateNumberActivity extends CoreActivity {

    @BindView(R.id.certificate_number_tb)
    TitleBar mTb;

    @BindView(R.id.certificate_number_et)
    EditText mEt;

    protected void initData() {
        String number = getIntent().getStringExtra("data");
        // A null or empty extra leaves the field blank; the field takes focus in both cases.
        if (!TextUtils.isEmpty(number)) {
            mEt.setText(number);
            mEt.setSelection(number.length());
        }
        mEt.requestFocus();
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                // Trimming means input made only of spaces is treated as missing.
                String s = mEt.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    showToast(getString(R.string.live_please_enter_certificate_number));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("certificateNumber", s);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_certificate_number);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind so that mEt is set, and before initTitleBar so the initial
        // value is present before saving is possible.
        initData();
        initTitleBar();
    }
}
