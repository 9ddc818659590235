package unnamed;

import com.cyvaza.android.live.whiteboard.bean.protocol.WBDataUtils;

/**
 * The whiteboard packet framing: every packet starts with a header of two ints, the protocol code
 * (1100 for board data) and the number of bytes that follow.
 */
public class RoomProtocol {

    public static class Header {
        private static final int SIZE = 8;

        public final int code;
        public final int length;

        public Header(byte[] data) {
            WBDataUtils pack = new WBDataUtils(data);
            code = pack.readInt();
            length = pack.readInt();
        }

        public static boolean isValid(byte[] data) {
            return data != null && data.length >= SIZE;
        }

        /**
         * True when the body is as long as the header says.
         */
        public static boolean isComplete(byte[] data) {
            return isValid(data) && new Header(data).length <= data.length - SIZE;
        }

        public static int headerSize() {
            return SIZE;
        }
    }
}
