/*
 * Holds one member of a group as six strings, each null until set. status is text, not a number or
 * flag, so callers compare it as a string.
 */
package app.models;

public class GroupMember {

    private String id;
    private String name;
    private String mobile;
    /**
     * The spelling referedBy is used in both the field and its setter, so callers must match it.
     */
    private String referedBy;
    private String referralCode;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReferedBy(String referedBy) {
        this.referedBy = referedBy;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
