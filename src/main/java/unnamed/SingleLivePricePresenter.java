/*
 * Edits the single-live unit price in whole units, while CurrentUser and the server hold it in
 * hundredths. The stored value is divided by 100 for display, and the entered value is multiplied
 * by 100 for saving. loadPriceRange fills the field from CurrentUser and fetches the min and max
 * for the user's grade, which savePrice then checks against. attachView must come first because it
 * creates the UserCenterApi.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvaza.android.live.R;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class SingleLivePricePresenter {

    private PriceSettingsView view;
    private UserCenterApi model;

    /**
     * Whole-unit bounds from the grade config. Both stay 0 until loadPriceRange succeeds, so until
     * then only a price of 0 passes the range check.
     */
    private int minPrice;
    private int maxPrice;

    public void detach() {
        view = null;
    }

    public void attachView(PriceSettingsView view) {
        this.view = view;
        model = new UserCenterApi();
    }

    public void loadPriceRange() {
        int singliveUnitPrice = CurrentUser.getSingleliveUnitPrice();
        if (singliveUnitPrice != -1) {
            // Integer division drops the remainder: a stored 1250 shows as "12". A stored -1 means
            // no price and leaves the field untouched.
            String inputText = String.valueOf(singliveUnitPrice / 100);
            view.setPrice(inputText);
            view.setCursorPosition(inputText.length());
        }
        model.loadGradeConfig(CurrentUser.getUserGrade())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<GradeConfig>() {
                    @Override
                    public void call(GradeConfig result) {
                        if (result != null) {
                            maxPrice = result.singlelive_max_price / 100;
                            minPrice = result.singlelive_min_price / 100;
                            view.setHint(minPrice+"-"+ maxPrice);
                            // Max length is the digit count of maxPrice; for example, a max of 500
                            // allows 3 digits.
                            view.setMaxLength(String.valueOf(maxPrice).length());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.error("获取等级收费范围信息失败：" + error.toString());
                    }
                });

    }

    public void savePrice() {
        final String priceText = view.getPrice();
        if (!TextUtils.isEmpty(priceText)) {
            final Integer price = Integer.valueOf(priceText);
            // Both bounds are inclusive. With a range of 10-500, both 10 and 500 are saved, while
            // 501 shows the over-limit toast.
            if (price < minPrice || price > maxPrice) {
                view.showToast(R.string.live_coin_over_allow);
            } else {
                view.showDefaultLoading();
                model.setSingleliveUnitPrice(price * 100)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void result) {
                                // The price is written to CurrentUser before the view check, so it
                                // is kept even if the screen was detached. The result extra
                                // carries the text as typed, not the hundredths value.
                                CurrentUser.setSingleliveUnitPrice(price * 100);
                                if (view == null) {
                                    return;
                                }
                                view.dismissLoading();
                                Intent intent = new Intent();
                                intent.putExtra("price", priceText);
                                view.setResult(Activity.RESULT_OK, intent);
                                view.finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                Logger.error("修改价格失败：" + error.toString());
                                if (view == null) {
                                    return;
                                }
                                view.dismissLoading();
                                view.showToast(R.string.live_modify_the_price_failed);
                            }
                        });
            }
        } else {
            view.showToast(R.string.live_please_input_correct_coin);
        }
    }
}
