/*
 * Type-0 whiteboard item for one stroke: line style, fill mode, color, brush width and height, and
 * up to 2048 points. Points live in a list beside a separate count; addPoint is the only method
 * here that adds to either, so the two stay in step. getPoint hands out a fresh short pair for
 * each point. A cursor held between 0 and the count lets a caller step through the points.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class StrokeData extends BoardItem {
    protected short brushWidth;
    protected short brushHeight;
    protected int cursor;
    protected int lineStyle;
    protected int fillMode;
    protected int color;
    protected int pointCount;
    protected List<Point> points;

    public StrokeData(){
        setType(0);
        lineStyle = 2;
        fillMode = 0;
        color = Color.BLACK;
        pointCount = 0;
        points = new ArrayList<Point>();
    }

    public StrokeData(long sender){
        super(sender);
        setType(0);
        lineStyle = 2;
        fillMode = 0;
        color = Color.BLACK;
        pointCount = 0;
        points = new ArrayList<Point>();
        generateTitle(sender);
    }

    public int addPoint(short x, short y){
        // Past 2048 points new ones are dropped silently and the unchanged count is returned.
        if (pointCount >= 2048){
            return pointCount;
        }
        Point p = new Point();
        p.x = x;
        p.y = y;
        points.add(p);
        ++pointCount;
        return pointCount;
    }

    public void setBrushWidth(short w){
        this.brushWidth = w;
    }

    public void setLineStyle(int t){
        this.lineStyle = t;
    }

    public void setBrushHeight(short h){
        this.brushHeight = h;
    }

    @Override
    public BoardItem copy(){
        // Returns null when setType has changed the type from 0.
        if (getType() != 0)
            return null;

        StrokeData obj = new StrokeData();
        // Assigns the field directly, so the title is copied without setTitle's trimming.
        obj.title = this.getTitle();
        obj.setLineStyle(this.getLineStyle());
        obj.setFillMode(this.getFillMode());
        obj.setColor(this.getColor());
        obj.setBrushWidth(this.getBrushWidth());
        obj.setBrushHeight(this.getBrushHeight());

        // Rebuilds points through addPoint, so the copy has its own list and the same count.
        for (int i = 0; i < this.getPointCount(); ++i){
            short[] p = this.getPoint(i);
            if (p != null){
                obj.addPoint(p[0], p[1]);
            }
        }

        return obj;
    }

    public void setFillMode(int t){
        this.fillMode = t;
    }

    @Override
    public Object clone(){
        return copy();
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setColor(int c){
        this.color = c;
    }

    public int getFillMode(){
        return fillMode;
    }

    public short[] getPoint(int i){
        if (i < 0 || i >= pointCount)
            return null;
        // Point holds ints, but every value came in as a short through addPoint, so the casts give
        // back the originals.
        short[] re =  new short[]{
                (short)this.points.get(i).x,
                (short)this.points.get(i).y};
        return re;
    }

    public int getColor(){
        return color;
    }

    public short getBrushWidth(){
        return brushWidth;
    }

    public short getBrushHeight(){
        return brushHeight;
    }

    public int getPointCount(){
        return pointCount;
    }

    public int getCursor(){
        // Clamps the cursor to the point count before returning it.
        if (cursor > pointCount){
            cursor = pointCount;
        }
        return cursor;
    }

    public void resetCursor(){
        cursor = 0;
    }

    public void seekEnd(){
        cursor = pointCount;
    }

    public void advanceCursor(){
        // Stops at the count, so isAtEnd stays true once the end is reached.
        if (cursor < pointCount) {
            ++cursor;
        }
    }

    public boolean isAtEnd(){
        return cursor >= pointCount;
    }
}
