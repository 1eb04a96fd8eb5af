/*
 * Plain data holder with a getter and setter for each of its eight String fields and no other
 * logic. A field that was never set reads back as null, not as an empty string.
 */
package com.wk.hemacar.main.main_detection.addcar;

/**
 * 车主 / 服务商: an owner found by the add-car search, also a peripheral service provider.
 */
public class VehicleOwner {

    private String id;    //itemId
    private String name;
    private String idCard;    //身份证号
    private String contact;    //联系人
    private String contactMobile;    //联系电话
    private String address;    //地址
    private String areaNames;    //地区
    private String logUrl;    //logo

    /**
     * The setters do no checking or trimming, so whatever string a caller passes, including null
     * or "", comes back unchanged from the matching getter.
     */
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

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaNames() {
        return areaNames;
    }

    public void setAreaNames(String areaNames) {
        this.areaNames = areaNames;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }
}
