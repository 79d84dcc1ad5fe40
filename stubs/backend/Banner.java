// Backend stand-in: one home-page banner (image, the page it opens, title).
package backend;

public class Banner {

    public final int id;
    public final String title;
    /** The image shown; a path on this server or a full URL. */
    public final String imgPath;
    /** The page a tap opens; a path on this server or a full URL. */
    public final String imgUrl;
    public final long createTime;

    public Banner(int id, String title, String imgPath, String imgUrl) {
        this.id = id;
        this.title = title;
        this.imgPath = imgPath;
        this.imgUrl = imgUrl;
        this.createTime = System.currentTimeMillis();
    }
}
