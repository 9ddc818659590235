/*
 * Edits a job title without a presenter. The field is prefilled from the "data" extra. The title
 * bar's right button checks the trimmed input and returns it as the "job_title_vip" extra with
 * RESULT_OK before finishing. Empty or over-long input shows a toast and leaves the screen open.
 */
package com.cyvaza.android.live.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

public class JobTitleVipActivity extends CoreActivity {

    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.et)
    EditText mEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_job_title_vip);
        ButterKnife.bind(this);
        initViews();
        initTitleBar();
    }

    protected void initViews() {
        mEt.setHint(getString(R.string.live_max_chars_or_letters, 8 * 2, 8 * 4));
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            mEt.setText(data);
            // Places the cursor after the prefilled text so that typing continues from the end.
            mEt.setSelection(data.length());
        }
        mEt.requestFocus();
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                String jobTitle = mEt.getText().toString().trim();
                if (TextUtils.isEmpty(jobTitle)) {
                    showToast(getString(R.string.live_job_title_not_null));
                } else {
                    // non-Latin characters count as two
                    if (jobTitle.replaceAll("[^\\x00-\\xff]", "**").length() > 8 * 4) {
                        // Reached when the weighted length exceeds 32. Each character above U+00FF
                        // becomes two asterisks, so 16 such characters (length 32) pass and 17
                        // (length 34) land here, while 32 ASCII letters pass, matching the hint's
                        // 16 and 32.
                        showToast(R.string.live_over_max_length);
                    } else {
                        // Only the trimmed text goes back to the caller.
                        Intent intent = new Intent();
                        intent.putExtra("job_title_vip", jobTitle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }
}
