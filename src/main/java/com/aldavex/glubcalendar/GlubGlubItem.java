/*
 * Holds one calendar entry: three numeric stats, four text fields and the year, month and day it
 * belongs to. Two entries are equal only when every one of these fields matches. toString builds
 * the short label that an ArrayAdapter shows for the entry.
 */
package com.aldavex.glubcalendar;

public class GlubGlubItem
{

	public int day;
	public String name;
	public int month; // 01-12
	public int strength;
	public int speed;
	public int intelligence;
	public String disposition;
	public String type;
	public String bio;
	public int year;

	public GlubGlubItem(String name, int strength, int speed, int intelligence, String disposition, String type, String bio,
			int year, int month, int day)
	{

		this.name = name;
		this.strength = strength;
		this.speed = speed;
		this.intelligence = intelligence;
		this.disposition = disposition;
		this.type = type;
		this.bio = bio;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public GlubGlubItem()
	{
		// Uses empty strings instead of nulls, so equals can call equals on the text fields of a
		// blank item.
		this("", 0, 0, 0, "", "", "", 0,0,0);
	}

	
	@Override
	public boolean equals(Object o)
	{
		GlubGlubItem ggi;
		boolean equals = true;
		
		if (this == o) return true;
	    if (!(o instanceof GlubGlubItem)) return false;
	    
	    ggi = (GlubGlubItem) o;
	    
	    if  (this.name.equals(ggi.name)  &&
	    	 (this.strength == ggi.strength) &&
	    	 (this.speed == ggi.speed) &&
	    	 (this.intelligence == ggi.intelligence) && 
	    	 (this.disposition.equals(ggi.disposition)) &&
	    	 (this.type.equals(ggi.type)) &&
	    	 (this.bio.equals(ggi.bio))&&
	    	 (this.year==ggi.year)&&
	    	 (this.month==ggi.month)&&
	    	 (this.day==ggi.day))
	    	equals = true;
	    else
	    	equals = false;
	    
		
		return equals;
	}

	// This is the text shown for the item in the list fragment
	@Override
	public String toString()
	{
		
		// For example, month 3, day 7 and year 2012 give "3/7/12 " followed by the name, since
		// month and day are not zero-padded.
		return month + "/" + day+"/"+(year%100)+" " +name;

	}

}
