/*
 * Holds one payment's name, amount and mobile as strings, each null until set. amount is text, so
 * it must be parsed before arithmetic.
 */
package app.models;

public class PaymentModel {

    private String name;
    private String amount;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
