/*
 * Holds a log message together with one of three XcLogType values (app, sdk, appAndsdk). Both
 * values are set only by the constructor and have no setters.
 */
package com.cyvaza.android.live.im.utils.xclog;

public class XcLogInfo {

    public enum XcLogType {
        app,
        sdk,
        appAndsdk,
    }

    private String message;
    private XcLogType type;

    public XcLogInfo(String str, XcLogType type){
        this.message = str;
        this.type = type;
    }

    public String getMessage(){
        return message;
    }

    public XcLogType getType(){
        return type;
    }
}
