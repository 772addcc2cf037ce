/*
 * Backs a grid of toggleable product cells, one per alloy series, each a CheckBox built in code
 * with its box icon removed. The set of selected series codes lives in selectItems. Each bind
 * reads that set to choose the check state and colors, and each tap adds or removes the cell's
 * code and restyles the cell. getSelectItems hands out the live set so a caller can read the
 * current selection.
 */
package com.garsario.ferroalloynet.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.garsario.ferroalloynet.R;
import com.garsario.ferroalloynet.entity.AlloysSeriesInfoBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductGridViewAdapter extends BaseAdapter {
	
	private List<AlloysSeriesInfoBean> infos ;
	
	/**
	 * Shared by every cell and overwritten on each bind and tap. The click handler reloads it from
	 * its own position before use, so the handler does not depend on which cell was bound last.
	 */
	private AlloysSeriesInfoBean product;

	private Context context;
	
	/**
	 * Keyed by series code, so two items with the same code check and uncheck together.
	 */
	private Set<String> selectItems = new HashSet<String>();

	
	public Set<String> getSelectItems() {
		return selectItems;
	}

	/**
	 * 产品列表
	 */
	public ProductGridViewAdapter(Context context,List<AlloysSeriesInfoBean> infos){
		this.context = context;
		this.infos = infos;
	}
	
	@Override
	public int getCount()
	{
		return infos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return infos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CheckBox checkbox;
		if (convertView == null)
		{
			// Built in code rather than inflated, so the cell's look is set here, on each bind
			// below and in the click handler.
			checkbox = new CheckBox(context);
			// 设置不使用默认的CheckBox按钮图标
			checkbox.setButtonDrawable(null);
			// 设置文本居中
			checkbox.setGravity(Gravity.CENTER);

			checkbox.setBackgroundResource(R.drawable.product_item_un_check_bg);

			checkbox.setTextColor(context.getResources().getColor(R.color.black));
			
			// 设置字体大小
			checkbox.setTextSize(13);
		}
		else
		{
			checkbox = (CheckBox)convertView;
		}

		product = (AlloysSeriesInfoBean)getItem(position);

		// 设置CheckBox的文本
		checkbox.setText(product.getSeriesName());
		checkbox.setTag(product.getSeriesCode());
		// The check state and its look come from selectItems, so a rebound or recycled cell shows
		// what will be submitted.
		checkbox.setChecked(selectItems.contains(product.getSeriesCode()));
		checkbox.setTextColor(context.getResources().getColor(checkbox.isChecked() ? R.color.white : R.color.black));
		checkbox.setBackgroundResource(checkbox.isChecked() ? R.drawable.product_item_checked_bg : R.drawable.product_item_un_check_bg);
		checkbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				product = (AlloysSeriesInfoBean)getItem(position);
				CheckBox cb = (CheckBox)v;
				// The CheckBox has already toggled itself before onClick runs, so isChecked here
				// is the new state. For example, tapping an unchecked cell sees true, adds its
				// code and turns the text white on the checked background.
				if (cb.isChecked()) {
					//设置为选中的状态
					selectItems.add(product.getSeriesCode());
					cb.setTextColor(context.getResources().getColor(R.color.white));
					cb.setBackgroundResource(R.drawable.product_item_checked_bg);
				}else {
					selectItems.remove(product.getSeriesCode());
					cb.setTextColor(context.getResources().getColor(R.color.black));
					cb.setBackgroundResource(R.drawable.product_item_un_check_bg);
				}
			}
		});
		return checkbox;
	}
}
