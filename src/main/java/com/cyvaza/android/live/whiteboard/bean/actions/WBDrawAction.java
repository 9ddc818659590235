/*
 * Base class for whiteboard drawing actions. It holds an action type code and a string GUID.
 * genGUID builds the GUID from a user id, the current seconds and a wrapping serial number.
 * Subclasses supply clone.
 */
package com.cyvaza.android.live.whiteboard.bean.actions;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class WBDrawAction {
    public static final int	DRAWACTION_TYPE_PENCIL	=	0;	// 画笔
    public static final int	DRAWACTION_TYPE_RECT	=	1;	// 矩形
    public static final int	DRAWACTION_TYPE_ELLIPSE	=	2;	// 椭圆
    public static final int	DRAWACTION_TYPE_FILL	=	3;	// 填充
    public static final int DRAWACTION_TYPE_TEXT    =   4;  // 文字
    public static final int DRAWACTION_TYPE_BACK    =   10;  // 背面
    public static final int DRAWACTION_TYPE_FRONT   =   11;  // 正面
    protected int actionType;

    protected String GUID=new String();
    public static final int GUID_MAX_LEN = 48;
    /**
     * Shared by all instances. Each genGUID takes the current value, and the counter wraps to 0
     * once it passes 1000, so values 0 to 1000 appear.
     */
    public static int serialno = 0;
    public WBDrawAction(){
        this.GUID=String.format("");
    };
    public WBDrawAction(long uid  /* 用户ID */)
    {
        this.genGUID(uid);
    }
    public String getGUID(){
        return this.GUID;
    }
    public void setGUID(String GUID){
        // A value longer than 48 characters is cut to its first 47.
        if(GUID.length() > GUID_MAX_LEN)
        {
            this.GUID = GUID.substring(0,GUID_MAX_LEN-1);
        }
        else
        {
            this.GUID = GUID;
        }
    }

    public void setActionType(int actionType){
        this.actionType = actionType;
    }
    public int getActionType(){
        return this.actionType;
    }

    public void genGUID(long uid  /* 用户ID */)
    {
        this.GUID = "";
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = new Date();
            Date mydate = myFormatter.parse("1970-01-01 00:00:00");
            long now = (date.getTime() - mydate.getTime())/1000;
            // For uid 42 and serial 7 the result reads "42-<seconds>-7"; if parsing throws, GUID
            // stays empty and the serial is not advanced.
            this.GUID = String.format("%1$d-%2$d-%3$d",uid,now,serialno++);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        if(serialno > 1000)
        {
            serialno = 0 ;
        }
    }

    abstract public WBDrawAction clone();
}
