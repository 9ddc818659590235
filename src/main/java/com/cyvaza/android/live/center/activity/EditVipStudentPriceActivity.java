/*
 * Screen for a teacher's VIP-student price and two coupon counts, told apart as 10 and 30 by
 * selectedTicketType. On create it binds views, registers with EventBus, builds a
 * CertificationPresenter and one shared 0 to 10 number picker, then asks the presenter to load
 * values; setPriceInfo is the view method that fills them in. The price is changed in another
 * screen and comes back only through the VipStudentPriceEvent subscriber. The title bar's right
 * action calls modifyTeacherPrice behind a loading indicator, and onModifyPriceResult either shows
 * a failure toast or returns the coupon total and finishes.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.CertificationPresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.OptionsPickerView;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TeacherCouponInfo;
import unnamed.VipStudentPriceEvent;
import unnamed.ToastUtil;
import unnamed.VipStudentPriceView;

public class EditVipStudentPriceActivity extends CoreActivity implements VipStudentPriceView {
    @BindView(R.id.modify_vip_student_price_layout)
    RelativeLayout modifyVipStudentPriceLayout;
    @BindView(R.id.vip_student_price_view)
    TextView vipStudentPriceView;
    @BindView(R.id.ticket_10_view)
    TextView ticket10View;
    @BindView(R.id.modify_ticket10_num_layout)
    RelativeLayout modifyTicket10NumLayout;
    @BindView(R.id.modify_ticket30_num_layout)
    RelativeLayout modifyTicket30NumLayout;
    @BindView(R.id.ticket_30_view)
    TextView ticket30View;
    @BindView(R.id.tb)
    TitleBar tb;
    /**
     * Set by the row click just before the shared picker opens, so the picker callback knows which
     * count to write; any other value makes a pick change nothing.
     */
    private int selectedTicketType = 10;  // 10:ticket10  30:ticket30
    private String ticket10Num = "0";
    private String ticket30Num = "0";
    /**
     * Price in whole units, as shown and as passed to the price editor.
     */
    private String price = "0";
    /**
     * Starts as a copy of price; getPriceInCents appends "00" once, guarded by priceNeedsSuffix.
     */
    private String priceInCents = "0";
    /**
     * True while priceInCents still lacks the "00"; getPriceInCents clears it and the price event
     * sets it again.
     */
    private boolean priceNeedsSuffix = true;
    /**
     * Sum of both coupon counts, returned as the "data" extra when saving succeeds.
     */
    private int couponTotal;
    private CertificationPresenter presenter;
    private OptionsPickerView numberPicker;
    /**
     * Created empty in initView so picks made before loading are still recorded; setPriceInfo
     * replaces it.
     */
    private TeacherCouponInfo priceInfo;
    private ArrayList<String> ticketNumbers;

    @Override
    public void setPriceInfo(TeacherCouponInfo info) {
        // A null info leaves every field and label unchanged.
        if (info != null) {
            priceInfo = info;
            couponTotal = priceInfo.coupon_10min_number + priceInfo.coupon_30min_number;
            // Integer division by 100 drops the remainder: 1250 becomes "12", which
            // getPriceInCents later turns into "1200".
            price = String.valueOf(info.price / 100L);
            priceInCents = price;
            updatePriceText(info.price / 100L);
            ticket10Num = String.valueOf(info.coupon_10min_number);
            ticket10View.setText(ticket10Num);
            ticket30Num = String.valueOf(info.coupon_30min_number);
            ticket30View.setText(ticket30Num);
        }
    }

    private void updatePriceText(long price1) {
        // The label text comes from the field price and the parameter only picks the word: 0 and 1
        // take the singular string, 2 and above the plural.
        if (price1 > 0) {
            if (price1 <= 1) {
                vipStudentPriceView.setText(price + AppHelper.getString(R.string.live_learning_coin));
            } else {
                vipStudentPriceView.setText(price + AppHelper.getString(R.string.live_learning_coins));
            }
        } else {
            vipStudentPriceView.setText(price + AppHelper.getString(R.string.live_learning_coin));
        }
    }


    @Override
    public void onModifyPriceResult(final int ret) {
        dismissLoading();
        // -1 shows a toast and keeps the screen open, 0 returns couponTotal under "data" and
        // finishes, and any other code only dismisses the loading indicator.
        switch (ret) {
            case -1:
                ToastUtil.showResToast(R.string.live_modify_the_price_failed);
                break;
            case 0:
                Intent intent = new Intent();
                intent.putExtra("data", couponTotal);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }


    @OnClick({R.id.modify_vip_student_price_layout, R.id.modify_ticket10_num_layout, R.id.modify_ticket30_num_layout})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.modify_vip_student_price_layout:
                // This screen has no onActivityResult, so a changed price is picked up only by
                // onModifyVipStudentPrice.
                ModifyVipStudentPriceActivity.start(this, getPrice());
                break;
            case R.id.modify_ticket10_num_layout:
                selectedTicketType = 10;
                numberPicker.show();
                break;
            case R.id.modify_ticket30_num_layout:
                selectedTicketType = 30;
                numberPicker.show();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // initView must run before initData, because initData fills numberPicker and calls the
        // presenter that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_edit_vip_student_price_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initView();
        initData();
    }

    protected void initView() {
        priceInfo = new TeacherCouponInfo();
        presenter = new CertificationPresenter();
        presenter.attach(this);
        numberPicker = new OptionsPickerView(this);
        // Cyclic scrolling lets the list wrap from 10 back to 0.
        numberPicker.setCyclic(true);

        tb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                // The loading indicator is dismissed in onModifyPriceResult.
                showDefaultLoading(false);
                presenter.modifyTeacherPrice();
            }
        });

        numberPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Ignores a pick made before initData has filled the list or an index outside it.
                if (ticketNumbers == null || ticketNumbers.size() <= 0 || options1 >= ticketNumbers.size()) {
                    return;
                }

                String text = ticketNumbers.get(options1);

                switch (selectedTicketType) {
                    case 10:
                        ticket10Num = text;
                        ticket10View.setText(text);
                        if (priceInfo != null) {
                            // Every item is a numeral string, so parseInt cannot fail here.
                            priceInfo.coupon_10min_number = Integer.parseInt(text);
                        }
                        break;
                    case 30:
                        ticket30Num = text;
                        if (priceInfo != null) {
                            priceInfo.coupon_30min_number = Integer.parseInt(text);
                        }
                        ticket30View.setText(text);
                        break;
                }

                if (priceInfo != null) {
                    // Example: picking index 3 for type 30 while the 10-minute count is 2 gives
                    // couponTotal 5.
                    couponTotal = priceInfo.coupon_10min_number + priceInfo.coupon_30min_number;
                }
            }
        });
    }

    protected void initData() {
        // Item index equals its value, 0 through 10, so the picker index maps straight to a count.
        ticketNumbers = new ArrayList<>();
        ticketNumbers.add("0");
        ticketNumbers.add("1");
        ticketNumbers.add("2");
        ticketNumbers.add("3");
        ticketNumbers.add("4");
        ticketNumbers.add("5");
        ticketNumbers.add("6");
        ticketNumbers.add("7");
        ticketNumbers.add("8");
        ticketNumbers.add("9");
        ticketNumbers.add("10");
        numberPicker.setItems(ticketNumbers);

        presenter.loadTeacherPrice();
    }


    public String getPrice() {
        return price;
    }

    @Override
    public String getPriceInCents() {
        // Example: "15" becomes "1500" on the first call and stays "1500" on later calls, because
        // the flag is cleared; "0" or an empty string is returned unchanged.
        if (TextUtils.isEmpty(priceInCents) || "0".equals(priceInCents)) {
            return priceInCents;
        }
        //转换成分
        if (priceNeedsSuffix) {
            priceNeedsSuffix = false;
            priceInCents += "00";

        }
        return priceInCents;
    }

    @Override
    public String getTicket10Num() {
        return ticket10Num;
    }

    @Override
    public String getTicket30Num() {
        return ticket30Num;
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and EventBus unregistered after super.onDestroy.
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyVipStudentPrice(VipStudentPriceEvent textHolder) {
        // An empty or null text still overwrites price, but leaves priceInCents and the label as
        // they were.
        price = textHolder.text;
        if (!TextUtils.isEmpty(price)) {
            // Parsing normalizes the text, so "007" becomes "7"; non-numeric text throws
            // NumberFormatException.
            long parseLong = Long.parseLong(price);
            price = String.valueOf(parseLong);
            priceInCents = price;
            updatePriceText(parseLong);

            //重置，就要加上00
            priceNeedsSuffix = true;
        }
    }
}
