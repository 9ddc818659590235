/*
 * Lets the user set a price through a presenter. onCreate binds the views, attaches the presenter,
 * asks it to load the price range, and wires the title bar's right action to save. The presenter
 * shapes the field through setPrice, setHint, setMaxLength and setCursorPosition, and reads the
 * entry back through getPrice. The presenter is detached in onDestroy.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import unnamed.PriceSettingsView;
import unnamed.SingleLivePricePresenter;

public class PriceActivity extends CoreActivity implements PriceSettingsView {
    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.et_price)
    EditText mEtPrice;
    private SingleLivePricePresenter presenter;

    private void initPresenter() {
        presenter = new SingleLivePricePresenter();
        presenter.attachView(this);
    }

    private void loadPrice() {
        // Loading the range is the only start-up request, so setting the initial text, hint,
        // length limit and cursor is left to the presenter's callbacks.
        presenter.loadPriceRange();
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.savePrice();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_price);
        ButterKnife.bind(this);
        initPresenter();
        loadPrice();
        initTitleBar();
    }

    @Override
    public void setCursorPosition(int cursorPosition) {
        // EditText.setSelection throws IndexOutOfBoundsException if the position is past the
        // current text length. The presenter should therefore call this after setPrice, with a
        // value from 0 to the text length.
        mEtPrice.setSelection(cursorPosition);
    }

    @Override
    public void setMaxLength(int maxLength) {
        // Any filters already on the field are replaced by a single length cap. With maxLength 4,
        // at most four characters can be entered. Text already in the field is not shortened, so
        // the order of this call relative to setPrice matters.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        mEtPrice.setFilters(filters);
    }

    @Override
    public void setPrice(String price) {
        mEtPrice.setText(price);
    }

    @Override
    public void setHint(String hint) {
        mEtPrice.setHint(hint);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getPrice() {
        // The entry is trimmed, so " 25 " reads as "25". An empty field gives an empty string, and
        // parsing or range checks are left to the presenter.
        return mEtPrice.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
