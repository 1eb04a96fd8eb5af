// Stand-in for turbo-recyclerview-helper's BaseViewHolder (cc.solart.turbo), which is not served here: only the
// members the app calls.
package cc.solart.turbo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
