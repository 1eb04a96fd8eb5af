/*
 * Holds the same eight string properties as OneClass, each with a plain getter and setter, and can
 * be attached to a OneClass as its nested object. It has no child reference of its own, so the
 * nesting stops here. Values are stored and returned unchanged, with no validation and null as the
 * default.
 */
package com.wk.hemacar.widget.carband_city.adapter;

public class TwoClass {

    /**
     * Package-private, so classes in this package can read or write these fields without going
     * through the setters.
     */
    String belongType;
    String createDate;
    String higherType;
    String iconUrl;
    String id;
    String isDelete;
    String msgtypeName;
    String msgtypeCode;

    public String getBelongType() {
        return belongType;
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHigherType() {
        return higherType;
    }

    public void setHigherType(String higherType) {
        this.higherType = higherType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getMsgtypeName() {
        return msgtypeName;
    }

    public void setMsgtypeName(String msgtypeName) {
        this.msgtypeName = msgtypeName;
    }

    public String getMsgtypeCode() {
        return msgtypeCode;
    }

    public void setMsgtypeCode(String msgtypeCode) {
        this.msgtypeCode = msgtypeCode;
    }

}
