/*
 * Holds one element of the "all offers" array; AllOffersFragment fills it and hands the list to
 * OfferPostAltAdapter. Every field is a string copied as given and is null until set.
 */
package app.models;

public class OfferPostModel {

    private String id;
    /**
     * Filled from the title key.
     */
    private String name;
    private String image;
    /**
     * Filled from the element's description key.
     */
    private String details;
    /**
     * Holds the actual_amount text, while amount holds offer_amount.
     */
    private String offerDetail;
    private String amount;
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

    public String getOfferDetail() {
        return offerDetail;
    }

    public void setOfferDetail(String offerDetail) {
        this.offerDetail = offerDetail;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
