/*
 * Shows one radiator project from the application's shared project list, lets the user edit its
 * details and rooms, and opens other screens to add or inspect radiators. onCreate looks the
 * project up by the index sent in the intent, wires the buttons, and posts updateInfo and
 * updateRooms to the main-thread queue. updateRooms rebuilds every room and radiator row from the
 * project model after each change. Edits change the project object in place; saving the header
 * details also writes the whole project list as XML to the "ran_projects" file on a background
 * thread. RAN_Temp static fields pass the chosen room or radiator to the next screen, and onResume
 * clears them.
 */
package com.obronex.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

public class RAN_Project_Details extends Activity {
	private LinearLayout topLayout;
	private Button deleteButton;
	private Button editButton;
	private Button mailButton;
	private Button roomAddButton;
	private AlertDialog alertDelete;
	private AlertDialog alertDeleteRoom;
	private TextView nameView;
	private TextView descriptionView;
	private TextView builderView;
	private TextView addressView;
	private EditText nameEdit;
	private EditText descriptionEdit;
	private EditText builderEdit;
	private EditText addressEdit;
	private EditText cityEdit;
	private RAN_Project project;
	/**
	 * Static, and assigned the most recently created instance of this activity in onCreate.
	 */
	public static Context context;
	
	private LinearLayout roomsLayout;
	
	private OnClickListener deleteClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			alertDelete.show();
		}
	};
	
	/**
	 * Uses nameView's visibility as the mode flag. Visible means view mode, so a click swaps to
	 * the edit fields filled from the project. Otherwise it copies the edited text back into the
	 * project and saves. City has no text view of its own; it appears through getFullAddress in
	 * addressView.
	 */
	private OnClickListener editClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (nameView.getVisibility() == View.VISIBLE) {
				nameView.setVisibility(View.GONE);
				descriptionView.setVisibility(View.GONE);
				builderView.setVisibility(View.GONE);
				addressView.setVisibility(View.GONE);
				
				nameEdit.setVisibility(View.VISIBLE);
				nameEdit.setText(project.getName());
				descriptionEdit.setVisibility(View.VISIBLE);
				descriptionEdit.setText(project.getDescription());
				builderEdit.setVisibility(View.VISIBLE);
				builderEdit.setText(project.getBuilder());
				addressEdit.setVisibility(View.VISIBLE);
				addressEdit.setText(project.getAddress());
				cityEdit.setVisibility(View.VISIBLE);
				cityEdit.setText(project.getCity());
				editButton.setText(getResources().getString(R.string.ran_button_save));
			} else {
				nameView.setVisibility(View.VISIBLE);
				descriptionView.setVisibility(View.VISIBLE);
				builderView.setVisibility(View.VISIBLE);
				addressView.setVisibility(View.VISIBLE);
				
				nameEdit.setVisibility(View.GONE);
				descriptionEdit.setVisibility(View.GONE);
				builderEdit.setVisibility(View.GONE);
				addressEdit.setVisibility(View.GONE);
				cityEdit.setVisibility(View.GONE);
				
				// The setters run before updateInfo so the redrawn text views show the new values.
				project.setName(nameEdit.getText().toString());
				project.setDescription(descriptionEdit.getText().toString());
				project.setBuilder(builderEdit.getText().toString());
				project.setAddress(addressEdit.getText().toString());
				project.setCity(cityEdit.getText().toString());
				editButton.setText(getResources().getString(R.string.ran_button_edit));
				
				updateInfo();
				
				// Writes only when the application list exists and is non-empty. The XML string is
				// built on the UI thread, so the new thread only writes an already finished
				// snapshot to the file.
				if (((ObronexApplication)getApplication()).getProjects() != null && ((ObronexApplication)getApplication()).getProjects().size() > 0) {
					final String projectXml = ((ObronexApplication)getApplication()).makeProjectXml();
					Thread t = new Thread(new Runnable() {
						
						@Override
						public void run() {
							Util.saveFileOutput("ran_projects", projectXml, RAN_Project_Details.this);
						}
					});
					t.start();
				}
			}
		}
	};
	
	private OnClickListener mailClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String subject = getResources().getString(R.string.ran_project_email_subject);
			// Builds the mail from two text renderings of the project: makeEmail, which gives
			// toText(true), and toText(false).
			Util.sendProjectEmail(RAN_Project_Details.this, makeEmail(getResources(), project), "plain/text", "project.csv", subject, project.toText(false));
			Util.makeFlurryEventWithLanguage("Radiator Project sent");
		}
	};
	
	private OnClickListener roomAddClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A new room starts with an empty name and number -1, the same value the room save
			// handler stores for "no number". Setting editing makes the next updateRooms open this
			// room in edit mode.
			RAN_Room room = new RAN_Room("", -1);
			room.editing = true;
			project.addRoom(room);
			updateRooms();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.loadLanguage(this);
		context = this;
		
		setContentView(R.layout.ran_projectdetail_layout);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		topLayout = (LinearLayout) findViewById(R.id.rna_main_toplayout);
		
		deleteButton = (Button) findViewById(R.id.ran_projectdetail_button_delete);
		deleteButton.setOnClickListener(deleteClickListener);
		nameView = (TextView) findViewById(R.id.ran_projectdetail_name);
		descriptionView = (TextView) findViewById(R.id.ran_projectdetail_description);
		builderView = (TextView) findViewById(R.id.ran_projectdetail_builder);
		addressView = (TextView) findViewById(R.id.ran_projectdetail_address);
		
		nameEdit = (EditText) findViewById(R.id.ran_projectdetail_name_edit);
		descriptionEdit = (EditText) findViewById(R.id.ran_projectdetail_description_edit);
		builderEdit = (EditText) findViewById(R.id.ran_projectdetail_builder_edit);
		addressEdit = (EditText) findViewById(R.id.ran_projectdetail_address_edit);
		cityEdit = (EditText) findViewById(R.id.ran_projectdetail_city_edit);
		
		editButton = (Button) findViewById(R.id.ran_projectdetails_button_edit);
		editButton.setOnClickListener(editClickListener);
		Util.setOnClickMarker(editButton, false);
		mailButton = (Button) findViewById(R.id.ran_projectdetails_button_mail);
		mailButton.setOnClickListener(mailClickListener);
		Util.setOnClickMarker(mailButton, false);
		roomAddButton = (Button) findViewById(R.id.ran_projectdetails_room_addbutton);
		roomAddButton.setOnClickListener(roomAddClickListener);
		Util.setOnClickMarker(roomAddButton, false);
		
		roomsLayout = (LinearLayout) findViewById(R.id.ran_projectdetails_layout_rooms);
		
		// The index is the list position sent by RAN_Projects. The default -1 applies when the
		// extra is missing, and only a non-negative index looks up a project.
		int projectIndex = getIntent().getExtras().getInt(RAN_Projects.PROJECT_INDEX_EXTRA, -1);
		if (projectIndex > -1) {
			project = ((ObronexApplication)getApplication()).getProject(projectIndex);
		}
		// This bottom save button only closes the screen. Room and radiator changes already live
		// in the shared project objects, and RAN_Projects writes the list to the file on resume
		// and on stop.
		Button saveButton = Util.makeBottomLayout_WithLeftButton(this, true);
		saveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_save_btn));
		saveButton.setText(getResources().getString(R.string.ran_button_save));
		saveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Util.setFontForAll(this, topLayout);
		
		// Posting defers the first render until after onCreate returns.
		Handler h = new Handler();
		h.post(new Runnable() {
			
			@Override
			public void run() {
				updateInfo();
				updateRooms();
			}
		});
		
		// The project delete dialog is built once and cannot be dismissed by cancelling. OK
		// removes the project from the application list and closes the screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.ran_delete_msg))
		.setCancelable(false)
		.setPositiveButton(getResources().getString(R.string.ran_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				((ObronexApplication)getApplication()).removeProject(project);
				finish();
			}
		})
		.setNegativeButton(getResources().getString(R.string.ran_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
		        dialog.cancel();
			}
		});
		alertDelete = builder.create();
	}
	
	/**
	 * Redraws the header text views from the project, then reapplies the app font to their parent
	 * group.
	 */
	public void updateInfo() {
		nameView.setText("");
		nameView.setText("<b>" + project.getName() + "</b>");
		descriptionView.setText(project.getDescription());
		builderView.setText(project.getBuilder());
		addressView.setText(project.getFullAddress());
		Util.setFontForAll(this, (ViewGroup)nameView.getParent());
	}
	
	/**
	 * Clears and re-inflates every room row on each call. Each row's listeners capture their own
	 * room or radiator, so any change is shown by calling this again rather than by patching
	 * views.
	 */
	public void updateRooms() {
		roomsLayout.removeAllViews();
		LayoutInflater infalter = getLayoutInflater();
		for (final RAN_Room room : project.getRoomList()) {
			LinearLayout roomLayout = (LinearLayout) infalter.inflate(R.layout.ran_room_item, null);
			
			final LinearLayout radiatorContainer = (LinearLayout) roomLayout.findViewById(R.id.room_radiator_layout);
			
			final TextView roomName = (TextView) roomLayout.findViewById(R.id.room_name);
			roomName.setText("<b>" + room.getDisplayName() + "</b>");
			final LinearLayout editLayout = (LinearLayout) roomLayout.findViewById(R.id.room_edit_layout);
			final LinearLayout buttonsLayout = (LinearLayout) roomLayout.findViewById(R.id.room_buttons_layout);
			final EditText roomNameEdit = (EditText) roomLayout.findViewById(R.id.room_name_edit);
			final EditText roomNumberEdit = (EditText) roomLayout.findViewById(R.id.room_number_edit);
			Button addRadiatorButton = (Button) roomLayout.findViewById(R.id.room_button_add);
			Util.setOnClickMarker(addRadiatorButton, false);
			addRadiatorButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hands the target room to RAN_Selection through RAN_Temp. It clears
					// radiatorChosen so onResume redraws only if that flag is set again before
					// this screen returns.
					RAN_Temp.tempRoom = room;
					RAN_Temp.radiatorChosen = false;
					Intent intent = new Intent(RAN_Project_Details.this, RAN_Selection.class);
					startActivity(intent);
				}
			});
			
			Button deleteRoomButton = (Button) roomLayout.findViewById(R.id.room_button_delete);
			Util.setOnClickMarker(deleteRoomButton, false);
			deleteRoomButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new dialog is built for each click and kept in alertDeleteRoom. The
					// question ends with the room's name and stored number, for example "Kitchen
					// 3?", or "-1" for a room saved without a valid number.
					AlertDialog.Builder builder = new AlertDialog.Builder(RAN_Project_Details.this);
					builder.setMessage(getResources().getString(R.string.ran_delete_room_msg) + " " + room.getName() + " " + room.getNumber() + "?")
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.ran_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							project.getRoomList().remove(room);
							updateRooms();
						}
					})
					.setNegativeButton(getResources().getString(R.string.ran_cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
					        dialog.cancel();
						}
					});
					alertDeleteRoom = builder.create();
					alertDeleteRoom.show();
				}
			});
			
			final Button saveRoomButton = (Button) roomLayout.findViewById(R.id.room_button_save);
			Util.setOnClickMarker(saveRoomButton, false);
			saveRoomButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stores the name exactly as typed, including an empty one.
					String name = roomNameEdit.getText().toString();
					if (name.length() == 0) name = "";
					room.setName(name);
					// Falls back to -1 when parsing fails. For example, "7" gives 7, while "12a"
					// or an empty field throws NumberFormatException and leaves -1.
					int number = -1;
					try {
						number = Integer.parseInt(roomNumberEdit.getText().toString());
					} catch (NumberFormatException e) {
						
					}
					room.setNumber(number);
					
					// The rebuild also leaves edit mode, because room.editing was reset to false
					// when this row was first drawn.
					updateRooms();
				}
			});
			
			Button editRoomButton = (Button) roomLayout.findViewById(R.id.room_button_edit);
			Util.setOnClickMarker(editRoomButton, false);
			editRoomButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Prefills the editors. An empty name leaves the name field untouched, and a
					// negative number clears the number field. The radiator delete buttons it
					// reveals are the ones stored on each radiator by the last updateRooms.
					if (room.getName().length() > 0) roomNameEdit.setText(room.getName());
					if (room.getNumber() >= 0) roomNumberEdit.setText(room.getNumber() + "");
					else roomNumberEdit.setText("");
					
					buttonsLayout.setVisibility(View.GONE);
					saveRoomButton.setVisibility(View.VISIBLE);
					editLayout.setVisibility(View.VISIBLE);
					roomName.setVisibility(View.GONE);
					ArrayList<RAN_Radiator> radiatorList = room.getRadiatorList();
					for (RAN_Radiator radiator : radiatorList) {
						radiator.deleteButton.setVisibility(View.VISIBLE);
					}
				}
			});
			
			// A room flagged for editing opens in edit mode once. Resetting the flag right after
			// means later rebuilds show it in display mode.
			if (room.editing) {
				buttonsLayout.setVisibility(View.GONE);
				saveRoomButton.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.VISIBLE);
				roomName.setVisibility(View.GONE);
			}
			room.editing = false;
			
			for (final RAN_Radiator radiator : room.getRadiatorList()) {
				LinearLayout radiatorLayout = (LinearLayout) infalter.inflate(R.layout.ran_radiator_item, null);
				radiatorLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RAN_Project_Details.this, RAN_RadiatorView.class);
						String name = radiator.getName();
						Resources res = getResources();
						// Picks siteID by comparing the radiator name with localized title
						// strings: segment 0, tube 2, towel 3, and any other name 1.
						if (name.equals(res.getString(R.string.ran_raidator_segment_title))) intent.putExtra("siteID", 0);
						else if (name.equals(res.getString(R.string.ran_raidator_tube_title))) intent.putExtra("siteID", 2);
						else if (name.equals(res.getString(R.string.ran_raidator_towel_title))) intent.putExtra("siteID", 3);
						else intent.putExtra("siteID", 1);
						
						// Sends the stored dimension fields and type, and puts the radiator object
						// itself in RAN_Temp.tempRadiator for the opened screen.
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
				// Keeps the delete button on the radiator so the room's edit handler can make it
				// visible later. Deleting a radiator rebuilds all rows.
				radiator.deleteButton = (Button) radiatorLayout.findViewById(R.id.radiator_button_delete);
				Util.setOnClickMarker(radiator.deleteButton, false);
				radiator.deleteButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						room.removeRadiator(radiator);
						updateRooms();
					}
				});
				
				radiatorName.setText("<b>" + radiator.getName() + "</b>");
				
				// The labels and units are fixed English text. Only the values come from the
				// radiator getters.
				String RadiatorData = "Depth: " + radiator.getDepth() + " mm "
									+ "\nLength: " + radiator.getLength() + " mm "
									+ "\nHeight: " + radiator.getHeight() + " mm";
				RadiatorData = RadiatorData + "\nValveType: " + radiator.getType() + " "
									+ "\nRadiatorOutput: " + radiator.getOutput() + " W"
									+ " \nRadiatorFlow: " + radiator.getFlow() + " l/h"
									+ " \nPresetting: " + radiator.getSetting();
				 radiatorValues.setText(RadiatorData);
				radiatorContainer.addView(radiatorLayout);
			}
			roomsLayout.addView(roomLayout);
		}
		Util.setFontForAll(this, roomsLayout);
	}
	
	/**
	 * Returns project.toText(true). The res argument is not read.
	 */
	public static String makeEmail(Resources res, RAN_Project project) {
		return project.toText(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the rooms only when another screen set radiatorChosen. All three RAN_Temp
		// fields are then cleared so an old selection cannot carry into the next add or view.
		if (RAN_Temp.radiatorChosen) {
			updateRooms();
		}
		RAN_Temp.radiatorChosen = false;
		RAN_Temp.tempRoom = null;
		RAN_Temp.tempRadiator = null;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Opens a Flurry session while the screen is started; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
