/*
 * Plain holder of six strings for one game entry. Each starts null and is returned exactly as
 * stored. coins is text, so it must be parsed before use in arithmetic.
 */
package app.models;

public class GameItem {

    private String id;
    private String name;
    private String coins;
    private String imageUrl;
    private String description;
    /**
     * Kept as given; nothing here checks that it is a well-formed link.
     */
    private String appUrl;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
