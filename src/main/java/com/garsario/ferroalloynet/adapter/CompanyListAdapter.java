/*
 * Shows companies as a RecyclerView of name rows inflated from company_list_item. Tapping a row
 * opens CompanyInfoActivity with the company id and name as the extras "companyid" and
 * "companyName". The activity is started with the context passed to the constructor, so no
 * new-task flag is added.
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

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.activity.CompanyInfoActivity;
import com.garsario.ferroalloynet.entity.CompanyInfo;

import java.util.List;

/**
 * 企业列表数据绑定adapter
 */

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.ViewHolder> {
    /**
     * Must be non-null before the list asks for a count. The adapter reads it in place, so changes
     * need a notify call to rebind rows.
     */
    private List<CompanyInfo>datas = null;

    private Context context;


    public CompanyListAdapter(Context context, List<CompanyInfo> data){
        this.datas=data;
        this.context = context;
    }

    @NonNull
    @Override
    public CompanyListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_list_item,parent,false);
        return new CompanyListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.companyName.setText(datas.get(position).getName());

        // The handler looks up the company at the position fixed at bind time, so it matches the
        // row only while datas is unchanged since the last bind.
        holder.companyInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到企业信息页面
                Intent intent = new Intent(context, CompanyInfoActivity.class);
                intent.putExtra("companyid", datas.get(position).getCompanyId());
                intent.putExtra("companyName", datas.get(position).getName());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Handing the payloads to the base class makes it run the full bind, so a partial update
     * redraws both the name and the listener.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return datas.size();//记得返回
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView companyName;
        LinearLayout companyInfoLayout;
        ViewHolder(View view){
            super(view);
            companyName = (TextView)view.findViewById(R.id.companyName);
            companyInfoLayout = (LinearLayout)view.findViewById(R.id.companyInfoLayout);
        }
    }
}
