/*
 * Builds a two-level menu for an ExpandableListView from a list of parent channels. Each group row
 * shows its series name with a plus or minus indicator. It has exactly one child, whose view holds
 * a nested ListView filled by ChildExpandItemListViewAdapter with the group's sub-channels. Groups
 * whose channel name is "Report" hide the indicator and, when tapped, call the hosting
 * MainActivity directly to open an article list instead of expanding. The constructor's context
 * must be a MainActivity, because this adapter casts it and also passes it to the nested adapter,
 * which casts it too.
 */
package com.garsario.ferroalloynet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsario.ferroalloynet.Global;
import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.activity.MainActivity;
import com.garsario.ferroalloynet.entity.LeftMenuFatherChannel;
import com.garsario.ferroalloynet.entity.LeftMenuFatherChannelChild;

import java.util.ArrayList;
import java.util.List;

public class ChildExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The empty initial list is replaced by the constructor argument, so the adapter holds the
     * caller's own list, and its size is the group count.
     */
    private List<LeftMenuFatherChannel> parentList = new ArrayList<LeftMenuFatherChannel>();
    private Global global = Global.getInstance();

    /**
     * 父布局与子布局适配器的构造方法
     *
     * @param context    上下文
     * @param parentList 父类List
     */
    public ChildExpandAdapter(Context context, List<LeftMenuFatherChannel> parentList) {
        this.context = context;
        this.parentList = parentList;
    }

    @Override
    public int getGroupCount() {
        return this.parentList.size();
    }

    /**
     * 获取任意一个组的孩子数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child: a group's whole sub-channel list is drawn inside a single nested
        // ListView rather than as separate child rows.
        return 1;
    }

    /**
     * 根据组的位置得到组名
     */
    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    /**
     * 内容
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's entire sub-channel list, matching the single child reported above.
        // It may be null, a case getChildView handles.
        return parentList.get(groupPosition).getSubChannel();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 初始化父布局的布局
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder = null;
        if (convertView == null) {
            parentViewHolder = new ParentViewHolder();
            convertView = View.inflate(context, R.layout.fire_tab_child_group_item, null);
            parentViewHolder.parentTv = (TextView) convertView.findViewById(R.id.childGroupTV);
            parentViewHolder.parentIv = (ImageView) convertView.findViewById(R.id.iv_fire_tab_child_indicator);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }
        parentViewHolder.parentTv.setText(parentList.get(groupPosition).getSeriesName());
        // getChannelName must be non-null here, since equals is called on it. The Report row's own
        // click listener takes the tap, so the list does not expand it.
        if (parentList.get(groupPosition).getChannelName().equals("Report")) {
            parentViewHolder.parentIv.setVisibility(View.GONE);
            //研究报告
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) context).goToArticleListActivity(false, parentList.get(groupPosition).getSeriesName(), parentList.get(groupPosition).getSeriesCode(), parentList.get(groupPosition).getChannelName());
                }
            });
        } else {
            // A recycled Report row drops its listener and lets the list expand the group again.
            parentViewHolder.parentIv.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        //判断是否展开
        if (isExpanded) {
            parentViewHolder.parentIv.setImageResource(R.drawable.reduce_icon);
            parentViewHolder.parentTv.setTextColor(global.getApplicationContext().getResources().getColor(R.color.title_bg_color));
        } else {
            parentViewHolder.parentIv.setImageResource(R.drawable.plus_icon);
            parentViewHolder.parentTv.setTextColor(global.getApplicationContext().getResources().getColor(R.color.product_text_color));
        }
        return convertView;
    }

    /**
     * 初始化子布局的布局
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_child_child, null);

            childViewHolder.productItemListView = (ListView) convertView.findViewById(R.id.productItemListView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A group with no sub-channels still gets one nested entry, built from its own channel
        // name, series code and series name. Expanding it then shows a single row that navigates
        // like the group. For example, a group named X with a null sub-channel list yields a
        // one-item list labelled X, while an empty but non-null list yields an empty nested list.
        if(parentList.get(groupPosition).getSubChannel() == null){
            //没有子节点
            LeftMenuFatherChannelChild leftMenuFatherChannelChild = new LeftMenuFatherChannelChild();
            leftMenuFatherChannelChild.setChannelName(parentList.get(groupPosition).getChannelName());
            leftMenuFatherChannelChild.setSeriesCode(parentList.get(groupPosition).getSeriesCode());
            leftMenuFatherChannelChild.setSeriesName(parentList.get(groupPosition).getSeriesName());

            List<LeftMenuFatherChannelChild> leftMenuFatherChannelChilds = new ArrayList<>();
            leftMenuFatherChannelChilds.add(leftMenuFatherChannelChild);

            // A new nested adapter is set on every bind, so a recycled child view always shows the
            // entries of the group it is now bound to.
            childViewHolder.productItemListView.setAdapter(new ChildExpandItemListViewAdapter(this.context, leftMenuFatherChannelChilds));
        }else {
            childViewHolder.productItemListView.setAdapter(new ChildExpandItemListViewAdapter(this.context, parentList.get(groupPosition).getSubChannel()));
        }

        return convertView;
    }

    /**
     * 子视图是否响应onClick
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildViewHolder {
        ListView productItemListView;
    }

    class ParentViewHolder {
        TextView parentTv;
        ImageView parentIv;
    }
}
