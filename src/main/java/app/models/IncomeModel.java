/*
 * Holds one income record as four strings (coins, type, date and typeFallback), each null until
 * set. The date stays as text, so any sorting or formatting needs the caller to parse it.
 */
package app.models;

public class IncomeModel {

    private String coins;
    private String type;
    private String date;
    private String typeFallback;

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTypeFallback() {
        return typeFallback;
    }

    public void setTypeFallback(String typeFallback) {
        this.typeFallback = typeFallback;
    }
}
