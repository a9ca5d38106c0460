package com.aldavex.glubcalendar;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/*
 * Show the list with our glubglub titles...
 * We do this in its own fragment
 */

public class GlubGlubListFragment extends ListFragment
{

	private int currentPosition;

	/**
	 * Takes effect at the next onResume, where the row is checked and scrolled into view.
	 */
	public void setPosition(int position) { currentPosition = position; }

	public interface OnGlubGlubSelectedListener
	{
		void onGlubGlubSelected(int position);
	}

	OnGlubGlubSelectedListener mCallback;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setRetainInstance(true);

		// The activated layout (API 11 and up) shows the checked row highlighted. Older versions
		// fall back to the plain row.
		int layout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.layout.simple_list_item_activated_1 : android.R.layout.simple_list_item_1;

		// populate the listview with arrayadapter
		setListAdapter(new ArrayAdapter<GlubGlubItem>(getActivity(), layout, GlubGlubs.itemslist));

	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (getFragmentManager().findFragmentById(R.id.single_glub_fragment) != null)
		{
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
	}

	/**
	 * THIS is where we will set the list to the correct state
	 * based on whether one or two-pane
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("dj", "currentPosition is " + currentPosition);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Restores the checked row on every resume and scrolls it to the top.
		getListView().setItemChecked(currentPosition, true);
		getListView().setSelectionFromTop(currentPosition, 0);
	}

	/*
	 * The onAttach() callback method is called by the system when this fragment
	 * has been attached to the hosting activity. So we use it to make sure that
	 * the hosting activity implements the OnGlubGlubSelectedListener interface.
	 * If it does not, the fragment throws a ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try
		{
			// The host must implement OnGlubGlubSelectedListener, or attaching fails with
			// ClassCastException.
			mCallback = (OnGlubGlubSelectedListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnGlubGlubSelectedListener");
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{

		// position is the # of the list we click
		getListView().setItemChecked(position, true);
		
		// The position passed on is the itemslist index.
		mCallback.onGlubGlubSelected(position); // Tells the activity container
												// that the fragment selected
												// has changed and the
												// parameter is the position of
												// which fragment is selected
	}
}
