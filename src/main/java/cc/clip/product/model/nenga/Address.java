package cc.clip.product.model.nenga;

import java.io.Serializable;

/**
 * The sender of a New Year card and its greeting. It is kept in the app's settings (Configure) and
 * sent to the server, which renders the address and comment images of the card. Unset fields are
 * empty.
 */
public class Address implements Serializable {
    private String zipCode = "";
    private String address1 = "";
    private String address2 = "";
    private String name = "";
    private String tel = "";
    private String email = "";
    private String comment = "";

    public Address() {
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
