/*
 * Chat text payload: a type string plus a body holding a numeric code and the content.
 */
package unnamed;

public class ChatText {
    public String type;
    public TextBody text;

    public static class TextBody{
        public int code;
        public String content;

        public TextBody(int code, String content) {
            this.code = code;
            this.content = content;
        }
    }
}
