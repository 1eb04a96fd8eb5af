package com.wk.hemacar.widget.setlect_city_abc_sidebar.bean;

/**
 * One row of a letter-indexed list (cities, brands): either a letter header (type 1, pys is the
 * letter) or an item (type 0, with code, name and pys initials). It is the City row of this
 * package with the item's code added and accessors for all four values.
 */
public class CityABC extends City {

    /**
     * Id of the item as the server sends it (city itemId, brand brandId). Headers leave it null.
     */
    public String code;

    /**
     * Null for header rows.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * name, pys and type are fields of City; these accessors read and write them directly.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPys() {
        return pys;
    }

    public void setPys(String pys) {
        this.pys = pys;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null fields print as "null".
     */
    @Override
    public String toString() {
        return "CityABC{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", pys='" + pys + '\'' +
                ", type=" + type +
                '}';
    }
}
