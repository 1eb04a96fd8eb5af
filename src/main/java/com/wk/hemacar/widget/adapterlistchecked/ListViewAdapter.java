package com.wk.hemacar.widget.adapterlistchecked;

/**
 * 可勾选列表的适配器
 * <p>
 * The vehicle lists (DataActivityEng, DataActivityIng, MyCarFragment01) only declare a field of
 * this type and show their rows through MyAdaper, so it has no members of its own.
 */
public class ListViewAdapter {
}
