/*
 * Collects a new radiator project made of header fields, a growing list of rooms and, per room,
 * the radiators picked in other screens. updateRooms rebuilds the room views from roomList, first
 * copying typed names and numbers back into the rooms through roomTable. Radiator picking hands
 * the room to RAN_Selection through static RAN_Temp fields. onResume rebuilds when
 * RAN_Temp.radiatorChosen is set and then clears that state. Saving registers the project with the
 * application; onStop writes all projects as XML on a background thread.
 */
package com.obronex.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obronex.hs.objects.RAN_Project;
import com.obronex.hs.objects.RAN_Radiator;
import com.obronex.hs.objects.RAN_Room;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Hashtable;

public class RAN_Create_Project extends Activity {

	private EditText nameField;
	private EditText descriptionField;
	private EditText builderField;
	private EditText addressField;
	private EditText cityField;
	
	private Button buttonAddRoom;
	private Button buttonSave;
	private LinearLayout roomsLayout;
	private ArrayList<RAN_Room> roomList;
	/**
	 * Maps each room to the view last inflated for it; saveRoomData reads edited text from these
	 * views, and updateRooms replaces the entries on each rebuild.
	 */
	private Hashtable<RAN_Room,LinearLayout> roomTable;
	
	private LinearLayout topLayout;
	
	@Override
   public void onCreate(Bundle savedInstanceState) 
   {
       super.onCreate(savedInstanceState);
       
       Util.loadLanguage(this);
       setContentView(R.layout.ran_create_project_layout);

       Window window = getWindow();
	   window.setFormat(PixelFormat.RGBA_8888);
       
       topLayout = (LinearLayout) findViewById(R.id.rna_main_toplayout);
       
       nameField = (EditText)findViewById(R.id.ran_create_namefield);
       descriptionField = (EditText)findViewById(R.id.ran_create_descriptionfield);
       builderField = (EditText)findViewById(R.id.ran_create_builderfield);
       addressField = (EditText)findViewById(R.id.ran_create_addressfield);
       cityField = (EditText)findViewById(R.id.ran_create_cityfield);
   
       buttonAddRoom = (Button)findViewById(R.id.ran_create_room_addbutton);
       buttonAddRoom.setOnClickListener(addRoomClickListener);
       Util.setOnClickMarker(buttonAddRoom, false);
       
       roomsLayout = (LinearLayout) findViewById(R.id.ran_create_rooms_layout);
       
       roomList = new ArrayList<RAN_Room>();
       roomTable = new Hashtable<RAN_Room,LinearLayout>();
       
       buttonSave = Util.makeBottomLayout_WithLeftButton(this,true);
       buttonSave.setOnClickListener(saveClickListener);
       buttonSave.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_save_btn));
	   buttonSave.setText(getResources().getString(R.string.ran_button_save));
       Util.setFontForAll(this, topLayout);
   }
	
	private View.OnClickListener addRoomClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// New rooms start with an empty name and number -1, which updateRooms displays as the
			// room's list index.
			RAN_Room room = new RAN_Room("",-1);
			
			roomList.add(room);
			updateRooms();
		}
	};
	
	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String name = nameField.getText().toString();
			// The name is the only required field; an empty name shows an error dialog and saves
			// nothing.
			if(name.length()>0)
			{
				save(name);
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(RAN_Create_Project.this);
				String text = RAN_Create_Project.this.getResources().getString(R.string.ran_create_error_empty);
				builder.setMessage(text)
				       .setCancelable(false)
				       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	};
	
	/**
	 * Copies the header fields into a new RAN_Project, adds it to the application's projects and
	 * closes the screen. saveRoomData then writes the last typed room names and numbers into the
	 * RAN_Room objects in roomList.
	 */
	public void save(String name)
	{
		RAN_Project project = new RAN_Project(name);
		project.setDescription(descriptionField.getText().toString());
		project.setBuilder(builderField.getText().toString());
		project.setAddress(addressField.getText().toString());
		project.setCity(cityField.getText().toString());
		project.setRoomList(roomList);
		
		saveRoomData();
		
		((ObronexApplication)getApplication()).addProject(project);
		
		
		Util.makeFlurryEventWithLanguage("Radiator Project created");
		
		finish();
	}
	
	public void updateRooms()
	{
		// Typed text must be saved before removeAllViews; otherwise edits in the old views would
		// be lost when fresh views are filled from the room objects.
		saveRoomData();
		roomsLayout.removeAllViews();
		
		LayoutInflater inflater = getLayoutInflater();
		
		for(int i=0;i<roomList.size();i++)
		{
			final RAN_Room room = roomList.get(i);
			LinearLayout roomInflate = (LinearLayout) inflater.inflate(R.layout.ran_create_room_item, null);
			
			roomTable.put(room, roomInflate);
			
			EditText roomName = (EditText)roomInflate.findViewById(R.id.room_name_field);
			EditText roomNumber = (EditText)roomInflate.findViewById(R.id.room_number_field);
			LinearLayout radiatorContainer = (LinearLayout)roomInflate.findViewById(R.id.room_radiator_layout);
			
			roomName.setText(room.getName());
			int num = room.getNumber(); 
			// A negative number means unset, so the index is shown: the first new room displays 0,
			// the second 1.
			if(num <0)
				num = i;
			roomNumber.setText(""+num);
			
			Button addButton = (Button) roomInflate.findViewById(R.id.room_button_add);
			Util.setOnClickMarker(addButton, false);
			
			addButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The room is handed over through static RAN_Temp fields; onResume rebuilds
					// the rooms only if radiatorChosen is true on return.
					RAN_Temp.tempRoom = room;
					RAN_Temp.radiatorChosen = false;
					Intent intent = new Intent(RAN_Create_Project.this, RAN_Selection.class);
					startActivity(intent);
				}
			});
			
			ArrayList<RAN_Radiator> radiatorList = room.getRadiatorList();
			
			for (int j = 0; j< radiatorList.size(); j++) {
				
				final RAN_Radiator radiator = radiatorList.get(j);
				LinearLayout radiatorLayout = (LinearLayout) inflater.inflate(R.layout.ran_radiator_item, null);
				radiatorLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(RAN_Create_Project.this, RAN_RadiatorView.class);
						
						String name = radiator.getName();
						Resources res = RAN_Create_Project.this.getResources();
						// The radiator's display name selects the RAN_RadiatorView page: segment
						// 0, tube 2, towel 3, anything else 1. These are the ids RAN_Main sends
						// from its four buttons.
						if(name.equals(res.getString(R.string.ran_raidator_segment_title)))
						{
							intent.putExtra("siteID", 0);
						}
						else if(name.equals(res.getString(R.string.ran_raidator_tube_title)))
						{
							intent.putExtra("siteID", 2);
						}
						else if(name.equals(res.getString(R.string.ran_raidator_towel_title)))
						{
							intent.putExtra("siteID", 3);
						}
						else
						{
							intent.putExtra("siteID", 1);
						}
						
						// The stored dimensions and valve type travel as extras, while
						// RAN_Temp.tempRadiator holds the radiator object itself.
						intent.putExtra("radiator_depth", radiator.depthP);
						intent.putExtra("radiator_length", radiator.lengthP);
						intent.putExtra("radiator_height", radiator.heightP);
						intent.putExtra("radiator_type", radiator.getType());
						
						RAN_Temp.radiatorChosen = false;
						RAN_Temp.tempRadiator = radiator;
						
						startActivity(intent);
					}
				});
				
				Util.setOnClickMarker(radiatorLayout, false);
				
				TextView radiatorName = (TextView) radiatorLayout.findViewById(R.id.radiator_name);
				TextView radiatorValues = (TextView) radiatorLayout.findViewById(R.id.radiator_values);
				
				radiatorName.setText(radiator.getName());
				
				// Labels and units (mm, W, l/h) are fixed English text, not string resources.
				String RadiatorData = "Depth: " + radiator.getDepth() +
						" mm " + "\nLength: " + radiator.getLength() +
						" mm " + "\nHeight: " + radiator.getHeight() +
						" mm" + "\nValveType: " + radiator.getType() +
						" " + "\nRadiatorOutput: " + radiator.getOutput() +
						" W " + "\nRadiatorFlow: " + radiator.getFlow() + 
						" l/h " + "\nPresetting: " + radiator.getSetting();
				
				radiatorValues.setText(RadiatorData);
				
				radiatorContainer.addView(radiatorLayout);
			}
			
			roomsLayout.addView(roomInflate);
		}
	}
	
	/**
	 * Rooms without a view in roomTable, such as one just added, are skipped. A number that does
	 * not parse, such as an empty field, becomes 0.
	 */
	public void saveRoomData()
	{
		for(int i=0;i<roomList.size();i++)
		{
			RAN_Room room = roomList.get(i);
			LinearLayout roomInflate = roomTable.get(room);
			if(roomInflate!=null)
			{
				EditText roomName = (EditText) roomInflate.findViewById(R.id.room_name_field);
				EditText roomNumber = (EditText) roomInflate.findViewById(R.id.room_number_field);
				
				room.setName(roomName.getText().toString());
				int roomN=0;
				try{roomN = Integer.parseInt(roomNumber.getText().toString());}catch(NumberFormatException nfe){};
				room.setNumber(roomN);
				
			}
			
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// With a non-empty name, back saves, and save already calls finish(); the key still goes
		// to super afterwards. With an empty name, back leaves without saving.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			String name = nameField.getText().toString();
			if(name.length()>0)
			{
				save(name);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Only a return after a radiator was chosen triggers a rebuild; the static hand-off fields
		// are reset every time.
		if(RAN_Temp.radiatorChosen)
		{
			updateRooms();
		}
		
		RAN_Temp.radiatorChosen = false;
		RAN_Temp.tempRoom = null;
		RAN_Temp.tempRadiator = null;
		
	}
	
	public void onStart() 
	{
		super.onStart();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	public void onStop() 
	{
		super.onStop();	
		
		FlurryAgent.onEndSession(this);
		
		// Projects are written to "ran_projects" off the UI thread, and only when the application
		// holds at least one project.
		Thread t = new Thread(new Runnable() {
    		public void run() {
    			if(((ObronexApplication)getApplication()).getProjects()!=null && ((ObronexApplication)getApplication()).getProjects().size()>0)
    				Util.saveFileOutput("ran_projects", ((ObronexApplication)getApplication()).makeProjectXml(), RAN_Create_Project.this);
    		}
    	});
    	t.start();
		
	}
}
