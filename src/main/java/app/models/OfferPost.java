/*
 * Holds one element of the "producer sale offer" array; ProducerSaleFragment fills it and hands
 * the list to OfferPostAdapter2. All seven fields are strings copied as given, so both prices stay
 * as text.
 */
package app.models;

public class OfferPost {

    private String id;
    private String name;
    /**
     * Filled from the element's image key.
     */
    private String image;
    private String details;
    private String appUrl;
    /**
     * Filled from actual_amount. amount, below, holds offer_amount, so the two prices sit side by
     * side.
     */
    private String originalAmount;
    private String amount;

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

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
