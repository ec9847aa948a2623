/*
 * Plain holder for one app item with eleven fields. All but status are strings, so coins, amount,
 * timerSeconds and dailyCoins arrive as text and must be parsed before any arithmetic. status is
 * an int and starts at 0 rather than null. Nothing is validated or converted on set.
 */
package app.models;

public class EarnApp {

    private String id;
    private String name;
    private String description;
    private String imageUrl;
    private String appUrl;
    private String packageName;
    /**
     * The only primitive field. Until setStatus is called it reads 0, which callers can't tell
     * apart from a stored 0.
     */
    private int status;
    private String coins;
    private String amount;
    /**
     * Seconds kept as text, for example "30". A caller needs Integer.parseInt before using it as a
     * number, and that throws on non-numeric text.
     */
    private String timerSeconds;
    private String dailyCoins;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTimerSeconds() {
        return timerSeconds;
    }

    public void setTimerSeconds(String timerSeconds) {
        this.timerSeconds = timerSeconds;
    }

    public String getDailyCoins() {
        return dailyCoins;
    }

    public void setDailyCoins(String dailyCoins) {
        this.dailyCoins = dailyCoins;
    }
}
