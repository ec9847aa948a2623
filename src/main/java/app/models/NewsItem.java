/*
 * Holds one news entry as five strings, each null until set and returned unchanged. addedDate is
 * text, so ordering entries by it compares characters, not dates, unless the caller parses it
 * first.
 */
package app.models;

public class NewsItem {

    private String id;
    /**
     * Holds text as given, with no check on its form.
     */
    private String image;
    private String title;
    private String description;
    private String addedDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }
}
