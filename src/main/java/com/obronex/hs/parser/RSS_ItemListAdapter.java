package com.obronex.hs.parser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obronex.hs.R;

import java.util.ArrayList;

/**
 * List adapter for the news feed: one row per item with its title, date and text. Row N is item N
 * of the list, so a tap on a row reads the same index from the list.
 */
public class RSS_ItemListAdapter extends ArrayAdapter<RSS_Item> {
	private final Activity context;
	private final ArrayList<RSS_Item> list;

	public RSS_ItemListAdapter(Activity context, ArrayList<RSS_Item> list) {
		super(context, R.layout.rss_item_row, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.rss_item_row, parent, false);
		}
		RSS_Item item = list.get(position);
		((TextView) view.findViewById(R.id.rss_item_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.rss_item_date)).setText(item.getPubDate());
		((TextView) view.findViewById(R.id.rss_item_text)).setText(item.getDescription());
		return view;
	}
}
