package com.wk.hemacar.widget.dialog;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list picker over School items (schools, enum values, banks, areas): each row shows the
 * item's name, and the reported position indexes the list that was passed in.
 */
public class SelectSchoolDialog extends SelectDialog {

    /**
     * This adds no methods; it only lets callers name the listener through this class.
     */
    public interface SelectDialogListener extends SelectDialog.SelectDialogListener {
    }

    public SelectSchoolDialog(Activity activity, int theme, SelectDialogListener listener, ArrayList<School> list) {
        super(activity, theme, listener, namesOf(list));
    }

    private static List<String> namesOf(ArrayList<School> list) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (School school : list) {
                // A null name becomes an empty row rather than being skipped, so row positions
                // keep matching the indexes of the passed list.
                names.add(school.getName() == null ? "" : school.getName());
            }
        }
        return names;
    }
}
