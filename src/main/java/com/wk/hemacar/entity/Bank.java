/*
 * Plain holder of one bank card's fields, all kept as Strings. The getters and setters store and
 * return the values unchanged, with no checks or conversion.
 */
package com.wk.hemacar.entity;

/**
 * 银行卡: one card of the wallet, as listed by the bank-card screens.
 */
public class Bank {

    private String id;    //itemId
    /**
     * As a String, the card number keeps any leading zeros and is never treated as a number.
     */
    private String bankCard;    //卡号 (account)
    private String bankName;    //银行名称
    private String bankNameId;    //银行id
    /**
     * The setter and getter keep this exact spelling, bankuserName.
     */
    private String bankuserName;    //持卡人 (accountName)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNameId() {
        return bankNameId;
    }

    public void setBankNameId(String bankNameId) {
        this.bankNameId = bankNameId;
    }

    public String getBankuserName() {
        return bankuserName;
    }

    public void setBankuserName(String bankuserName) {
        this.bankuserName = bankuserName;
    }
}
