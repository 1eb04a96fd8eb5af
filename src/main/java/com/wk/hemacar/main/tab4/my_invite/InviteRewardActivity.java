package com.wk.hemacar.main.tab4.my_invite;

import com.wk.hemacar.h5.H5Activity;
import com.wk.hemacar.utils.Constants;

/**
 * 邀请有奖: the invitation page Constants.h5InviteReward, shown like any H5 page.
 */
public class InviteRewardActivity extends H5Activity {

    @Override
    protected void setOnCreateContentView() {
        // These are put on the intent ahead of the super call, so that call already sees them.
        getIntent().putExtra("title", "邀请有奖");
        getIntent().putExtra("url", Constants.h5InviteReward);
        super.setOnCreateContentView();
    }
}
