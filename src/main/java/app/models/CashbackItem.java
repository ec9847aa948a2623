/*
 * Holds one element of the "cashbacks" array as plain strings; CashbackFragment fills it and hands
 * the list to OfferPostAdapter. Every field starts null and keeps the text exactly as set; nothing
 * here checks or converts it.
 */
package app.models;

public class CashbackItem {

    private String id;
    private String name;
    /**
     * Filled from the element's image key.
     */
    private String imageUrl;
    /**
     * Filled from actual_amount, while amount takes offer_amount.
     */
    private String detailText;
    private String amount;
    private String description;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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
