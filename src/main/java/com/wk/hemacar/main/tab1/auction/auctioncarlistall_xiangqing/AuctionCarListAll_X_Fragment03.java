/*
 * Shows a grid of School items, each cell with its name and the image from getDatadata, and opens
 * ImagePagerActivity when a cell is tapped. The list comes in through the constructor or
 * newInstance, and initData builds imageUrls from it in the same order, so a grid position is also
 * an index into imageUrls. initView must run before initData and initClick, since both use the
 * grid that initView looks up; getScrollableView hands out that same grid.
 */
package com.wk.hemacar.main.tab1.auction.auctioncarlistall_xiangqing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wk.hemacar.R;
import com.wk.hemacar.main.tab4.personal.HeaderViewPagerFragment;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.customview.MyGridView;
import com.wk.hemacar.widget.dialog.School;
import com.wk.hemacar.widget.picture_viewer.ImagePagerActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AuctionCarListAll_X_Fragment03 extends HeaderViewPagerFragment{
    private static final String TAG = "AuctionCarListAll_X_Fragment03";
    private MyGridView mLoadListView;

    /**
     * Starts as an empty list, so a fragment made with the no-argument constructor shows an empty
     * grid instead of failing in initData.
     */
    private ArrayList<School> list = new ArrayList<School>();
    /**
     * Holds one URL per list entry, in list order; the click handler sends the whole list with the
     * tapped position as the starting index.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    private MyAdaper<School> adaper = null;

    public AuctionCarListAll_X_Fragment03() {
    }
    public AuctionCarListAll_X_Fragment03(ArrayList<School> list) {
        // Keeps the caller's list object itself, so changes the caller makes before initData runs
        // show up in the grid.
        this.list = list;
    }
    public static AuctionCarListAll_X_Fragment03 newInstance(ArrayList<School> list) {
        return new AuctionCarListAll_X_Fragment03(list);
    }
    @Override
    protected void initView(View mRootView) {
        mLoadListView = (MyGridView) findViewById(R.id.mLoadListView);
    }

    @Override
    protected void initData() {
        // Fills imageUrls in the same order as the adapter's cells, which keeps grid positions and
        // URL indexes aligned.
        for (int i = 0; i < list.size(); i++) {
            imageUrls.add(list.get(i).getDatadata());
        }
        adaper = new MyAdaper<School>(list, R.layout.item_zuimei) {

            @Override
            public void bindView(ViewHolder holder, School obj, int position) {
                holder.setText(R.id.tv_userNickName,obj.getName());
                holder.setImageyuan(R.id.iv_CommodityImg, obj.getDatadata());
            }
        };
        mLoadListView.setAdapter(adaper);
    }

    @Override
    protected void initClick() {
        mLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // For example, tapping the third cell sends image_index 2 together with every URL,
                // so the viewer can page through all images starting at that one.
                Intent intent = new Intent(mActivity, ImagePagerActivity.class);
                intent.putExtra("image_urls", imageUrls);
                intent.putExtra("image_index", position);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_auction_car_list_all__x__fragment03;
    }

    @Override
    public View getScrollableView() {
        return mLoadListView;
    }
}
