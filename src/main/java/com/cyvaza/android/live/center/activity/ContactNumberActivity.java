/*
 * Edits a contact number made of a country code and a phone number, filled from the starting
 * intent and returned through setResult. Tapping the code opens ChooseCountryActivity, and the
 * chosen country's area number replaces the code shown.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.activity.ChooseCountryActivity;
import com.cyvaza.android.live.common.view.TitleBar;

import unnamed.Country;

/**
 * Enters the teacher application's contact number: a country code picked from the country list
 * and the phone number. Starts from "data" (code without "+") and "data2" (number) and returns
 * "countryCode" and "contactNumber". This screen has no presenter.
 */
public class ContactNumberActivity extends CoreActivity {
    private TextView mTvCode;
    private EditText mEtNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_contact_number);
        mTvCode = (TextView) findViewById(R.id.tv_code);
        mEtNumber = (EditText) findViewById(R.id.et_number);
        // Without a saved code the text keeps its "+86" default, which is also what is returned.
        String code = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(code)) {
            // The code is passed in without "+" and shown with it; submit strips the "+" again.
            mTvCode.setText("+" + code);
        }
        String number = getIntent().getStringExtra("data2");
        if (!TextUtils.isEmpty(number)) {
            mEtNumber.setText(number);
            // Puts the cursor after the prefilled number.
            mEtNumber.setSelection(number.length());
        }
        mTvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactNumberActivity.this, ChooseCountryActivity.class);
                intent.putExtra("data", true);
                // Request code 15 is the one matched in onActivityResult.
                startActivityForResult(intent, 15);
            }
        });
        ((TitleBar) findViewById(R.id.tb)).setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                submit();
            }
        });
    }

    private void submit() {
        String number = mEtNumber.getText().toString().trim();
        // An empty or blank number only shows a toast and keeps the screen open.
        if (TextUtils.isEmpty(number)) {
            showToast(R.string.live_please_fill_contact_number);
            return;
        }
        Intent intent = new Intent();
        // Returns the code shown without its "+"; for example, "+852" gives "852".
        intent.putExtra("countryCode", mTvCode.getText().toString().replace("+", ""));
        intent.putExtra("contactNumber", number);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 15 && resultCode == RESULT_OK && data != null) {
            Country country = data.getParcelableExtra("data");
            // The chosen Country is read from the "data" extra, and its area number is shown with
            // a leading "+".
            mTvCode.setText("+" + country.areanumber);
        }
    }
}
