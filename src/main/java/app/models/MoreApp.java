/*
 * Plain holder of seven strings for one listed app, each null until set and returned as stored.
 * coins is text rather than a number. image holds whatever text was set, so anything loading it
 * must handle a missing value.
 */
package app.models;

public class MoreApp {

    private String id;
    private String name;
    private String coins;
    private String image;
    private String details;
    private String appUrl;
    /**
     * Kept as plain text; nothing here checks its form.
     */
    private String packageName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
