/*
 * Holds one redeem record as five strings, each null until set. amount, date and status stay as
 * text. Callers compare status as a string and parse amount or date before using them as numbers
 * or times.
 */
package app.models;

public class RedeemModel {

    private String id;
    private String amount;
    private String number;
    private String date;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
