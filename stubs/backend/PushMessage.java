// Backend stand-in: one push message kept for a user.
package backend;

public class PushMessage {

    public final long id;
    public final String title;
    public final String content;
    public final long createTime;

    public PushMessage(long id, String title, String content, long createTime) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
    }
}
