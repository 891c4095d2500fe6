package com.obronex.hs.elite;

import android.app.Application;

import com.obronex.hs.AppTestBase;
import com.obronex.hs.Elite_Info;
import com.obronex.hs.util.General_ValueHolder;
import com.obronex.stubs.StubServers;

import java.io.FileOutputStream;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the Elite tests: a French user starts the app; they play the user and Android. */
public abstract class EliteTestBase extends AppTestBase
{
	protected Application app;

	@Before
	public void frenchUserStartsTheApp() throws Exception
	{
		StubServers.start();
		app = RuntimeEnvironment.getApplication();
		// statics survive between tests in one sandbox
		Credentials.preferences = null;
		General_ValueHolder.language = null;
		Elite_Info.isDownloading = false;
		// the language the settings screen saves
		FileOutputStream out = app.openFileOutput("savedlanguage", 0);
		out.write("fr_FR".getBytes());
		out.close();
		startMenu();
	}

	protected String text(int id)
	{
		return app.getString(id);
	}
}
