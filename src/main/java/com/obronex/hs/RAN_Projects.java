/*
 * Lists the saved radiator projects. Tapping a row opens RAN_Project_Details with that row's
 * position, and the bottom button opens RAN_Create_Project. Each resume runs loadData. The first
 * time, it parses the "ran_projects" file on a Project_Parser thread that reports back through a
 * Handler; later it reuses the application's list. The list is written back to the file on resume
 * and again on stop, from background threads.
 */
package com.obronex.hs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obronex.hs.objects.RAN_Project;
import com.obronex.hs.objects.Ran_ProjectListAdapter;
import com.obronex.hs.parser.Project_Parser;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class RAN_Projects extends Activity {
	/**
	 * Intent extra key read by RAN_Project_Details. The value is the ListView position, which
	 * indexes the application list because the adapter is built from that same list.
	 */
	public static final String PROJECT_INDEX_EXTRA = "ran_project_index_extra";
	
	private ArrayList<RAN_Project> projectList;
	private LinearLayout topLayout;
	private ListView listView;
	private TextView txtNoProjects;
	private Handler handler;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.loadLanguage(this);
		setContentView(R.layout.ran_projects_layout);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		topLayout = (LinearLayout) findViewById(R.id.rna_main_toplayout);
		listView = (ListView) findViewById(R.id.ran_projects_listview);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(RAN_Projects.this, RAN_Project_Details.class);
				intent.putExtra(PROJECT_INDEX_EXTRA, arg2);
				startActivity(intent);
			}
		});
		
		txtNoProjects = (TextView) findViewById(R.id.txtNoProjects);
		
		Button plusButton = Util.makeBottomLayout_WithLeftButton(this, true);
		plusButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RAN_Projects.this, RAN_Create_Project.class);
				startActivity(intent);
			}
		});
		Util.setFontForAll(this, topLayout);
	}
	
	@SuppressLint("HandlerLeak")
	public void onResume() {
		super.onResume();
		loadData();
		
		// While the first parse is still running, projectList is null and this block is skipped;
		// message 2 from the parser sets the adapter instead. An empty list shows the "no
		// projects" text.
		if (projectList != null) {
			if (projectList.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				txtNoProjects.setVisibility(View.GONE);
				listView.setAdapter(new Ran_ProjectListAdapter(this, projectList));
			} else {
				txtNoProjects.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void loadData() {
		if (!((ObronexApplication)getApplication()).listCreated()) {
			String data = Util.loadFileInput("ran_projects", this);
			if (data != null && data.length() > 0) {
				handler = new Handler() {
					@Override
					public void handleMessage(Message message) {
						// Parser messages: 2 carries the parsed list, 1 closes the loading dialog,
						// and 0 carries an exception and shows the empty-list state. The adapter
						// is set on 2, but the dialog is only closed on 1 or 0.
						switch (message.what) {
							case 2 :
								projectList = (ArrayList<RAN_Project>) message.obj;
								((ObronexApplication)getApplication()).setProjectList(projectList);
								listView.setAdapter(new Ran_ProjectListAdapter(RAN_Projects.this, projectList));
								break;
							case 1 :
								Util.stopLoadingDialog();
								break;
							case 0 :
								Util.stopLoadingDialog();
								Exception e = (Exception) message.obj;
								e.printStackTrace();
								txtNoProjects.setVisibility(View.VISIBLE);
								listView.setVisibility(View.INVISIBLE);
								break;
						}
					}
				};
				Util.startLoadingDialog(this, getResources().getString(R.string.loading));
				Project_Parser parser = new Project_Parser(data, handler, 10);
				Thread thread = new Thread(parser);
				thread.start();
			} else {
				// With no saved data, an empty list is stored in the application, so the screen
				// shows the empty state.
				projectList = new ArrayList<RAN_Project>();
				((ObronexApplication)getApplication()).setProjectList(projectList);
			}
		} else {
			// Later resumes take the shared list, which already holds changes made on the details
			// screen.
			projectList = ((ObronexApplication)getApplication()).getProjects();
		}
		
		// The current list is written back on every resume, also when it is empty (the last
		// project was deleted). Nothing is written while the file is still being parsed.
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (((ObronexApplication)getApplication()).getProjects() != null) {
					Util.saveFileOutput("ran_projects", ((ObronexApplication)getApplication()).makeProjectXml(), RAN_Projects.this);
				}
			}
		});
		t.start();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		Util.makeFlurryEventWithLanguage("Radiator Projects opened");
	}
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		// Writing again on stop saves edits made while this screen was in the background, such as
		// on the details screen.
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (((ObronexApplication)getApplication()).getProjects() != null) {
					Util.saveFileOutput("ran_projects", ((ObronexApplication)getApplication()).makeProjectXml(), RAN_Projects.this);
				}
			}
		});
		t.start();
	}
}
