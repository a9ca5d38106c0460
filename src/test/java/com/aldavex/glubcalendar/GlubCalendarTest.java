/*
 * Robolectric tests that drive MainActivity through its list and detail fragments, using the three
 * March 2013 days the application loads. The helpers tap rows, fling the detail's flipper and read
 * views, and each idles the main looper so that posted fragment transactions and broadcasts run
 * before anything is asserted. clearDays empties the static day list after every test so counts
 * start from the freshly loaded days. The tests cover load order, text that fails to parse, back
 * navigation, swipes at both ends, recreation, the two-pane layout and the daily alarm with its
 * notification.
 */
package com.aldavex.glubcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;


@RunWith(RobolectricTestRunner.class)
public class GlubCalendarTest
{
	// Each test's Application loads the days again into the static list
	@After
	public void clearDays()
	{
		// Without this, the next test's Application would append to the days left behind and the
		// list would hold six rows instead of three.
		GlubGlubs.itemslist.clear();
	}

	private static void idle()
	{
		// Fragment commits and broadcast delivery are posted to the main looper, so views they
		// create exist only after this runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(MainActivity activity)
	{
		return ((GlubGlubListFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivity.LIST_TAG)).getListView();
	}

	static void tap(MainActivity activity, int row)
	{
		// Position and id are both the row, and no row view is passed.
		list(activity).performItemClick(null, row, row);
		idle();
	}

	private static String text(MainActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// A horizontal fling on the detail, as a finger moving from fromX to toX
	private static void fling(MainActivity activity, float fromX, float toX)
	{
		// The three events are 10 ms apart and share one down time, so they form a single gesture
		// from fromX to toX at a fixed height.
		View flipper = activity.findViewById(R.id.flipper1);
		long start = SystemClock.uptimeMillis();
		flipper.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		idle();
	}

	private static void swipeToDayBefore(MainActivity activity)
	{
		// Finger moving right to left reaches the older day, one row further down the newest-first
		// list.
		fling(activity, 300, 20);
	}

	static void swipeToDayAfter(MainActivity activity)
	{
		fling(activity, 20, 300);
	}

	@Test
	public void startLoadsTheDaysNewestFirst()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		ListView days = list(activity);
		assertEquals(3, days.getCount());
		// Row 0 holds the newest day, and each row's text is the date followed by the glub's name.
		assertEquals("3/8/13 Snorgle", days.getItemAtPosition(0).toString());
		assertEquals("3/6/13 Blorpo", days.getItemAtPosition(2).toString());
		assertEquals(0, days.getCheckedItemPosition());
	}

	@Test
	public void dayTextsThatDoNotParseAreSkipped()
	{
		Context context = RuntimeEnvironment.getApplication();
		// "strong" in the strength line fails Integer.parseInt, and the five-line text runs out of
		// pieces before the bio.
		assertThrows(NumberFormatException.class, () -> MainActivity.retrieveBio("Blorpo\nstrong\n35\n58\nGrumpy\nSwamp glub\nBio", context));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> MainActivity.retrieveBio("Blorpo\n72\n35\n58\nGrumpy", context));

		// A missing day is skipped too
		((GlubGlubs) context).getOneGlubGlub(3, 2013, 9);
		// The count stays at the three days loaded at start.
		assertEquals(3, GlubGlubs.itemslist.size());
	}

	@Test
	public void tappedRowShowsItsDayAndBackReturnsToTheList()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		tap(activity, 1);

		assertEquals("03/07/2013", text(activity, R.id.Date));
		assertEquals("Fizzlewump", text(activity, R.id.GlubName));
		// The bars carry the parsed stats unchanged, so 40, 88 and 61 are the day's own strength,
		// speed and intelligence.
		assertEquals(40, ((ProgressBar) activity.findViewById(R.id.progressBarStrength)).getProgress());
		assertEquals(88, ((ProgressBar) activity.findViewById(R.id.progressBarSpeed)).getProgress());
		assertEquals(61, ((ProgressBar) activity.findViewById(R.id.progressBarIntelligence)).getProgress());
		assertEquals("Cheerful", text(activity, R.id.DispositionText));
		assertEquals("Cloud glub", text(activity, R.id.TypeText));
		assertEquals("Fizzlewump drifts over town and rains on picnics by accident.", text(activity, R.id.GlubDescription));

		activity.onBackPressed();
		idle();
		assertEquals(null, activity.findViewById(R.id.Date));
		// Row 1 is checked again because onGlubGlubSelected stored the position in the list before
		// the detail replaced it.
		assertEquals(1, list(activity).getCheckedItemPosition());
	}

	@Test
	public void flingsMoveOneDayAndStopAtTheEnds()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		tap(activity, 0);

		// From row 0 the day after would be -1, which is out of range, so the date stays
		// 03/08/2013; later, two swipes back from row 1 reach row 2 and then stop at 03/06/2013.
		swipeToDayAfter(activity);
		assertEquals("03/08/2013", text(activity, R.id.Date));
		swipeToDayBefore(activity);
		assertEquals("03/07/2013", text(activity, R.id.Date));
		swipeToDayBefore(activity);
		swipeToDayBefore(activity);
		assertEquals("03/06/2013", text(activity, R.id.Date));
		swipeToDayAfter(activity);
		assertEquals("03/07/2013", text(activity, R.id.Date));
	}

	@Test
	public void recreatedActivityShowsTheDaySwipedTo()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		tap(controller.get(), 0);
		swipeToDayBefore(controller.get());

		// After recreation the day swiped to is still shown, and a further swipe moves on from it
		// rather than from the day first tapped.
		controller.recreate();
		idle();
		assertEquals("03/07/2013", text(controller.get(), R.id.Date));
		swipeToDayBefore(controller.get());
		assertEquals("03/06/2013", text(controller.get(), R.id.Date));
	}

	@Test
	@Config(qualifiers = "large")
	public void twoPanesUpdateTheDetailInPlace()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		View detail = activity.findViewById(R.id.GlubName);

		tap(activity, 2);
		assertEquals("03/06/2013", text(activity, R.id.Date));
		swipeToDayAfter(activity);
		assertEquals("03/07/2013", text(activity, R.id.Date));
		// The same view object proves the detail was updated in place, not replaced.
		assertSame(detail, activity.findViewById(R.id.GlubName));
		assertEquals(3, list(activity).getCount());

		controller.recreate();
		idle();
		assertEquals("03/07/2013", text(controller.get(), R.id.Date));
	}

	@Test
	public void dailyAlarmPostsTheNotificationThatOpensMainActivity()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Each start sets the alarm again, replacing the earlier one
		controller.recreate();

		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Sending the alarm's saved intent stands for the alarm firing and delivers it to
		// AlarmReceiver.
		context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		idle();
		// The receiver's notification is looked up under id 1, and tapping it must open
		// MainActivity.
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(context.getString(R.string.notification_expanded_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(context.getString(R.string.notification_expanded_text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
