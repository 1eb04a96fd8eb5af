/*
 * Binds each user of a caller-supplied list to one card of a RecyclerViewPager and loads the
 * picture with Glide from Constants.HTTPIMG plus the user's image path. The click listener is set
 * at bind time. It reads the card's live adapter position and compares it with the pager's current
 * page, so the pager reference is needed both to choose what to do and to scroll. The list is held
 * by reference, not copied, so the caller's changes appear once the adapter is notified.
 */
package com.wk.hemacar.main.tab3.q1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.wk.hemacar.R;
import com.wk.hemacar.main.tab4.personal.PersonalActivity2;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.Constants;

import java.util.List;

/**
 * 一起过生日/我们是老乡的卡片
 * <p>
 * One page per user of the shared list: picture, nickname and signature. Tapping a card beside
 * the current one scrolls the pager to it; tapping the current card opens that user's page.
 */
public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.CardHolder> {


    private Context mContext;
    private Activity mActivity;
    /**
     * Asked for its current page and told to scroll on each click; card positions come from this
     * adapter, so it should be the pager that shows these cards.
     */
    private RecyclerViewPager mRecyclerView;
    /**
     * May be null, in which case getItemCount reports zero cards.
     */
    private List<User> mList;

    public LayoutAdapter(Context context, Activity activity, RecyclerViewPager recyclerView, List<User> list) {
        this.mContext = context;
        this.mActivity = activity;
        this.mRecyclerView = recyclerView;
        this.mList = list;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_year_user, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        final User user = mList.get(position);
        holder.name.setText(user.getUserNickname());
        holder.sign.setText(user.getUserAssinatura());
        Glide.with(mContext).load(Constants.HTTPIMG + user.getUserImg())
                .placeholder(R.drawable.bg_image_placeholder).error(R.drawable.bg_image_placeholder)
                .dontAnimate()
                .into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind, because the card may have moved
                // since. NO_POSITION means the card is no longer part of the data, and the tap is
                // then ignored.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: page 2 is shown and card 3 is tapped, so 3 != 2 and the pager scrolls
                // to card 3; a second tap on card 3 then opens the profile.
                if (clicked != mRecyclerView.getCurrentPosition()) {
                    mRecyclerView.smoothScrollToPosition(clicked);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, PersonalActivity2.class);
                    // The user is the one bound to this card, captured when the listener was set;
                    // phoneKey is always sent as the empty string.
                    intent.putExtra("userId", user.getUid());
                    intent.putExtra("phoneKey", "");
                    intent.putExtra("nickName", user.getUserNickname());
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView sign;

        CardHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.year_user_img);
            name = (TextView) itemView.findViewById(R.id.year_user_name);
            sign = (TextView) itemView.findViewById(R.id.year_user_sign);
        }
    }
}
