/*
 * Abstract base that joins BaseFragment with HeaderScrollHelper's scrollable-container contract,
 * which subclasses implement.
 */
package com.wk.hemacar.main.tab4.personal;

import com.lzy.widget.HeaderScrollHelper;
import com.wk.hemacar.base.BaseFragment;

public  abstract class HeaderViewPagerFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
}
