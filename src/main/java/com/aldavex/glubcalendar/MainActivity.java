/*
 * Hosts the glub calendar: every creation re-arms a daily alarm aimed at AlarmReceiver and, in the
 * one-pane layout, puts the day list into fragment_container. Taps on the list and day-to-day
 * swipes both end in onGlubGlubSelected, which records the position in the list fragment and then
 * either updates a detail fragment already on screen or pushes a new one onto the back stack.
 * getShownDetail finds that detail in the two-pane slot or the one-pane container. Positions index
 * the static GlubGlubs.itemslist, which goToDay bounds against. retrieveBio turns one day's text
 * into a GlubGlubItem.
 */
package com.aldavex.glubcalendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.Calendar;

public class MainActivity extends FragmentActivity implements GlubGlubListFragment.OnGlubGlubSelectedListener
{
	/**
	 * onGlubGlubSelected casts the fragment found by this tag with no null check, so the list must
	 * carry this tag whenever a day can be selected.
	 */
	final static String LIST_TAG = "list";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Runs on every creation, rotation included, so the alarm is re-armed each time rather
		// than once.
		setDailyAlarm();

		// One pane: the list goes into the container, unless it is being restored
		if (findViewById(R.id.fragment_container) != null && savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new GlubGlubListFragment(), LIST_TAG).commit();
		}
	}

	// Reaches AlarmReceiver at the start of each day. The same request code replaces the earlier alarm.
	private void setDailyAlarm()
	{
		// Example: at 14:30 on 31 March the fields are zeroed to 00:00 on 31 March, and adding a
		// day rolls over to 00:00 on 1 April.
		Calendar nextDay = Calendar.getInstance();
		nextDay.set(Calendar.HOUR_OF_DAY, 0);
		nextDay.set(Calendar.MINUTE, 0);
		nextDay.set(Calendar.SECOND, 0);
		nextDay.set(Calendar.MILLISECOND, 0);
		nextDay.add(Calendar.DAY_OF_MONTH, 1);

		PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextDay.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
	}

	/**
	 * Parses one day's text: name, strength, speed, intelligence (0 to 100), disposition and type,
	 * one a line, then the bio as the rest. A text that does not parse throws.
	 */
	static GlubGlubItem retrieveBio(String text, Context context)
	{
		// The limit of 7 keeps any newlines inside the bio in lines[6]; a five-line text gives
		// five pieces, so lines[5] throws ArrayIndexOutOfBoundsException, and a non-numeric stat
		// throws NumberFormatException.
		String[] lines = text.split("\n", 7);

		// trim also drops a trailing carriage return, so text with CRLF line ends parses too; the
		// 0 to 100 range is not checked here.
		return new GlubGlubItem(lines[0].trim(), Integer.parseInt(lines[1].trim()), Integer.parseInt(lines[2].trim()),
				Integer.parseInt(lines[3].trim()), lines[4].trim(), lines[5].trim(), lines[6].trim(), 0, 0, 0);
	}

	/**
	 * Reached both from a list tap and from goToDay after a swipe.
	 */
	@Override
	public void onGlubGlubSelected(int position)
	{
		// Checked in the list when it resumes
		((GlubGlubListFragment) getSupportFragmentManager().findFragmentByTag(LIST_TAG)).setPosition(position);

		GlubGlubDetailFragment detail = getShownDetail();
		if (detail != null)
		{
			// The two-pane detail, or a swipe on the one-pane one, is updated in place
			detail.updateGlubGlubDetailView(position);
		}
		else
		{
			// The new detail reads the day to show from ARG_POSITION in its arguments.
			GlubGlubDetailFragment newFragment = new GlubGlubDetailFragment();
			Bundle args = new Bundle();
			args.putInt(GlubGlubDetailFragment.ARG_POSITION, position);
			newFragment.setArguments(args);

			// Back returns to the list
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, newFragment).addToBackStack(null).commit();
		}
	}

	// The list is newest first, so the day before is one further down
	public void goToPrevDay()
	{
		// A detail must be on screen, or getShownDetail's null fails here; from position 0
		// (newest) this asks for 1.
		goToDay(getShownDetail().currentPosition + 1);
	}

	public void goToNextDay()
	{
		// From position 0 this asks for -1, which goToDay drops.
		goToDay(getShownDetail().currentPosition - 1);
	}

	// At either end of the list nothing moves
	private void goToDay(int position)
	{
		// With three days, only 0, 1 and 2 pass; -1 and 3 leave the shown day as it is.
		if (position >= 0 && position < GlubGlubs.itemslist.size())
		{
			onGlubGlubSelected(position);
		}
	}

	private GlubGlubDetailFragment getShownDetail()
	{
		FragmentManager fm = getSupportFragmentManager();
		// single_glub_fragment is present only in the two-pane layout, so one pane always falls
		// through to the container.
		Fragment shown = fm.findFragmentById(R.id.single_glub_fragment);
		if (shown == null)
		{
			shown = fm.findFragmentById(R.id.fragment_container);
		}
		// In one pane the container holds the list until a day is opened, and the instanceof check
		// turns that into null.
		return shown instanceof GlubGlubDetailFragment ? (GlubGlubDetailFragment) shown : null;
	}
}
