package com.aldavex.glubcalendar;

import android.app.Application;
import android.content.res.Resources;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

// Contains the collection of glubglubs
public class GlubGlubs extends Application
{

	/**
	 * Filled once in onCreate, before any activity starts. Because each item is added at the head,
	 * index 0 is the latest date that loaded.
	 */
	public static LinkedList<GlubGlubItem> itemslist = new LinkedList<GlubGlubItem>();

	public GlubGlubs()
	{
		super();
		Log.i("main", "Constructor fired");
	}

	
	// Read all of the glubglubs from text files
	// and fill out the glublist
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Initialize our itemslist
		getGlubGlubItems();
		
		
		Log.i("main", "onCreate fired");

	}

	
	/**************************************************************************
	 Fill up our itemslist from our data files that are in the assets folder
	**************************************************************************/
	private void getGlubGlubItems() 
	{
		// Arguments are month, year, days in that month. 2012 is given 29 days for February.
		// Months run oldest to newest so the head insertion leaves the list newest first.
		getGlubGlubItemsForMonth(9, 2011, 30);
		getGlubGlubItemsForMonth(10, 2011, 31);
		getGlubGlubItemsForMonth(11, 2011, 30);
		getGlubGlubItemsForMonth(12, 2011, 31);

		getGlubGlubItemsForMonth(1, 2012, 31);
		getGlubGlubItemsForMonth(2, 2012, 29);
		getGlubGlubItemsForMonth(3, 2012, 31);
		getGlubGlubItemsForMonth(4, 2012, 30);
		getGlubGlubItemsForMonth(5, 2012, 31);
		getGlubGlubItemsForMonth(6, 2012, 30);
		getGlubGlubItemsForMonth(7, 2012, 31);
		getGlubGlubItemsForMonth(8, 2012, 31);
		getGlubGlubItemsForMonth(9, 2012, 30);
		getGlubGlubItemsForMonth(10, 2012, 31);
		getGlubGlubItemsForMonth(11, 2012, 30);
		getGlubGlubItemsForMonth(12, 2012, 31);

		getGlubGlubItemsForMonth(1, 2013, 31);
		getGlubGlubItemsForMonth(2, 2013, 28);
		getGlubGlubItemsForMonth(3, 2013, 31);
		getGlubGlubItemsForMonth(4, 2013, 30);
		getGlubGlubItemsForMonth(5, 2013, 31);
		getGlubGlubItemsForMonth(6, 2013, 30);
		getGlubGlubItemsForMonth(7, 2013, 31);
		getGlubGlubItemsForMonth(8, 2013, 31);
		getGlubGlubItemsForMonth(9, 2013, 30);
		getGlubGlubItemsForMonth(10, 2013, 31);
		getGlubGlubItemsForMonth(11, 2013, 30);
		getGlubGlubItemsForMonth(12, 2013, 31);

		getGlubGlubItemsForMonth(1, 2014, 31);
		getGlubGlubItemsForMonth(2, 2014, 28);
		getGlubGlubItemsForMonth(3, 2014, 31);
		getGlubGlubItemsForMonth(4, 2014, 30);
		getGlubGlubItemsForMonth(5, 2014, 31);
		getGlubGlubItemsForMonth(6, 2014, 30);
		getGlubGlubItemsForMonth(7, 2014, 31);
		getGlubGlubItemsForMonth(8, 2014, 31);
		getGlubGlubItemsForMonth(9, 2014, 30);
		getGlubGlubItemsForMonth(10, 2014, 31);
		getGlubGlubItemsForMonth(11, 2014, 30);
		getGlubGlubItemsForMonth(12, 2014, 31);

		getGlubGlubItemsForMonth(1, 2015, 31);
		getGlubGlubItemsForMonth(2, 2015, 28);
	}
	
	/*****************************************************************
	 Fill up our itemslist with the number of days for the month.
	 *****************************************************************/
	private void getGlubGlubItemsForMonth(int month, int year, int days)
	{
		// Days run from 1 to days inclusive.
		for (int i=1;i<days+1;i++)
		{
			getOneGlubGlub(month, year, i);
		}
		
	}

	/***************************************************************************************************
	Open one file of a month/day. If the file exists, add it to the list or itemlist. If it does not
	exist, don't do anything. 
	****************************************************************************************************/
	void getOneGlubGlub(int month, int year, int day)
	{
		GlubGlubItem glubGlub;
		
		// Any failure to load or parse skips that day, so the list can have gaps and a position is
		// not a day offset.
		try
		{
			String bio;
			
			// First part is the year, second is the month and day
			bio = LoadFile("glubglubfiles/" + year + "/"+month + "-"+ day +".txt", false, getResources());
			glubGlub = MainActivity.retrieveBio(bio, this);
			// Date fields are set from the file name, overwriting whatever retrieveBio returned.
			glubGlub.month=month;
			glubGlub.day=day;
			glubGlub.year=year;

			// Newest entries go first
			itemslist.add(0, glubGlub);
		}
		catch (Exception e)
		{
		}
	}

	
	
	// Reads a whole file from the assets folder, or from the raw folder
	public String LoadFile(String fileName, boolean raw, Resources rsc) throws IOException
	{
		ByteArrayOutputStream baos = null;

		InputStream inputStream;

		try
		{
			if (raw)
			{
				int fileID;
				// Identifier format: <Package Name>:<Folder Name>/<File Name>
				fileID = rsc.getIdentifier("com.example.android.fragments:raw/" + fileName, null, null);
				inputStream = rsc.openRawResource(fileID);
			}
			else
			{

				// Get input stream
				inputStream = rsc.getAssets().open(fileName);
			}
			// Get the size
			int size = inputStream.available();

			// Create buffer
			byte[] buffer = new byte[size];

			// Read into buffer
			inputStream.read(buffer);

			// Create new output stream
			baos = new ByteArrayOutputStream();

			// Write buffer to output stream
			baos.write(buffer);

			// Close streams
			baos.close();

			inputStream.close();

		}
		catch (Exception e)
		{
		}
		// If opening or reading fails, baos is still null and this throws, so a missing asset
		// reaches the caller as an exception. Bytes are decoded with the platform default charset.
		return baos.toString();

	}// End LoadFile
}
