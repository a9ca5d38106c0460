package com.aldavex.glubcalendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.squareup.picasso.Picasso;

@SuppressLint  ("NewApi")
public class GlubGlubDetailFragment extends Fragment
{
	int currentPosition;
	boolean mLargeLayout = false;
	final static String LARGE_LAYOUT = "layout";
	
	final static String ARG_POSITION = "position";

    
    String mCurrentDay = DEFAULT_DAY;
    static final String DEFAULT_DAY = "01/01/2000";    
    
	private TextView mDateText;
	private TextView mDisposition;
	private TextView mGlubDescription;
	private ImageView mGlubImage;
	private TextView mGlubName;
	private ProgressBar mIntelligencePB;
	private LinearLayout mLayout;
	private ProgressBar mSpeedPB;
	private ProgressBar mStrengthPB;
	private TextView mType;
	
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Retained across rotation, so onCreate does not run again and the fields keep their
		// values.
		setRetainInstance(true);

	}

	// This is where we actually inflate the view
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{ // Restore last state for checked position.
			currentPosition = savedInstanceState.getInt(ARG_POSITION);
			mLargeLayout = savedInstanceState.getBoolean(LARGE_LAYOUT);
		}
		
		gestureDetector = new GestureDetector(new MyGestureDetector());
		
		// This is a listener that is listening to the left, down, up or right
		// swipe
		gestureListener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Stops the ScrollView and other parents from taking the gesture, so horizontal
				// flings reach the detector.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return gestureDetector.onTouchEvent(event);
			}
		};
		
		View layout = inflater.inflate(R.layout.glubglub_detail_view, container, false);

		ScrollView scroller = (ScrollView) layout.findViewById(R.id.ScrollView01);
		scroller.requestDisallowInterceptTouchEvent(true);
		
		ViewFlipper mFlipper1 = (ViewFlipper) layout.findViewById(R.id.flipper1);
		mFlipper1.setOnTouchListener(gestureListener);
		
		MMAdView adView = (MMAdView) layout.findViewById(R.id.adView);
        if (adView != null)
        {
			MMRequest request = new MMRequest();
			adView.setMMRequest(request);

        	adView.getAd();
        }
		

		return layout;
	}

	@Override
	public void onStart()
	{
		super.onStart();


		// During startup, check if arguments are passed to the fragment.
		// This is where we will get the information as to the date to be
		// displayed.
		Bundle args = getArguments();
		
		if (args != null)
		{
			// Set glubglub image position based on argument passed in
			updateGlubGlubDetailView(args.getInt(ARG_POSITION));
		}
		else
		{
			// The fragment is being recreated, e.g. after a screen rotation
			if (!(mCurrentDay.equals(DEFAULT_DAY)))
			{
				updateGlubGlubDetailView(currentPosition);
			}
		}
	}
	
	
	
	/**
	 *
	 * 
	 * @param date To convert into a pointer in our itemslist
	 * @return Pointer into itemslist for the date put in
	 */

	private int convertDateToPostion(String date)
	{
		int Pos = 0;

		return Pos;

	}

	public void updateGlubGlubDetailView(int position)
	{
		Activity activity = getActivity();
		
		// Views are looked up in the activity, not in this fragment's layout, so this must run
		// after the view is attached, as it is from onStart.
		mGlubImage = (ImageView) activity.findViewById(R.id.GlubImage);
		
		// Position indexes GlubGlubs.itemslist directly. An out-of-range position throws.
		GlubGlubItem ggitem = getGlubGlubItem(position);
		currentPosition = position;
		// onStart reads the arguments first, so they follow the day shown for a recreated activity
		if (getArguments() != null)
		{
			getArguments().putInt(ARG_POSITION, position);
		}

		// The following uses the concept of listeners, where we are listening
		// for when the onGlobalLayout has changed.
		mLayout = (LinearLayout) activity.findViewById(R.id.layout_main);

		// The width is not known until layout has run, so the image is sized in a global layout
		// callback.
		ViewTreeObserver vto = mLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{

				ViewTreeObserver obs = mLayout.getViewTreeObserver();
				int width = mLayout.getWidth();

				// Remove the listener... we only need to do it once...
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					// Removed after the first callback. Each call of this method adds a new
					// listener.
					obs.removeOnGlobalLayoutListener(this); 
				}
				else
				{
					obs.removeGlobalOnLayoutListener(this); 
				}

				// Image is 70% of the layout width wide and 62% of it high. For example, width
				// 1000 gives 700 x 620.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Math.round(width * 0.7), (int) Math.round(width * 0.62));

				mGlubImage.setLayoutParams(layoutParams);

			}

		});
		
		// End gathering layout information

		mDateText = (TextView) activity.findViewById(R.id.Date);
		
		// We want double digit dates and months
		String monthStr = ggitem.month < 10 ? "0" + ggitem.month : ""+ggitem.month;
		// Zero-padded for display. Month 3, day 7, year 2013 shows "03/07/2013".
		String dayStr = ggitem.day < 10 ? "0" + ggitem.day : ""+ggitem.day;
		mCurrentDay = monthStr + "/" + dayStr + "/" + ggitem.year;
		mDateText.setText(mCurrentDay);

		mGlubName = (TextView) activity.findViewById(R.id.GlubName);

		mStrengthPB = (ProgressBar) activity.findViewById(R.id.progressBarStrength);

		mSpeedPB = (ProgressBar) activity.findViewById(R.id.progressBarSpeed);

		mIntelligencePB = (ProgressBar) activity.findViewById(R.id.progressBarIntelligence);

		mDisposition = (TextView) activity.findViewById(R.id.DispositionText);

		mType = (TextView) activity.findViewById(R.id.TypeText);

		mGlubDescription = (TextView) activity.findViewById(R.id.GlubDescription);

		mGlubName.setText(ggitem.name);
		
		mStrengthPB.setProgress(ggitem.strength);
		
		mSpeedPB.setProgress(ggitem.speed);
		
		mIntelligencePB.setProgress(ggitem.intelligence);
		
		mDisposition.setText(ggitem.disposition);
		
		mType.setText(ggitem.type);
		
		mGlubDescription.setText(ggitem.bio);
		
		// Loads the image from the web
		Picasso.with(activity)
		.load(getImgURL(ggitem))
        .placeholder(R.drawable.loading)
        .error(R.drawable.construction)
		.into(mGlubImage);
	} // End updateGlubGlubDetailView
	
   
    private GlubGlubItem getGlubGlubItem(int position)
    {
    	// LinkedList.get walks the list, so cost grows with position.
    	return GlubGlubs.itemslist.get(position);
    }
    
    private String getImgURL(GlubGlubItem ggitem)
    {
    	// Month and day are not padded here, matching the asset names. 2013, 3, 7 gives image_url
    	// + "2013/3-7.png".
    	return getString(R.string.image_url)+ ggitem.year +"/"+ ggitem.month + "-"+ggitem.day+".png";
    }

    
 
    
	/*************************************************************************
	 * 
	 * Save the position of the glub so that we know what to look for when we
	 * recreate the view.
	 * 
	 *************************************************************************/
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Only the position is saved. LARGE_LAYOUT is read in onCreateView but not written here.
		super.onSaveInstanceState(outState);
		// Save the current list selection so that we will know what to display
		// when we rotate the screen
		outState.putInt(ARG_POSITION, currentPosition);
	}
    

	// Swipes left and right move to the previous or next day
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onDown(MotionEvent e)
		{
			// Returning true for the down event keeps the rest of the touch stream coming to this
			// listener. Without it, no fling is detected.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			try
			{
				// Thresholds are in dp and are scaled to pixels on each fling. For example, at
				// density 2.0 the minimum distance is 240 px and the off-path limit is 500 px.
				DisplayMetrics metrics =  getResources().getDisplayMetrics();
				
				//Convert to DIP
				final int REL_SWIPE_MIN_DISTANCE = (int)(SWIPE_MIN_DISTANCE * metrics.density);
				final int REL_SWIPE_MAX_OFF_PATH = (int)(SWIPE_MAX_OFF_PATH * metrics.density);
				final int REL_SWIPE_THRESHOLD_VELOCITY = (int)(SWIPE_THRESHOLD_VELOCITY * metrics.density);
				
				// Too much vertical travel means this is not a horizontal swipe.
				if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
				{
					return false;
				}
				// right to left swipe
				if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY)
				{
					((MainActivity) getActivity()).goToPrevDay();
					// Any exception is swallowed here, including the cast when the host is not
					// MainActivity, and the method then returns true.
					return false;
				}
				else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY)
				{
					((MainActivity) getActivity()).goToNextDay();
					return false;
				}
			}
			catch (Exception e)
			{
			}
			return true;
		}
	}

}
