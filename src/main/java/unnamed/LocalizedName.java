/*
 * Holds a name in simplified, traditional and code form plus a Language key, with a lombok
 * constructor taking all four in field order.
 */
package unnamed;

import android.text.TextUtils;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class LocalizedName {
    public String name;
    public String name_fanti;
    public String code;
    public String Language;

    public String getPickerViewText() {
        if (TextUtils.isEmpty(Language)) {
            throw new RuntimeException("语言设置错误") ;
        }
        // An empty or unknown Language throws instead of falling back to code.
        switch (Language) {
            case "zh_cn":
                return name;
            case "zh_hant":
                return name_fanti;
            case "en":
                return code;
            default:
                throw new RuntimeException("语言设置错误") ;
        }
    }
}
