/*
 * Shows a fixed table of languages as a selectable list, marking the entry whose code matches the
 * language in the server settings. When the user picks one, it uploads the new code and applies it
 * across the app. attachView must run before loadLanguages or selectLanguage, because it creates
 * the UserCenterApi that both use. detach clears the view, so later callbacks in selectLanguage
 * skip UI work. After a successful upload the code is saved under "language" in prefs and passed
 * to AppHelper, every activity on the CoreActivity stack is asked to recreate, and the screen
 * finishes.
 */
package unnamed;

import com.cyvaza.android.core.CoreActivity;

import java.util.ArrayList;
import java.util.List;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class LanguagePresenter {

    private LanguageView view;
    private UserCenterApi model;
    /**
     * Rows of {display name, language code}. Index 1 is compared against the server's language
     * value and index 0 is the text shown.
     */
    private String[][] languages;

    public LanguagePresenter(){
        languages = new String[][]{{"English","en"},{"简体中文","zh-Hans"},{"繁體中文","zh-Hant"}};
    }

    public void detach() {
        view = null;
    }

    public void selectLanguage(int position) {
        List<LanguageItem> languageItems = view.getLanguages();
        // Clears every item's flag before setting one, so exactly one item, the one at position,
        // ends up selected. position must be a valid index into the view's list.
        for (int i = 0; i < languageItems.size(); i++) {
            languageItems.get(i).setIsSelected(false);
        }
        LanguageItem item = languageItems.get(position);
        item.setIsSelected(true);
        // The check mark changes before the upload. On failure the new selection stays on screen,
        // but prefs and AppHelper keep the old language.
        view.notifyDataChanged();
        final String code = item.getCode();
        model.setLanguage(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void result) {
                        PrefsUtil.putString2("language", code);
                        AppHelper.setLanguage(code);
                        // requestRecreate goes to each activity on the stack, not only the current
                        // screen.
                        for (CoreActivity activity : CoreActivity.getActivityStack()) {
                            activity.requestRecreate();
                        }
                        if (view != null) {
                            view.finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.error("上传语言失败：" + error.toString());
                        if (view != null) {
                            view.showLongToast("上传语言失败，请检查网络");
                        }
                    }
                });
    }

    public void attachView(LanguageView languageView) {
        this.view = languageView;
        this.model = new UserCenterApi();
    }

    public void loadLanguages() {
        model.getSettings()
                .compose(view.bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NotifySettings>() {
                    @Override
                    public void call(NotifySettings result) {
                        if(result!=null){
                            List<LanguageItem> list = new ArrayList<>();
                            for (int i = 0; i < languages.length; i++) {
                                // An item is selected only when its code equals result.language.
                                // For example, "zh-Hant" selects only the third row. If no code
                                // matches, the list is shown with nothing selected.
                                if(languages[i][1].equals(result.language)){
                                    list.add(new LanguageItem(languages[i][0], true,languages[i][1]));
                                }else{
                                    list.add(new LanguageItem(languages[i][0], false,languages[i][1]));
                                }
                            }
                            view.showLanguages(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Logger.error("获取设置失败：" + error.toString());
                        view.showLongToast("获取设置失败，请检查网络");
                    }
                });
    }

}
