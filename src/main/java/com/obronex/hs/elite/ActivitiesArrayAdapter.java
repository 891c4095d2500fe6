/*
 * Turns a list of Activities into read-only rows that show the description, the points text and,
 * when the completed flag is "true" in any letter case, a checkmark. A ViewHolder stored in each
 * row's tag caches the child views, so recycled rows skip findViewById. Every row is disabled and
 * made non-focusable before it is returned.
 */
package com.obronex.hs.elite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obronex.hs.R;

import java.util.List;

public class ActivitiesArrayAdapter extends ArrayAdapter<Activities> {
	  private final Activity context;
	  /**
	   * The same list is passed to the superclass; getView reads items from this reference by
	   * position.
	   */
	  private final List<Activities> list;

	  public ActivitiesArrayAdapter(Activity context, List<Activities> list) {
	    super(context, R.layout.activities,  list);
	    this.context = context;
	    this.list = list;
	  }

	  // view lookup cache
	  static class ViewHolder {
	    protected TextView tv_description;
	    protected ImageView image;
	    protected TextView tv_points;
	  }
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    View view = null;
	    // A new row and holder are built only when Android supplies no view to recycle.
	    if (convertView == null) {
	      LayoutInflater inflator = context.getLayoutInflater();
	      view = inflator.inflate(R.layout.activities, null);
	      // configure view holder
	      final ViewHolder viewHolder = new ViewHolder();
	      viewHolder.tv_description = (TextView) view.findViewById(R.id.textview_description);
	      viewHolder.image =  (ImageView) view.findViewById(R.id.imageView1);
	      viewHolder.tv_points = (TextView) view.findViewById(R.id.textView_points);
	      view.setTag(viewHolder);
	      // The description view's tag is set to the current item on both the new-row and the
	      // recycled path.
	      viewHolder.tv_description.setTag(list.get(position));
	      
	    } else {
	      view = convertView;
	      ((ViewHolder) view.getTag()).tv_description.setTag(list.get(position));
	   
	    }
	    
	    ViewHolder holder = (ViewHolder) view.getTag();
	    
	    Activities obj = list.get(position);
	    holder.tv_description.setText(obj.getDescription());
	   
	
	    //Get the points
		holder.tv_points.setText(obj.getPoints());
		
		//Check if the activity is completed
	    if (obj.getCompleted().toLowerCase().equals("true")){
	    	//Show checkmark
	    	   holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.elite_checkmark));
	    	    holder.image.setVisibility(android.view.View.VISIBLE);
	    }else{
	    	// The image must be hidden explicitly because a recycled row may still show an earlier
	    	// checkmark; INVISIBLE keeps its space in the layout.
	    	holder.image.setVisibility(android.view.View.INVISIBLE);
	    }
	    
	    view.setEnabled(false); //disable the clicklistener
	    view.setFocusable(false);
	    view.setFocusableInTouchMode(false);
	    return view;
	  }
	}
