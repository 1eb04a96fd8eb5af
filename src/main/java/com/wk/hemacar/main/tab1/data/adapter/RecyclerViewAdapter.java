package com.wk.hemacar.main.tab1.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.wk.hemacar.R;
import com.wk.hemacar.main.tab1.data.activity.NewsDetailActivity;
import com.wk.hemacar.entity.News;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表适配器
 * <p>
 * One row per news item: picture, title, summary, source and publish time. Tapping a row opens
 * the news detail page with the item's id. The adapter keeps its own list: addAllData adds the
 * items it does not hold yet (the fragments pass their whole accumulated list after each page),
 * clearData empties it.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.NewsHolder> {


    /**
     * Only this context inflates the rows and starts the detail page, so it must be able to start
     * activities.
     */
    private Context mContext;
    private List<News> dataList = new ArrayList<>();

    public RecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    /** 添加数据: appends the items of list that are not shown yet, in their order. */
    public void addAllData(List<News> list) {
        if (list == null) {
            return;
        }
        for (News news : list) {
            // contains() goes by News.equals, so "already shown" means whatever equality News
            // defines. Each call scans the whole list once per incoming item.
            if (!dataList.contains(news)) {
                dataList.add(news);
            }
        }
        // Redraws every row, even when no new item was added.
        notifyDataSetChanged();
    }

    /** 清空数据; the caller refreshes the list. */
    public void clearData() {
        // No notify here: rows on screen stay until notifyDataSetChanged runs, for example in the
        // next addAllData.
        dataList.clear();
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_news_data, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        // Final so the click listener keeps this bind's item. A recycled holder gets a new
        // listener when it is bound again.
        final News news = dataList.get(position);
        holder.title.setText(news.getTitle());
        holder.remark.setText(news.getRemark());
        holder.source.setText(news.getSource());
        holder.time.setText(news.getPublishTime());
        // The image path is always taken as relative to Constants.HTTPIMG. CenterCrop runs before
        // the rounding, so the corners are cut from the cropped picture.
        Glide.with(mContext).load(Constants.HTTPIMG + news.getImgUrl())
                .placeholder(R.drawable.bg_image_placeholder).error(R.drawable.bg_image_placeholder)
                .transform(new CenterCrop(mContext), new ViewHolder.GlideRoundTransform(mContext))
                .into(holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, NewsDetailActivity.class);
                // The detail page gets only the news id, under the key "id".
                intent.putExtra("id", news.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class NewsHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView remark;
        TextView source;
        TextView time;

        NewsHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.news_img);
            title = (TextView) itemView.findViewById(R.id.news_title);
            remark = (TextView) itemView.findViewById(R.id.news_remark);
            source = (TextView) itemView.findViewById(R.id.news_source);
            time = (TextView) itemView.findViewById(R.id.news_time);
        }
    }
}
