/*
 * Drives the RA-N radiator screens through Robolectric: the menu, the seek bars that pick a row
 * from a shipped raw table, and the project list, create, detail and mail screens. Expected
 * numbers come from the same raw tables, read by row(). Projects live in the application object
 * and in the "ran_projects" file, so tests that need a fresh read set the list to null first.
 * Saving and loading run off the main thread, so results are polled or the main looper is idled
 * before checking.
 */
package com.obronex.hs.lrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.obronex.hs.ObronexApplication;
import com.obronex.hs.R;
import com.obronex.hs.RAN_Create_Project;
import com.obronex.hs.RAN_Main;
import com.obronex.hs.RAN_Project_Details;
import com.obronex.hs.RAN_Projects;
import com.obronex.hs.RAN_RadiatorView;
import com.obronex.hs.RAN_Selection;
import com.obronex.hs.objects.RAN_Project;
import com.obronex.hs.objects.RAN_Radiator;
import com.obronex.hs.objects.RAN_Room;
import com.obronex.hs.parser.General_Finder;
import com.obronex.hs.parser.Project_Parser;
import com.obronex.hs.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** RA-N menu, presetting and projects, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class RanTest extends LrcTestBase
{
	private ObronexApplication app()
	{
		// Every screen shares this one application instance, so a project list set here is the one
		// the activities see.
		return (ObronexApplication) RuntimeEnvironment.getApplication();
	}

	private RAN_Main ranMain() throws Exception
	{
		return open(R.string.general_main_thermostats, R.string.ran_name, RAN_Main.class);
	}

	/** A row of a shipped raw table, split as General_Finder does. */
	private static String[] row(int raw, int index) throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getResources().openRawResource(raw)));
		for (int i = 0; i < index; i++)
			in.readLine();
		// The index is zero based, and the lines before it are skipped. An empty field between two
		// commas becomes " " so later columns keep their places, as in "a,,b" giving ["a", " ",
		// "b"]. Trailing empty fields are dropped by split, so "1200,51.6," gives two entries,
		// which is the case assertShows treats as no presetting.
		return in.readLine().replaceAll(",,", ", ,").split(",");
	}

	/**
	 * Setting progress from code still calls any change listener on the bar, with fromUser false,
	 * so the screen recomputes as it would after a drag.
	 */
	private static void seek(Activity a, int id, int progress)
	{
		((SeekBar) a.findViewById(id)).setProgress(progress);
	}

	/** Waits for the project list to show its one project (read in the background), and opens it. */
	private RAN_Project_Details openTheOnlyProject(RAN_Projects projects) throws Exception
	{
		ListView listView = (ListView) projects.findViewById(R.id.ran_projects_listview);
		// The adapter may still be null while the file is read in the background.
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
		// Builds the row view for position 0 and clicks it, as a tap on the first row would.
		listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
		RAN_Project_Details d = follow(RAN_Project_Details.class);
		// Runs the work the details screen posted to the main thread, so its fields are filled
		// before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	/** Checks the shown depth, length and height and the three results against a table row. */
	private static void assertShows(RAN_RadiatorView v, int raw, int index, String depth, String length, String height) throws Exception
	{
		String[] r = row(raw, index);
		assertEquals(depth + " " + length + " " + height, text(v, R.id.rna_radiator_depth_text) + " " + text(v, R.id.rna_radiator_length_text) + " " + text(v, R.id.rna_radiator_height_text));
		assertEquals(r[0], text(v, R.id.rna_radiator_cap_result));
		assertEquals(r[1], text(v, R.id.rna_radiator_flow_result));
		// A third column holds the presetting. A row that has only capacity and flow must show the
		// screen's no-presetting text.
		assertEquals(r.length > 2 ? r[2] : v.getString(R.string.ran_noPresetting), text(v, R.id.rna_radiator_presetting_result));
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// jobs

	@Test
	public void menuOpensEachRadiatorKindAndTheProjects() throws Exception
	{
		RAN_Main main = ranMain();
		int[] buttons = { R.id.rna_main_segment_button, R.id.rna_main_compact_button, R.id.rna_main_tube_button, R.id.rna_main_towel_button };
		int[] titles = { R.string.ran_raidator_segment_title, R.string.ran_raidator_compact_title, R.string.ran_raidator_tube_title, R.string.ran_raidator_towel_title };
		// buttons and titles are matched by index, so both arrays must stay in the same order and
		// hold four entries.
		for (int i = 0; i < 4; i++)
		{
			click(main, buttons[i]);
			assertEquals(main.getString(titles[i]), text(follow(RAN_RadiatorView.class), R.id.rna_radiator_title_text));
		}
		click(main, R.id.rna_main_projects_button);
		follow(RAN_Projects.class);
	}

	@Test
	public void presettingFollowsTheBarsAndTheValveType() throws Exception
	{
		click(ranMain(), R.id.rna_main_segment_button);
		RAN_RadiatorView v = follow(RAN_RadiatorView.class);
		// With untouched bars, row 0 of the segment table is expected, shown as 110, 400 and 600.
		assertShows(v, R.raw.segment_hk, 0, "110", "400", "600");
		seek(v, R.id.rna_radiator_depth_seekbar, 100);
		seek(v, R.id.rna_radiator_length_seekbar, 1300);
		seek(v, R.id.rna_radiator_height_seekbar, 150);
		assertShows(v, R.raw.din_1000, 23 + 13, "160", "1100", "1000");
		// The switch's own text changes to "U", and the presetting then comes from column 3 of the
		// same row instead of column 2.
		click(v, R.id.rna_radiator_type_switch);
		assertEquals("U", text(v, R.id.rna_radiator_type_switch));
		assertEquals(row(R.raw.din_1000, 36)[3], text(v, R.id.rna_radiator_presetting_result));
	}

	@Test
	public void createdProjectWithRoomAndRadiatorSurvivesARestart() throws Exception
	{
		click(ranMain(), R.id.rna_main_projects_button);
		ActivityController<RAN_Projects> list = launch(RAN_Projects.class);
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.txtNoProjects).getVisibility());
		// The list is paused before its plus button is clicked, so it can be resumed later and
		// show the new project.
		click(list.pause().get(), R.id.global_bottombar_plusbutton);
		ActivityController<RAN_Create_Project> create = launch(RAN_Create_Project.class);
		RAN_Create_Project c = create.get();
		type(c, R.id.ran_create_namefield, "Villa Sommer");
		type(c, R.id.ran_create_addressfield, "Lake Road 4");
		type(c, R.id.ran_create_cityfield, "Bern");
		click(c, R.id.ran_create_room_addbutton);
		View room = ((ViewGroup) c.findViewById(R.id.ran_create_rooms_layout)).getChildAt(0);
		// A newly added room row starts with number "0" before it is edited.
		assertEquals("0", ((EditText) room.findViewById(R.id.room_number_field)).getText().toString());
		((EditText) room.findViewById(R.id.room_name_field)).setText("Kitchen");
		((EditText) room.findViewById(R.id.room_number_field)).setText("2");
		room.findViewById(R.id.room_button_add).performClick();
		create.pause();

		ActivityController<RAN_Selection> selection = launch(RAN_Selection.class);
		// When the selection screen is reached from project creation, its projects button is
		// hidden.
		assertEquals(View.GONE, selection.get().findViewById(R.id.rna_main_projects_button).getVisibility());
		click(selection.pause().get(), R.id.rna_main_compact_button);
		RAN_RadiatorView v = follow(RAN_RadiatorView.class);
		seek(v, R.id.rna_radiator_depth_seekbar, 300);
		seek(v, R.id.rna_radiator_length_seekbar, 500);
		seek(v, R.id.rna_radiator_height_seekbar, 100);
		assertShows(v, R.raw.compact_hk, 39 + 5, "22", "900", "600");
		// Reached from a project, the plus button shows the save label instead of its menu use.
		assertEquals(v.getString(R.string.ran_button_save), text(v, R.id.global_bottombar_plusbutton));
		click(v, R.id.global_bottombar_plusbutton);
		// Saving closes the radiator view, and the selection screen closes once it is resumed.
		assertTrue(v.isFinishing());
		assertTrue(selection.resume().get().isFinishing());
		create.resume();
		// Back on the create screen, the saved radiator shows up under the room.
		assertTrue(find(c.findViewById(R.id.ran_create_rooms_layout), "Compact radiator") != null);
		click(c, R.id.global_bottombar_plusbutton);
		assertTrue(c.isFinishing());
		list.resume();
		assertEquals(1, ((ListView) list.get().findViewById(R.id.ran_projects_listview)).getAdapter().getCount());
		// The file is written in the background, so the test polls until it holds the project
		// name.
		waitFor(() -> String.valueOf(Util.loadFileInput("ran_projects", app())).contains("Villa Sommer"));

		// a new start of the app reads the file again
		app().setProjectList(null);
		RAN_Projects again = Robolectric.buildActivity(RAN_Projects.class).setup().get();
		RAN_Project_Details d = openTheOnlyProject(again);
		assertEquals("Villa Sommer", text(d, R.id.ran_projectdetail_name));
		assertEquals("Lake Road 4\nBern", text(d, R.id.ran_projectdetail_address));
		assertEquals("Kitchen 2", text(d, R.id.room_name));
		RAN_Radiator r = app().getProject(0).getRoomList().get(0).getRadiatorList().get(0);
		// Sizes come back as doubles ("22.0"), and the output is cut to int so it can be compared
		// with the table's capacity text.
		assertEquals("Compact radiator 22.0 900.0 600.0 " + row(R.raw.compact_hk, 44)[0], r.getName() + " " + r.getDepth() + " " + r.getLength() + " " + r.getHeight() + " " + (int) r.getOutput());
	}

	@Test
	public void projectIsEditedMailedAndDeletedForGood() throws Exception
	{
		// Builds the project in memory and writes it with makeProjectXml, then clears the list so
		// the screens must parse the file.
		ArrayList<RAN_Project> saved = new ArrayList<RAN_Project>();
		app().setProjectList(saved);
		RAN_Project p = new RAN_Project("Villa");
		p.setAddress("Street 1");
		RAN_Room kitchen = new RAN_Room("Kitchen", 2);
		RAN_Radiator rad = new RAN_Radiator("Compact radiator");
		rad.setOutput(1200);
		rad.setFlow(51.6);
		rad.setSetting(4);
		kitchen.addRadiator(rad);
		p.addRoom(kitchen);
		app().addProject(p);
		Util.saveFileOutput("ran_projects", app().makeProjectXml(), app());
		app().setProjectList(null);

		click(ranMain(), R.id.rna_main_projects_button);
		ActivityController<RAN_Projects> list = launch(RAN_Projects.class);
		list.pause();
		RAN_Project_Details d = openTheOnlyProject(list.get());

		// The edit button toggles: the first click opens the edit fields, and the second saves
		// them back to the shown text.
		click(d, R.id.ran_projectdetails_button_edit);
		type(d, R.id.ran_projectdetail_name_edit, "Villa Nova");
		type(d, R.id.ran_projectdetail_city_edit, "Bern");
		click(d, R.id.ran_projectdetails_button_edit);
		assertEquals("Villa Nova", text(d, R.id.ran_projectdetail_name));
		assertEquals("Street 1\nBern", text(d, R.id.ran_projectdetail_address));

		click(d, R.id.ran_projectdetails_room_addbutton);
		ViewGroup rooms = (ViewGroup) d.findViewById(R.id.ran_projectdetails_layout_rooms);
		// The added room is child 1, after the kitchen at index 0.
		View bath = rooms.getChildAt(1);
		((EditText) bath.findViewById(R.id.room_name_edit)).setText("Bath");
		((EditText) bath.findViewById(R.id.room_number_edit)).setText("3");
		bath.findViewById(R.id.room_button_save).performClick();
		assertEquals("Bath 3", ((android.widget.TextView) rooms.getChildAt(1).findViewById(R.id.room_name)).getText().toString());

		click(d, R.id.ran_projectdetails_button_mail);
		// The mail is wrapped in a chooser, and the real send intent sits in its EXTRA_INTENT.
		Intent chooser = nextIntent();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals(d.getString(R.string.ran_project_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The first attached file is the CSV, read as ISO-8859-1. The second is the text head,
		// read with the default charset.
		String csv = new String(Files.readAllBytes(Paths.get(files.get(0).getPath())), "ISO-8859-1");
		String txt = new String(Files.readAllBytes(Paths.get(files.get(1).getPath())));
		String head = "RA-N radiator project\nRooms, radiators and valve presettings\n\n\nProject name :Villa Nova\nDescription :\nBuilder :\nAddress :Street 1, Bern";
		assertEquals(head, txt);
		// The radiator was built without a size or type, so the CSV shows 0.0 mm and type U. The
		// output, flow and presetting print as doubles.
		assertEquals(head + "\n\n\n\nKitchen 2\nCompact radiator\n ;Depth: 0.0mm\n ;Height: 0.0mm\n ;Length: 0.0mm\n ;Type: U\n"
				+ " ;Radiator output: 1200.0 W\n ;Flow: 51.6 l/h\n ;Presetting: 4.0\n\nBath 3\n", csv);

		click(d, R.id.ran_projectdetail_button_delete);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Deletion waits for the positive button of the confirm dialog, and idling runs what that
		// click posts.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isFinishing());
		list.resume();
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.txtNoProjects).getVisibility());
		// The rewrite is asynchronous, so the test polls until the file has no project element
		// left.
		waitFor(() -> !Util.loadFileInput("ran_projects", app()).contains("<project "));
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// rules

	@Test
	public void eachKindReadsItsTableByDepthOrTypeLengthAndHeight() throws Exception
	{
		// kind, depth, length, height progress; table, row; shown depth, length, height
		Object[][] cases = {
				{ 0, 200, 2200, 0, R.raw.segment_hk, 46 + 22, "220", "2000", "600" },
				{ 1, 0, 800, 0, R.raw.flach_500, 8, "11", "1200", "500" },
				{ 1, 200, 500, 65, R.raw.flach_500, 26 + 5, "21", "900", "500" },
				{ 1, 400, 1200, 199, R.raw.flach_900, 52 + 12, "33", "2000", "900" },
				{ 2, 100, 1200, 100, R.raw.bad_1100, 23 + 12, "160", "1000", "600" },
				{ 2, 0, 0, 199, R.raw.bad_1477, 0, "110", "400", "900" },
				{ 3, 0, 2200, 0, R.raw.roh_400, 22, "110", "2000", "500" },
				{ 3, 200, 900, 199, R.raw.roh_600, 46 + 9, "220", "850", "900" } };
		// Each case builds the radiator view directly, with siteID as the kind, instead of going
		// through the menu.
		for (Object[] k : cases)
		{
			// The integer extra is unboxed from the Object row, so each column's type must match
			// the cast used here.
			RAN_RadiatorView v = Robolectric.buildActivity(RAN_RadiatorView.class, new Intent().putExtra("siteID", (Integer) k[0])).setup().get();
			seek(v, R.id.rna_radiator_depth_seekbar, (Integer) k[1]);
			seek(v, R.id.rna_radiator_length_seekbar, (Integer) k[2]);
			seek(v, R.id.rna_radiator_height_seekbar, (Integer) k[3]);
			assertShows(v, (Integer) k[4], (Integer) k[5], (String) k[6], (String) k[7], (String) k[8]);
		}
		// the towel tables for 750 and 900 mm and the length table (no screen asks for them yet)
		General_Finder finder = new General_Finder();
		finder.parseFiles(RuntimeEnvironment.getApplication().getResources());
		// Per these asserts, the third argument picks the table: 3, 4 and 5 give the 750, 900 and
		// length tables. Each is checked at row 5, column 0.
		assertEquals(row(R.raw.roh_750, 5)[0], finder.getValueRoh(5, 0, 3));
		assertEquals(row(R.raw.roh_900, 5)[0], finder.getValueRoh(5, 0, 4));
		assertEquals(row(R.raw.roh_lenght, 5)[0], finder.getValueRoh(5, 0, 5));
	}

	@Test
	public void projectXmlRoundTripKeepsEveryValue() throws Exception
	{
		app().setProjectList(new ArrayList<RAN_Project>());
		RAN_Project p = new RAN_Project("Villa");
		p.setDescription("New heating");
		p.setBuilder("Smith");
		p.setAddress("Street 1");
		p.setCity("Town");
		RAN_Room kitchen = new RAN_Room("Kitchen", 2);
		RAN_Radiator rad = new RAN_Radiator("Segment radiator");
		rad.setDepth(160);
		rad.setLength(1100);
		rad.setHeight(1000);
		rad.depthP = 100;
		rad.lengthP = 1300;
		rad.heightP = 150;
		rad.setOutput(1263);
		rad.setFlow(54.3);
		rad.setSetting(4.5);
		rad.setType("N");
		kitchen.addRadiator(rad);
		p.addRoom(kitchen);
		// A room number of -1 is shown as the bare name, as the "Hall" assert checks.
		p.addRoom(new RAN_Room("Hall", -1));
		app().addProject(p);
		app().addProject(new RAN_Project("Annex"));
		// names and text holding XML's own characters
		RAN_Project marked = new RAN_Project("Villa \"Nova\" & Co <1>");
		marked.setDescription("Old part ]]> new part");
		RAN_Room bath = new RAN_Room("Bath & WC", 3);
		bath.addRadiator(new RAN_Radiator("Towel <rail> & \"hook\""));
		marked.addRoom(bath);
		app().addProject(marked);
		final Object[] result = new Object[1];
		// The anonymous handler can only write through a final holder, so the parsed list is kept
		// in a one-element array.
		Handler handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message m)
			{
				if (m.what == Project_Parser.MESSAGE_RESULT)
					result[0] = m.obj;
			}
		};
		// run() is called on the test thread. The result still arrives as a message on the main
		// looper, so idle() must run before result[0] is read.
		new Project_Parser(app().makeProjectXml(), handler, 10).run();
		shadowOf(Looper.getMainLooper()).idle();
		@SuppressWarnings("unchecked")
		ArrayList<RAN_Project> back = (ArrayList<RAN_Project>) result[0];
		// The parsed list is expected in this order: "Annex" first, then "Villa", then the marked
		// project.
		assertEquals("Annex", back.get(0).getName());
		RAN_Project q = back.get(1);
		assertEquals("Villa|New heating|Smith|Street 1|Town", q.getName() + "|" + q.getDescription() + "|" + q.getBuilder() + "|" + q.getAddress() + "|" + q.getCity());
		assertEquals("Kitchen 2", q.getRoomList().get(0).getDisplayName());
		assertEquals("Hall", q.getRoomList().get(1).getDisplayName());
		// Comparing through toXml checks every radiator field at once, bar positions included.
		assertEquals(rad.toXml(), q.getRoomList().get(0).getRadiatorList().get(0).toXml());
		RAN_Project m = back.get(2);
		RAN_Room r = m.getRoomList().get(0);
		// Quotes, ampersands, angle brackets and "]]>" must come back unchanged in names and
		// descriptions.
		assertEquals("Villa \"Nova\" & Co <1>|Old part ]]> new part|Bath & WC|Towel <rail> & \"hook\"",
				m.getName() + "|" + m.getDescription() + "|" + r.getName() + "|" + r.getRadiatorList().get(0).getName());
	}
}
