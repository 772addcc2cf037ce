/*
 * Shows articles as a RecyclerView of title and publish-date rows inflated from
 * my_recyclerview_item. Tapping a row opens ArticleContentActivity through the constructor's
 * context, passing the article id as "contentid" and the channel code as "channelCode". Its
 * ViewHolder is also used by ArticleListSearchAdapter, so the view ids it looks up must stay in
 * that shared layout.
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
import com.garsario.ferroalloynet.entity.ArticleListItemInfo;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    /**
     * Public and read in place. It must be non-null when the count is requested, and callers that
     * change it must notify the adapter.
     */
    public List<ArticleListItemInfo>datas = null;

    private Context context;
    private Global global = Global.getInstance();

    public MyRecyclerViewAdapter(Context context,List<ArticleListItemInfo> data){
        this.datas=data;
        this.context = context;
    }

    @NonNull
    @Override
    public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_recyclerview_item,parent,false);
        return new MyRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.mTextView.setText(datas.get(position).getTitle());
        holder.mTextDate.setText(datas.get(position).getPublishDate());

        // The position is captured at bind time, so the extras come from whichever item sat at
        // that index when the row was last bound.
        holder.articleClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到文章内容页面
                Intent intent = new Intent(context, ArticleContentActivity.class);
                intent.putExtra("contentid", datas.get(position).getId());
                intent.putExtra("channelCode", datas.get(position).getChannelCode());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return datas.size();//记得返回
    }

    /**
     * Looks up the three views once per inflated row, so each bind only sets text and the
     * listener. The casts require articleClickLayout to be a LinearLayout and the other two views
     * to be TextViews.
     */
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
