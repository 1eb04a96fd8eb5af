/*
 * Holds a flat set of eight string properties plus one nested TwoClass object, each with a plain
 * getter and setter. The setters do no checks or conversions, so every getter returns exactly what
 * was last set, null included, and null before any set. The fields are package-private, so code in
 * the same package can also read or write them directly and skip the accessors.
 */
package com.wk.hemacar.widget.carband_city.adapter;

public class OneClass {

    /**
     * Package-private, not private, so same-package code can use these fields without the setters.
     */
    String belongType;
    String createDate;
    String higherType;
    String iconUrl;
    String id;
    String isDelete;
    String msgtypeName;
    String msgtypeCode;

    /**
     * Returns the nested object as stored, which is null until setTwoClass is called.
     */
    public TwoClass getTwoClass() {
        return twoClass;
    }

    public void setTwoClass(TwoClass twoClass) {
        this.twoClass = twoClass;
    }

    /**
     * Declared after its accessors; the position has no effect on how Java initialises or accesses
     * it.
     */
    TwoClass twoClass;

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
