/*
 * Holds one video entry as five strings, each null until set. url and image are kept as given with
 * no check of form. coin is text, so it needs parsing before arithmetic.
 */
package app.models;

public class VideoItem {

    private String id;
    private String title;
    private String url;
    private String image;
    private String coin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
