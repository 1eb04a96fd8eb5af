package com.wk.hemacar.widget.setlect_city_abc_sidebar.adapter;

import android.content.Context;

import com.wk.hemacar.widget.abc_brand.ABCDAdapter;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.bean.CityABC;

import java.util.ArrayList;

/**
 * The city list of the A-Z picker. It is the brand list adapter as it is: headers (type 1) and
 * city rows (type 0), a click on a row reports its name and code, and getLetterPosition finds the
 * header of a letter.
 */
public class CityAdapter extends ABCDAdapter {

    /**
     * All behaviour comes from ABCDAdapter; this only passes the context and rows through. The
     * nested OnItemClickListener adds no methods of its own.
     */
    public CityAdapter(Context context, ArrayList<CityABC> data) {
        super(context, data);
    }

    /**
     * Same callback as the brand list: onItemClick(name, code).
     */
    public interface OnItemClickListener extends ABCDAdapter.OnItemClickListener {
    }
}
