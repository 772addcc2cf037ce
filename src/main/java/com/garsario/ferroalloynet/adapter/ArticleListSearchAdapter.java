/*
 * Shows search-result articles as a RecyclerView of title and date rows, reusing the row layout
 * and view holder of MyRecyclerViewAdapter. Each bind fills the row from datas at that position
 * and attaches a tap handler. The handler opens ArticleContentActivity with the article id and
 * channel label as extras. The launch goes through the application context obtained from Global
 * rather than the constructor's context.
 */
package com.garsario.ferroalloynet.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.activity.ArticleContentActivity;
import com.garsario.ferroalloynet.entity.ArticleSearchListInfo;

import java.util.List;

/**
 * 搜索文章列表
 */

public class ArticleListSearchAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
    /**
     * Public and read in place by size and position. It must be non-null before the RecyclerView
     * asks for a count, and a caller that changes it must notify the adapter so rows rebind.
     */
    public List<ArticleSearchListInfo> datas = null;

    private Context context;
    private Global global = Global.getInstance();

    public ArticleListSearchAdapter(Context context, List<ArticleSearchListInfo> data) {
        this.datas = data;
        this.context = context;
    }

    @NonNull
    @Override
    public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_recyclerview_item,parent,false);
        return new MyRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecyclerViewAdapter.ViewHolder holder, final int position) {

        holder.mTextView.setText(datas.get(position).getArticleTitle());
        holder.mTextDate.setText(datas.get(position).getArticlePublishDate());

        // The handler reads datas at the position captured at bind time, so the row must be
        // rebound after the list changes for the extras to match the visible title.
        holder.articleClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到文章内容页面
                Intent intent = new Intent(context, ArticleContentActivity.class);
                intent.putExtra("contentid", datas.get(position).getArticleId());
                intent.putExtra("channelCode", datas.get(position).getArticleChannelLabel());
                // Started through the application context held by Global, not through the
                // adapter's own context, so it needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                global.getApplicationContext().startActivity(intent);
            }
        });
    }

    /**
     * Handing the payloads to the base class makes it fall back to the full two-argument bind, so
     * a partial update redraws the whole row.
     */
    @Override
    public void onBindViewHolder(MyRecyclerViewAdapter.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return datas.size();//记得返回
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTextView;
        TextView mTextDate;
        LinearLayout articleClickLayout;
        ViewHolder(View view){
            super(view);
            articleClickLayout = (LinearLayout)view.findViewById(R.id.articleClickLayout);
            mTextView = (TextView)view.findViewById(R.id.articleText);
            mTextDate = (TextView)view.findViewById(R.id.articleDate);
        }
    }
}
