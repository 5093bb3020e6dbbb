package videostatus.scratch.spin.wpstatus.Model_cls;

import java.io.Serializable;

/**
 * Serializable pair of name and amount, both defaulting to empty strings. The mobile number, user
 * image and transaction id setters keep nothing.
 */
public class Record implements Serializable {

    String name="";
    String amount="";

    public Record() {
    }

    public void setMobileNumber(String mobileNumber) {
    }
    public void setUserImage(String userImage) {
    }
    public void setTransactionId(String transactionId) {

    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

}
