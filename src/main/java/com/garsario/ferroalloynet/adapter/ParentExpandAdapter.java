/*
 * Drives a two-level side menu. The outer list shows one header row per LeftMenu. Under each
 * header sits a single child row, which is itself a nested expandable list of that entry's
 * subChannel items, run by ChildExpandAdapter. Ids are plain positions and are declared unstable,
 * so the outer list matches views to data only by position.
 */
package com.garsario.ferroalloynet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.entity.LeftMenu;
import com.garsario.ferroalloynet.entity.LeftMenuFatherChannel;
import com.garsario.ferroalloynet.view.FullHeightExpandableListView;

import java.util.List;

/**
 * Side menu, outer level: each group is one LeftMenu, and its single child row holds an
 * ExpandableListView of that group's channels, run by ChildExpandAdapter.
 */
public class ParentExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<LeftMenu> groupList;

    public ParentExpandAdapter(Context context, List<LeftMenu> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always exactly one child per group, because the nested list view built in getChildView
        // draws the whole channel list. childPosition is therefore only ever 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole subChannel list, not one element, to match the single child row.
        // childPosition is ignored.
        return groupList.get(groupPosition).getSubChannel();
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header view is reused as is, and only its title text is bound again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_parent_group, null);
        }
        ((TextView) convertView.findViewById(R.id.parentGroupTV)).setText(groupList.get(groupPosition).getChannelName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A rebind of the same group keeps its list, and so the channels opened in it.
        List<LeftMenuFatherChannel> channels = groupList.get(groupPosition).getSubChannel();
        ExpandableListView channelListView = (ExpandableListView) convertView;
        // A new nested list is built only when there is no view to reuse or the recycled one is
        // tagged with another group's list, compared by identity. Otherwise the view and its
        // ChildExpandAdapter are kept. FullHeightExpandableListView measures to the height of all
        // its rows, so the whole channel list fits inside the outer row.
        if (channelListView == null || channelListView.getTag() != channels) {
            channelListView = new FullHeightExpandableListView(context);
            // Removes the default expand arrow from each channel row.
            channelListView.setGroupIndicator(null);
            channelListView.setAdapter(new ChildExpandAdapter(context, channels));
            channelListView.setTag(channels);
        }
        return channelListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
