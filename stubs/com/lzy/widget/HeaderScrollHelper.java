// Stand-in for HeaderViewPager's HeaderScrollHelper (com.lzy.widget), which is not served here: only the member the
// app uses, the interface through which HeaderViewPager finds the view that scrolls inside the current page.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
