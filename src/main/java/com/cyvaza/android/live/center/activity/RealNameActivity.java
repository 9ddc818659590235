/*
 * Collects a real name and hands it back to the screen that started this one. The field is
 * prefilled from the "data" extra. When the title bar's right action is pressed, the trimmed entry
 * is checked: an empty entry shows a toast and keeps the screen open, and any other entry is
 * returned under "real_name" with RESULT_OK before the activity finishes. No presenter is
 * involved.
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

public class RealNameActivity extends CoreActivity {
    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.et)
    EditText mEt;

    private void initEditText() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        // TextUtils.isEmpty is true for both a missing extra (null) and "", so in either case the
        // field starts blank.
        if (!TextUtils.isEmpty(data)) {
            mEt.setText(data);
            // The cursor is placed after the prefilled text. For "abc" the selection is 3.
            mEt.setSelection(data.length());
        }
        mEt.requestFocus();
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                String name = mEt.getText().toString().trim();
                // The text is trimmed before the check, so an entry made only of spaces counts as
                // empty and triggers the toast.
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.live_real_name_not_null));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("real_name", name);
                    // The caller receives this in onActivityResult. Leaving with the back button
                    // never reaches here, so the caller gets Android's default RESULT_CANCELED and
                    // no data.
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_real_name);
        ButterKnife.bind(this);
        initEditText();
        initTitleBar();
    }
}
