package com.wk.hemacar.widget.dialog;

/**
 * 选择项: one item of the pick lists (schools, car types, areas, colours ...): an id/code and
 * its label; datadata carries an extra value such as an image url.
 */
public class School {

    private String id;
    /**
     * The name may be null; SelectSchoolDialog shows a null name as an empty row.
     */
    private String name;
    /**
     * The pick lists never display this value; it travels with the item.
     */
    private String datadata;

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

    public String getDatadata() {
        return datadata;
    }

    public void setDatadata(String datadata) {
        this.datadata = datadata;
    }
}
