// Stand-in for HorizontalRefreshLayout's NiceRefreshHeader (xiao.free.horizontalrefreshlayout), which is not served
// here: only the member the app calls. A small centred label; HorizontalRefreshLayout sets its text as the drag
// goes on.
package xiao.free.horizontalrefreshlayout.refreshhead;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class NiceRefreshHeader extends TextView {

    public NiceRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setTextSize(12);
    }
}
