/*
 * Checks the detail's picture: it starts as the loading drawable, settles on the construction
 * drawable while no image server answers, and becomes a Picasso-loaded bitmap once a local HTTP
 * server serves the files under stubs/images. picture polls the ImageView, alternating between
 * advancing the main looper and sleeping so that Picasso's background threads can finish. The tap
 * and swipe helpers come from GlubCalendarTest.
 */
package com.aldavex.glubcalendar;

import static com.aldavex.glubcalendar.GlubCalendarTest.swipeToDayAfter;
import static com.aldavex.glubcalendar.GlubCalendarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

// In a JVM of its own (surefire reuses no fork), so that no other test's Picasso requests are pending
@RunWith(RobolectricTestRunner.class)
public class PictureTest
{
	// Waits for Picasso, which hands its result back on a delay, to settle on a drawable
	private static Drawable picture(ImageView image, boolean served) throws InterruptedException
	{
		// 100 rounds give about 10 s of looper time and at least 2 s of real time before giving
		// up.
		for (int i = 0; i < 100; i++)
		{
			Drawable drawable = image.getDrawable();
			boolean loaded = drawable.getClass().getSimpleName().equals("PicassoDrawable");
			// With a server, the wait ends on a Picasso drawable; without one, it ends on the
			// construction drawable shown when loading fails.
			if (served ? loaded : shadowOf(drawable).getCreatedFromResId() == R.drawable.construction)
			{
				return drawable;
			}
			// Advancing the clock releases Picasso's delayed posts to the main thread, while the
			// sleep gives its worker threads real time to fetch.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		throw new AssertionError("the picture did not settle");
	}

	@Test
	public void dayPictureComesFromTheImageServerOrShowsConstruction() throws Exception
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		tap(activity, 1);
		ImageView image = activity.findViewById(R.id.GlubImage);
		// Straight after the tap, before Picasso has answered, the placeholder is shown.
		assertEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());
		// No server yet
		picture(image, false);

		// stubs/images served on this machine, at the address that image_url names
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
		server.createContext("/", exchange -> {
			// The request path is appended to stubs/images, relative to the working directory, and
			// the whole file is read so its length can be sent up front.
			byte[] png = Files.readAllBytes(Paths.get("stubs/images" + exchange.getRequestURI().getPath()));
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try
		{
			// Swiping to the next day makes Picasso request a new picture, now from a live server.
			swipeToDayAfter(activity);
			assertEquals(140, ((BitmapDrawable) picture(image, true)).getBitmap().getWidth());
		}
		finally
		{
			// A delay of 0 frees the port at once, even when an assertion above failed.
			server.stop(0);
		}
	}
}
