/*
 * A demo screen that wires three text views to an address picker, a loading indicator and a
 * confirm dialog. The base class's hooks set the layout and keep the context, then look up the
 * views, then attach listeners; the listeners need the views found in initView. The bottom picker
 * dialog is built on the first tap on the area view and then reused. Its callbacks write the
 * chosen region codes and list positions into fields and close the dialog.
 */
package com.wk.hemacar.text;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.dialog.DelDialog;
import com.wk.hemacar.widget.select_address.bean.City;
import com.wk.hemacar.widget.select_address.bean.County;
import com.wk.hemacar.widget.select_address.bean.Province;
import com.wk.hemacar.widget.select_address.bean.Street;
import com.wk.hemacar.widget.select_address.utils.LogUtil;
import com.wk.hemacar.widget.select_address.widget.AddressSelector;
import com.wk.hemacar.widget.select_address.widget.BottomDialog;
import com.wk.hemacar.widget.select_address.widget.OnAddressSelectedListener;

public class TextFrameActivity extends BaseActivity implements View.OnClickListener,OnAddressSelectedListener,
        AddressSelector.OnDialogCloseListener,AddressSelector.onSelectorAreaPositionListener{

    /**
     * Assigned each time the warning view is tapped, replacing the previous dialog; the button
     * listeners below dismiss whatever this field holds.
     */
    DelDialog confirmDialog = null;
    private Context context;
    private TextView tv_selector_area,tv_dialoging,tv_warning;
    /**
     * Filled by onAddressSelected, where an empty string marks a level that came back null.
     */
    private String provinceCode,cityCode,countyCode,streetCode;
    /**
     * Filled by selectorAreaPosition with the picker's list indexes for each level.
     */
    private int provincePosition,cityPosition,countyPosition,streetPosition;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_text_frame);
        // Kept so the anonymous listeners in initClick can pass the activity as a Context.
        context = this;
        LogWk("onCreate");
    }

    @Override
    protected void initView() {
        LogWk("initView");
        tv_selector_area = findViewById(R.id.tv_selector_area);
        tv_dialoging = findViewById(R.id.tv_dialoging);
        tv_warning = findViewById(R.id.tv_warning);
    }

    @Override
    protected void initData() {
        LogWk("initData");
    }

    @Override
    protected void initClick() {
        LogWk("initClick");
        // The area view uses this activity's own onClick, while the other two views get inline
        // listeners.
        tv_selector_area.setOnClickListener(this);
        tv_dialoging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoad();
            }
        });
        tv_warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelDialog.Builder customBuilder = new DelDialog.Builder(context);
                customBuilder
                        .setPositiveListener(new DelDialog.Builder.ClickListener() {
                            @Override
                            public void click() {
                                ToastUtils.showShortToast(context,"确定");
                                // Reads the field rather than a local, because the dialog is only
                                // assigned after the builder chain; a click can only happen after
                                // show, so the field is set by then.
                                confirmDialog.dismiss();
                            }
                        })
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog = customBuilder.create();
                confirmDialog.show();
            }
        });
    }

    /**
     * Null until the area view is first tapped; after that, taps reopen this same instance instead
     * of building a new one.
     */
    private BottomDialog dialog;

    @Override
    public void onClick(View v) {
        if(dialog!=null){
            dialog.show();
        }else{
            // The activity registers itself for the selection, close and position callbacks, so
            // all of them come back to the methods below.
            dialog = new BottomDialog(this);
            dialog.setOnAddressSelectedListener(this);
            dialog.setDialogDismisListener(this);
            dialog.setTextSize(14);
            dialog.setIndicatorBackgroundColor(android.R.color.holo_red_dark);
            dialog.setTextSelectedColor(android.R.color.holo_red_dark);
            dialog.setTextUnSelectedColor(android.R.color.holo_red_dark);
            dialog.setSelectorAreaPositionListener(this);
            dialog.show();
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // A null level gives an empty code; for example, if county and street arrive null,
        // countyCode and streetCode both become "".
        provinceCode = (province == null ? "" : province.code);
        countyCode = (county == null ? "" : county.code);
        streetCode = (street == null ? "" : street.code);
        Log.d("数据", "省份id="+provinceCode);
        Log.d("数据", "城市id="+cityCode);
        Log.d("数据", "乡镇id="+countyCode);
        Log.d("数据", "街道id="+streetCode);
        Log.d("", "onAddressSelected: ");
        // Closes the picker once a selection has been delivered; the null check covers a callback
        // arriving before the dialog was created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void dialogclose() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition) {
        // The parameters shadow the fields, so this qualifier is what stores them.
        this.provincePosition = provincePosition;
        this.cityPosition = cityPosition;
        this.countyPosition = countyPosition;
        this.streetPosition = streetPosition;
        LogUtil.d("数据", "省份位置="+provincePosition);
        LogUtil.d("数据", "城市位置="+cityPosition);
        LogUtil.d("数据", "乡镇位置="+countyPosition);
        LogUtil.d("数据", "街道位置="+streetPosition);
    }
}
