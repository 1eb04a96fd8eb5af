// Stand-in for MarqueeView's SimpleMF (com.gongwen.marqueen), which is not served here: only the members the app
// calls. It turns each item of the data list into a one-line TextView for SimpleMarqueeView.
package com.gongwen.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleMF<E> {

    private final Context context;
    private final List<E> data = new ArrayList<>();

    public SimpleMF(Context context) {
        this.context = context;
    }

    public void setData(List<E> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
    }

    List<TextView> createViews() {
        List<TextView> views = new ArrayList<>();
        for (E item : data) {
            TextView tv = new TextView(context);
            tv.setText(String.valueOf(item));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            views.add(tv);
        }
        return views;
    }
}
