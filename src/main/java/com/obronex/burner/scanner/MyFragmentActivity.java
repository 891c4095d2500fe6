package com.obronex.burner.scanner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obronex.hs.R;

/**
 * One page of the scanner: a fragment holding the WebView webView2 that FragmentHandler loads.
 */
public class MyFragmentActivity extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.burnerscanner_fragment, container, false);
	}
}
