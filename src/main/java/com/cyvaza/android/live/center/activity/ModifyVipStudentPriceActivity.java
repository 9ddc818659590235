/*
 * Edits a VIP student price. start passes the current price as the string extra "data", initData
 * prefills the field unless the price is empty or "0", and the title bar's right button validates
 * and submits. A value from 1 to 100000 inclusive is posted as a VipStudentPriceEvent carrying the
 * typed text, and the screen closes. An empty field or a value below 1 shows one message, and a
 * value above 100000 shows another. hideLoadingDialog installs the submit listener and must run
 * after ButterKnife.bind.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import unnamed.VipStudentPriceEvent;
import unnamed.ToastUtil;

/**
 修改VIP会员价格
 */
public class ModifyVipStudentPriceActivity extends CoreActivity {
    @BindView(R.id.tb)
    TitleBar tb;

    @BindView(R.id.units_text_view)
    TextView unitsTextView;
    @BindView(R.id.vip_student_price_edit_view)
    EditText vipStudentPriceEditView;

    /**
     * Holds the price received in the extra, and is overwritten with the field text on each
     * non-empty submit, even if the value is then rejected.
     */
    String price;

    public static void start(Context context,String price){
        Intent intent = new Intent(context, ModifyVipStudentPriceActivity.class);
        // The key "data" must match the key that initData reads back.
        intent.putExtra("data",price);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_modify_vip_student_price_actlayout);
        ButterKnife.bind(this);

        hideLoadingDialog();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void hideLoadingDialog() {

        tb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                //提交
                if (!TextUtils.isEmpty(vipStudentPriceEditView.getText())){
                    price=String.valueOf(vipStudentPriceEditView.getText());
                    long temp=Long.parseLong(String.valueOf(vipStudentPriceEditView.getText()));
                    // Worked cases: "100000" is accepted and posted; "0" fails this test and hits
                    // the below-1 branch; "100001" hits the above-100000 branch. The event carries
                    // the original text, not the parsed number.
                    if (temp<=100000&&temp>0){
                        //发送事件
                        EventBus.getDefault().post(new VipStudentPriceEvent(price));

                        finish();
                    }
                    else if (temp<1){
                        ToastUtil.showToast(getString(R.string.live_modify_vip_price1_txt));
                    }
                    else if (temp>100000){
                        ToastUtil.showToast(getString(R.string.live_modify_vip_price10_txt));
                    }
                }
                else {
                    // An empty field gets the same message as a value below 1.
                    ToastUtil.showToast(getString(R.string.live_modify_vip_price1_txt));
                }

            }
        });
    }

    protected void initData(){
        price = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(price)){
            // A price of "0" counts as unset, so the field stays empty.
            if (!("0".equals(price))){
                vipStudentPriceEditView.setText(price);
            }
        }
    }
}
