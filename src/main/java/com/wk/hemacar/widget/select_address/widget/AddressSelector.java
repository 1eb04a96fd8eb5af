/*
 * Keeps the selection in parallel per-level arrays: levels holds the loaded items, selected the
 * chosen positions, loaded whether an answer has come, and tabIndex the level on screen, which the
 * adapter reads. A tap picks a row, clears every level below it and requests the next level.
 * load() shows that level at once and fills it when the answer arrives. An empty answer or a
 * street pick leads to finish(). updateTabs and notifyDataSetChanged follow each change to these
 * arrays so the tabs and rows match them.
 */
package com.wk.hemacar.widget.select_address.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.select_address.bean.City;
import com.wk.hemacar.widget.select_address.bean.County;
import com.wk.hemacar.widget.select_address.bean.Province;
import com.wk.hemacar.widget.select_address.bean.Street;
import com.wk.hemacar.widget.select_address.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Four-level address picker (province, city, county, street) as one view, see getView().
 * <p>
 * Each level is loaded from "/system/area" with the code of the item picked one level up as
 * parentId ("" for the provinces) and answers data[]{itemId, areaname}. A tab per chosen level
 * shows the chosen name and goes back to that level's list when tapped; the next level's tab
 * says "请选择". Picking an item whose level below comes back empty, or a street, ends the
 * selection: the listeners get the chosen items (null for levels not reached) and their
 * positions (-1 for levels not reached).
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    /** Asked to close the dialog that hosts the selector (the close button). */
    public interface OnDialogCloseListener {
        void dialogclose();
    }

    /** Gets the list positions of a finished selection. */
    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition);
    }

    private static final String TAG = "AddressSelector";
    /**
     * Appended to Constants.HTTP to form the address of every level request.
     */
    private static final String AREA_PATH = "api/system/area";
    private static final int INDEX_PROVINCE = 0;
    private static final int INDEX_CITY = 1;
    private static final int INDEX_COUNTY = 2;
    private static final int INDEX_STREET = 3;
    /**
     * LEVELS sizes every per-level array, and the INDEX_ constants index them.
     */
    private static final int LEVELS = 4;
    /**
     * Marks a level with nothing chosen. finish reports it as the position of every level not
     * reached.
     */
    private static final int INDEX_INVALID = -1;

    private final Context context;
    private final View view;
    private final TextView[] tabs = new TextView[LEVELS];
    private final View indicator;
    private final ListView listView;
    private final ProgressBar progressBar;
    private final AreaAdapter adapter = new AreaAdapter();

    /** Items of each level, as [code, name] pairs; empty while not loaded. */
    @SuppressWarnings("unchecked")
    private final List<String[]>[] levels = new List[LEVELS];
    /**
     * The chosen position in each level's list. It only means something together with the list it
     * indexes, which is why the readers check it against the list size.
     */
    private final int[] selected = {INDEX_INVALID, INDEX_INVALID, INDEX_INVALID, INDEX_INVALID};
    /** Whether the answer for each level has come (an empty answer means there is no such level). */
    private final boolean[] loaded = new boolean[LEVELS];
    /** Level whose list is shown. */
    private int tabIndex = INDEX_PROVINCE;
    /** Number of the request whose answer is still wanted; older answers are dropped. */
    private int requestSeq = 0;
    /**
     * Handle to the request in flight. It is cancelled when a new load starts, so at most one
     * level request runs from here.
     */
    private Callback.Cancelable pending;

    private OnAddressSelectedListener addressSelectedListener;
    private OnDialogCloseListener dialogCloseListener;
    private onSelectorAreaPositionListener areaPositionListener;

    /**
     * These hold resolved colour values, not resource ids; the setters below resolve the ids.
     */
    private int selectedColor;
    private int unSelectedColor;

    public AddressSelector(Context context) {
        this.context = context;
        for (int i = 0; i < LEVELS; i++) {
            levels[i] = new ArrayList<>();
        }
        selectedColor = ContextCompat.getColor(context, R.color.address_selector_selected);
        unSelectedColor = ContextCompat.getColor(context, R.color.address_selector_unselected);

        // Inflated without a parent; the host attaches getView() itself.
        view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        tabs[INDEX_PROVINCE] = (TextView) view.findViewById(R.id.textViewProvince);
        tabs[INDEX_CITY] = (TextView) view.findViewById(R.id.textViewCity);
        tabs[INDEX_COUNTY] = (TextView) view.findViewById(R.id.textViewCounty);
        tabs[INDEX_STREET] = (TextView) view.findViewById(R.id.textViewStreet);
        indicator = view.findViewById(R.id.indicator);
        listView = (ListView) view.findViewById(R.id.listView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        for (int i = 0; i < LEVELS; i++) {
            final int level = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab reopens its level's list from what is already loaded; no request is
                    // made.
                    showLevel(level);
                }
            });
        }
        view.findViewById(R.id.iv_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCloseListener != null) {
                    dialogCloseListener.dialogclose();
                }
            }
        });

        // Called first so only the province tab shows, with the choose prompt, while the province
        // list loads.
        updateTabs();
        load(INDEX_PROVINCE, "");
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.dialogCloseListener = listener;
    }

    public void setOnSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        this.areaPositionListener = listener;
    }

    /** Text size of the tabs, in sp. */
    public void setTextSize(float sp) {
        for (TextView tab : tabs) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /** Colour resource of the line under the current tab. */
    public void setIndicatorBackgroundColor(int colorRes) {
        indicator.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /** Colour resource of the current tab and of the chosen row. */
    public void setTextSelectedColor(int colorRes) {
        selectedColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
        // Redraws the rows so the chosen row takes the new colour.
        adapter.notifyDataSetChanged();
    }

    /** Colour resource of the other tabs and rows. */
    public void setTextUnSelectedColor(int colorRes) {
        unSelectedColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The tapped row always belongs to the list on screen, which is the one tabIndex names.
        int level = tabIndex;
        selected[level] = position;
        // everything below the changed level is chosen again
        for (int i = level + 1; i < LEVELS; i++) {
            selected[i] = INDEX_INVALID;
            loaded[i] = false;
            levels[i].clear();
        }
        adapter.notifyDataSetChanged();
        // The street is the last level, so picking one finishes without a request.
        if (level == INDEX_STREET) {
            finish();
        } else {
            // Column 0 of the pair is the code, and it becomes the next level's parentId. Example:
            // tapping the province at position 3 sends levels[0].get(3)[0].
            load(level + 1, levels[level].get(position)[0]);
        }
    }

    private void showLevel(int level) {
        tabIndex = level;
        updateTabs();
        adapter.notifyDataSetChanged();
        int sel = selected[level];
        // Scrolls to the chosen row, or to the top when nothing is chosen.
        listView.setSelection(sel == INDEX_INVALID ? 0 : sel);
    }

    private void updateTabs() {
        for (int i = 0; i < LEVELS; i++) {
            TextView tab = tabs[i];
            // a tab is shown for each chosen level and for the level below the last choice,
            // unless that level turned out to be empty
            boolean shown = i == 0 || selected[i - 1] != INDEX_INVALID && !(loaded[i] && levels[i].isEmpty());
            tab.setVisibility(shown ? View.VISIBLE : View.GONE);
            // The name shows only while the position lies inside the loaded list. A level being
            // reloaded has an empty list, so it falls back to the prompt.
            tab.setText(selected[i] == INDEX_INVALID || selected[i] >= levels[i].size()
                    ? context.getString(R.string.address_selector_choose) : levels[i].get(selected[i])[1]);
            tab.setTextColor(i == tabIndex ? selectedColor : unSelectedColor);
            // The current tab is disabled, so tapping it does nothing.
            tab.setEnabled(i != tabIndex);
        }
        moveIndicator();
    }

    private void moveIndicator() {
        // Posted so it runs after layout, when the tab's width and left edge are measured.
        indicator.post(new Runnable() {
            @Override
            public void run() {
                TextView tab = tabs[tabIndex];
                ViewGroup.LayoutParams lp = indicator.getLayoutParams();
                lp.width = tab.getWidth();
                indicator.setLayoutParams(lp);
                indicator.animate().translationX(tab.getLeft()).setDuration(200).start();
            }
        });
    }

    private void load(final int level, String parentId) {
        // Cancelling stops the old request. The requestSeq check below also drops any old answer
        // that still gets through.
        if (pending != null) {
            pending.cancel();
        }
        // Example: tapping two provinces quickly sends seq 1 and then 2. The answer for 1 finds
        // requestSeq at 2 and is ignored.
        final int seq = ++requestSeq;
        // The new level is shown before its answer arrives, as an empty list with the progress
        // bar.
        tabIndex = level;
        levels[level].clear();
        loaded[level] = false;
        updateTabs();
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams(Constants.HTTP + AREA_PATH);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addParameter("parentId", parentId);
        pending = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) {
                    return;
                }
                LogUtil.d(TAG, "area " + level + ": " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The keys for the status code and the error message come from string
                    // resources. A failed status shows the message and returns with the level
                    // still not loaded.
                    if (jsonObject.getInt(context.getString(R.string.code)) != Config.SUCCEEDS) {
                        Toast.makeText(context, jsonObject.optString(context.getString(R.string.errMsg)),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray data = jsonObject.optJSONArray("data");
                    // A missing data array is treated like an empty one.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject o = data.getJSONObject(i);
                        // Each item is stored as [code, name], and missing fields become "".
                        levels[level].add(new String[]{o.optString("itemId", ""), o.optString("areaname", "")});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure returns before the level is marked loaded.
                    return;
                }
                loaded[level] = true;
                // An empty province list is still shown, empty, instead of ending the selection.
                if (levels[level].isEmpty() && level > INDEX_PROVINCE) {
                    // nothing below the chosen item: the selection is complete
                    tabIndex = level - 1;
                    // The level is now loaded and empty, so updateTabs hides its tab and marks the
                    // last pick's tab as current.
                    updateTabs();
                    adapter.notifyDataSetChanged();
                    finish();
                    return;
                }
                showLevel(level);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error is only logged. The level stays unloaded, and onFinished hides the
                // progress bar.
                LogUtil.d(TAG, "area " + level + " failed: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Only the newest request hides the bar and clears pending, so an older one
                // finishing late cannot hide the bar for the newer request.
                if (seq == requestSeq) {
                    progressBar.setVisibility(View.GONE);
                    pending = null;
                }
            }
        });
    }

    /**
     * Builds a bean for each level with a valid pick and leaves the rest null. The position
     * listener is called before the address listener. Example: a province at 2 and a city at 5
     * whose county list came back empty report positions 2, 5, -1, -1 with a null county and
     * street.
     */
    private void finish() {
        Province province = null;
        City city = null;
        County county = null;
        Street street = null;
        String[] p = chosen(INDEX_PROVINCE);
        if (p != null) {
            province = new Province();
            province.code = p[0];
            province.name = p[1];
        }
        String[] c = chosen(INDEX_CITY);
        if (c != null) {
            city = new City();
            city.code = c[0];
            city.name = c[1];
        }
        String[] co = chosen(INDEX_COUNTY);
        if (co != null) {
            county = new County();
            county.code = co[0];
            county.name = co[1];
        }
        String[] s = chosen(INDEX_STREET);
        if (s != null) {
            street = new Street();
            street.code = s[0];
            street.name = s[1];
        }
        if (areaPositionListener != null) {
            areaPositionListener.selectorAreaPosition(selected[INDEX_PROVINCE], selected[INDEX_CITY],
                    selected[INDEX_COUNTY], selected[INDEX_STREET]);
        }
        if (addressSelectedListener != null) {
            addressSelectedListener.onAddressSelected(province, city, county, street);
        }
    }

    private String[] chosen(int level) {
        int sel = selected[level];
        // Uses the same range guard as the tab text, so a position without a loaded item counts as
        // not chosen.
        return sel == INDEX_INVALID || sel >= levels[level].size() ? null : levels[level].get(sel);
    }

    private class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter always shows the level in tabIndex, so changing tabIndex and notifying
            // switches the list.
            return levels[tabIndex].size();
        }

        @Override
        public String[] getItem(int position) {
            return levels[tabIndex].get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused, so every field is set again below for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_area_name);
            View check = convertView.findViewById(R.id.iv_area_check);
            // Only the row at the chosen position of the shown level gets the selected colour and
            // the check mark.
            boolean chosen = selected[tabIndex] == position;
            name.setText(getItem(position)[1]);
            name.setTextColor(chosen ? selectedColor : unSelectedColor);
            check.setVisibility(chosen ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
