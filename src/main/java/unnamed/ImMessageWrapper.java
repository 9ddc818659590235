/*
 * Wraps a single IM message in a mutable public field.
 */
package unnamed;

import com.tencent.TIMMessage;

/**
 * <pre>
 * 描述：  IM消息的封装类
 * </pre>
 */
public class ImMessageWrapper {
    public TIMMessage message;

    public ImMessageWrapper(TIMMessage message) {
        this.message = message;
    }
}
