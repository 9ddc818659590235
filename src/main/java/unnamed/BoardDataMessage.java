/*
 * Carries one stroke as message type 100. parse reads, from a body whose header is already
 * removed, line style, fill mode, color, brush width and height, then a point count and that many
 * x/y short pairs. serialize writes the same fields in the same order after the 1100 code, a
 * patched length, type 100 and the text. The constructor taking a StrokeData stores a copy and
 * takes its title as the message text.
 */
package unnamed;

import com.cyvaza.android.live.whiteboard.bean.protocol.WBDataUtils;

//绘制数据
public class BoardDataMessage extends WhiteBoardMessage {

    /**
     * 绘制
     */
    protected StrokeData payload = new StrokeData();

    public BoardDataMessage(){
        type = 100;
    }

    public BoardDataMessage(StrokeData d){
        type = 100;
        // Copies so later edits to the caller's stroke do not change this message; copy returns
        // null for an item whose type is not 0.
        this.payload = (StrokeData)d.copy();
        this.setText(payload.getTitle());
    }

    public static WhiteBoardMessage parse(byte[] buf){

        if (buf == null)
            return null;

        int size = buf.length;
        // 20 bytes is the fixed part read below: three ints (12), two shorts (4) and the point
        // count (4).
        if (size < 20)
            return null;

        WhiteBoardMessage re = new BoardDataMessage();
        StrokeData data = (StrokeData)re.getPayload();

        WBDataUtils pack = new WBDataUtils(buf);
        //第二个, 线-填充
        data.setLineStyle(pack.readInt());
        //第三个, 填充模式
        data.setFillMode(pack.readInt());
        //第四个, 颜色
        data.setColor(pack.readInt());
        //第五个, 线宽
        data.setBrushWidth(pack.readShort());
        //第六个, 线高
        data.setBrushHeight(pack.readShort());
        //第七个, 坐标
        int count = pack.readInt();
        // Rejects the message when the bytes after the fixed part cannot hold count points of 4
        // bytes each; the long cast keeps a huge count from overflowing, e.g. size 36 leaves 16
        // bytes, enough for count 4 but not 5.
        if (size - 20 < (long) count * 2 * (Short.SIZE / Byte.SIZE)){
            re = null;
        }else {
            // Past 2048 points addPoint stores nothing, but both shorts are still read, so the
            // reader stays in step.
            for (int i = 0; i < count; ++i){
                data.addPoint(pack.readShort(), pack.readShort());
            }
        }
        return  re;
    }

    @Override
    public BoardItem getPayload(){
        return payload;
    }

    @Override
    public int getType(){
        return type;
    }

    public int getSize(){
        // Estimate checked against the 10240-byte buffer: one byte, four ints, the text, a fixed
        // 16, and 4 bytes per point.
        return 1 + 4 * Integer.SIZE / Byte.SIZE
                + text.length()
                + 16
                + payload.getPointCount() * 2 * Short.SIZE / Byte.SIZE;
    }

    @Override
    public byte[] serialize(){
        StrokeData d = (StrokeData) this.getPayload();
        if (d == null){
            return null;
        }

        if (this.getSize() > 10240){
            return  null;
        }

        byte[] buf = new byte[10240];
        WBDataUtils pack = new WBDataUtils(buf);

        int sizePos = 0;
        pack.writeInt(1100);

        sizePos = pack.getDataptr();
        pack.writeInt(0);

        pack.writeInt(100);
        pack.writeString(text);

        //第二个, 线型
        pack.writeInt(d.getLineStyle());
        //第三个, 填充模式
        pack.writeInt(d.getFillMode());
        //第四个, 颜色
        pack.writeInt(d.getColor());
        //第五个, 宽
        pack.writeShort(d.getBrushWidth());
        //第六个, 高
        pack.writeShort(d.getBrushHeight());
        //第七个, 坐标
        pack.writeInt(d.getPointCount());
        // Points go out in index order, x then y, matching how parse reads them.
        for (int i = 0; i < d.getPointCount(); ++i){
            short[] xy = d.getPoint(i);
            pack.writeShort(xy[0]);
            pack.writeShort(xy[1]);
        }

        int size = pack.getDataptr();
        pack.setDataptr(sizePos);
        // Writes the byte count that follows the length field back over its 0 placeholder.
        pack.writeInt(size - sizePos - Integer.SIZE / Byte.SIZE);

        byte[] re = new byte[size];
        System.arraycopy(buf, 0, re, 0, size);
        return re;
    }
}
