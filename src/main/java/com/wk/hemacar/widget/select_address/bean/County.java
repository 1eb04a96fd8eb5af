package com.wk.hemacar.widget.select_address.bean;

/**
 * 功能描述：区县 (one level of the address selector); code is its area code.
 */
public class County {
    /**
     * AddressSelector fills this from an area item: code from itemId, name from areaname.
     */
    public String code;
    public String name;
}
