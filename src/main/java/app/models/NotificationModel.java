/*
 * Holds one notification's id, content and date as strings, each null until set. The date is kept
 * as text.
 */
package app.models;

public class NotificationModel {

    private String id;
    private String content;
    private String date;

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
