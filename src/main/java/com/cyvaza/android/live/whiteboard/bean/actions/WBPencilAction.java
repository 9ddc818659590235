/*
 * A freehand stroke action holding width, line type, color, the source screen size and up to 2048
 * points. It also keeps a playback cursor so a stroke can be replayed point by point. Points are
 * added with addPoint and read by index as two-element short arrays. progressBegin, progressInc
 * and progressOver step the cursor, and progress clamps it to the current point count. clone
 * builds a new stroke with the same GUID, attributes and points.
 */
package com.cyvaza.android.live.whiteboard.bean.actions;

import com.cyvaza.android.live.whiteboard.bean.protocol.WBdefines;

import java.util.Vector;

public class WBPencilAction extends WBDrawAction {
    public static final int MAX_PENCIL_POINT = 1024 * 2;

    // 线宽
    protected int width;

    protected int type;   // 线型

    // 线条的点
    protected Vector<WBdefines._RoomPoint> points;

    // 线条颜色
    protected int color;

    // 点数
    protected int pointCount;

    // 画图时使用
    protected int playProgress;

    // 画线的屏幕尺寸
    protected short screenWidth;
    protected short screenHeight;

    public WBPencilAction(){
        super();

        this.setActionType(WBDrawAction.DRAWACTION_TYPE_PENCIL);

        // Defaults are width 2, line type 0 and opaque black, with alpha ff.
        this.width        = 2;
        this.type        = 0;
        this.color        = 0xff000000;
        this.pointCount        = 0;
        this.points = new Vector<WBdefines._RoomPoint>();
    };

    public WBPencilAction(long uid  /* 用户ID */)
    {
        super(uid);

        this.setActionType(WBDrawAction.DRAWACTION_TYPE_PENCIL);

        this.width        = 2;
        this.type        = 0;
        this.color        = 0xff000000;
        this.pointCount        = 0;
        this.points = new Vector<WBdefines._RoomPoint>();
        this.genGUID(uid);
    }

    public int getWidth() { return this.width; }
    public int getType()  { return this.type; }
    public int getColor() { return this.color; }
    public short getScreenWidth() { return this.screenWidth; }
    public short getScreenHeight() { return this.screenHeight; }

    public void setWidth(int width) { this.width = width; }
    public void setType(int type)  {this.type =  type;}
    public void setColor(int color) {this.color = color;}
    public void setScreenWidth(short screenWidth) {this.screenWidth = screenWidth;}
    public void setScreenHeight(short screenHeight) {this.screenHeight = screenHeight;}

    public int getPointCount(){return this.pointCount;}
    public short[] getPoint(int idx) {
        short [] pt = null;
        // Returns null for an index outside 0 to pointCount-1; otherwise returns a fresh {x, y}
        // array.
        if(idx < 0 || idx >= this.pointCount) return pt;
        pt = new short[2];
        pt[0] = (short) this.points.get(idx).x;
        pt[1] = (short) this.points.get(idx).y;
        return pt;
    }
    public int addPoint(short x, short y)
    {
        // Once 2048 points are stored, further points are dropped and the unchanged count is
        // returned.
        if(this.pointCount >= MAX_PENCIL_POINT) return this.pointCount;
        WBdefines._RoomPoint point = new WBdefines._RoomPoint();
        point.x = x;
        point.y = y;
        this.points.add(point);
        this.pointCount++;
        return this.pointCount;
    }
    public void clearPoints()
    {
        if(this.points != null)
        {
            this.points.clear();

        }
        // pointCount is kept equal to the vector size by addPoint and by this reset.
        this.pointCount = 0;
    }

    public int progress() {
        // Clamping covers a cursor left past the end. For example, after clearPoints with
        // playProgress 10 and no points, this returns 0.
        if (this.playProgress > this.pointCount) this.playProgress = this.pointCount;
        return this.playProgress;
    }
    public void progressBegin() { this.playProgress = 0; }
    public void progressEnd() { this.playProgress = this.pointCount; }
    public void progressInc() {
        if (this.playProgress < this.pointCount) ++this.playProgress;
    }
    /**
     * Also true for an empty stroke, since 0 >= 0.
     */
    public boolean progressOver() { return ((this.playProgress >= this.pointCount) ? true : false); }

    @Override
    public WBDrawAction clone() {
        WBDrawAction ret = null;
        // Returns null unless the type is still pencil. The copy takes the GUID directly, so
        // setGUID's length limit is skipped, and its playback cursor starts at 0.
        if(this.getActionType() == WBDrawAction.DRAWACTION_TYPE_PENCIL)
        {
            WBPencilAction cpaction = new WBPencilAction();
            cpaction.GUID = this.getGUID();
            cpaction.setWidth(this.getWidth());
            cpaction.setType(this.getType());
            cpaction.setColor(this.getColor());
            cpaction.setScreenWidth(this.getScreenWidth());
            cpaction.setScreenHeight(this.getScreenHeight());
            for(int k=0; k<this.getPointCount();k++)
            {
                short[] posarr = this.getPoint(k);
                if(posarr != null) {
                    cpaction.addPoint(posarr[0], posarr[1]);
                }
            }
            ret = cpaction;
        }
        return ret;
    }
}
