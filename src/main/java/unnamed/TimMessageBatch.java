/*
 * Immutable holder that keeps the caller's TIMMessage list reference without copying it.
 */
package unnamed;

import com.tencent.TIMMessage;

import java.util.List;

public class TimMessageBatch {
    public final List<TIMMessage> messages;

    public TimMessageBatch(List<TIMMessage> messages) {
        this.messages = messages;
    }

}
