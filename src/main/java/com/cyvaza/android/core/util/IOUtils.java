package com.cyvaza.android.core.util;

import java.io.Closeable;
import java.io.IOException;

/** 流相关的工具类 */
public abstract class IOUtils {

    /**
     * Closes a stream that may be null; a failure to close is ignored.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
