package com.obronex.hs.objects;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obronex.hs.R;

import java.util.List;

/**
 * List adapter for the RA-N projects: one row per project in list order (the row position is the
 * index into the application's project list), showing the name and the description.
 */
public class Ran_ProjectListAdapter extends ArrayAdapter<RAN_Project> {
	  private final Activity context;
	  private final List<RAN_Project> list;

	  public Ran_ProjectListAdapter(Activity context, List<RAN_Project> list) {
	    super(context, R.layout.ran_project_list_item, list);
	    this.context = context;
	    this.list = list;
	  }

	  // view lookup cache
	  static class ViewHolder {
	    protected TextView tv_name;
	    protected TextView tv_description;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;
	    if (view == null) {
	      LayoutInflater inflator = context.getLayoutInflater();
	      view = inflator.inflate(R.layout.ran_project_list_item, parent, false);
	      ViewHolder viewHolder = new ViewHolder();
	      viewHolder.tv_name = (TextView) view.findViewById(R.id.ran_project_item_name);
	      viewHolder.tv_description = (TextView) view.findViewById(R.id.ran_project_item_description);
	      view.setTag(viewHolder);
	    }

	    ViewHolder holder = (ViewHolder) view.getTag();
	    RAN_Project project = list.get(position);
	    holder.tv_name.setText(project.getName());
	    holder.tv_description.setText(project.getDescription());
	    return view;
	  }
	}
