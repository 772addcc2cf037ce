/*
 * Fills the nested ListView inside each expanded menu group with one text row per sub-channel,
 * labelled by series name. A tap routes on the entry's channel name. "Company" opens the company
 * list through MainActivity with the series code, and any other value opens an article list with
 * the series name, code and channel name. The context must be a MainActivity for those casts to
 * succeed.
 */
package com.garsario.ferroalloynet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.activity.MainActivity;
import com.garsario.ferroalloynet.entity.LeftMenuFatherChannelChild;

import java.util.ArrayList;
import java.util.List;

public class ChildExpandItemListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty initial list is replaced by the constructor argument, which must be non-null since
     * getCount reads its size.
     */
    private List<LeftMenuFatherChannelChild> leftMenuFatherChannelChildList = new ArrayList<LeftMenuFatherChannelChild>();

    public ChildExpandItemListViewAdapter(Context context, List<LeftMenuFatherChannelChild> leftMenuFatherChannelChildList) {
        this.context = context;
        this.leftMenuFatherChannelChildList = leftMenuFatherChannelChildList;

    }

    @Override
    public int getCount() {
        return this.leftMenuFatherChannelChildList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.leftMenuFatherChannelChildList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder itemViewHolder = null;
        if(convertView==null){
            itemViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_child_product_layout, null);
            itemViewHolder.productName = (TextView) convertView.findViewById(R.id.productName);
            convertView.setTag(itemViewHolder);
        }else {
            itemViewHolder = (ViewHolder) convertView.getTag();
        }
        itemViewHolder.productName.setText(this.leftMenuFatherChannelChildList.get(position).getSeriesName());
        // The listener is set again on each call, so a recycled row acts on the position it now
        // shows. getChannelName must be non-null or the equals call throws.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(leftMenuFatherChannelChildList.get(position).getChannelName().equals("Company")){
                    ((MainActivity)context).goToCompanyListActivity(false,leftMenuFatherChannelChildList.get(position).getSeriesCode());
                }
                else{
                    ((MainActivity)context).goToArticleListActivity(false, leftMenuFatherChannelChildList.get(position).getSeriesName(),leftMenuFatherChannelChildList.get(position).getSeriesCode(),leftMenuFatherChannelChildList.get(position).getChannelName());
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView productName;
    }
}
