/*
 * Runs a screen where a baby image switches between dance, cry, laugh, sleep and talk modes, each
 * with its own frame animation and, while sound is on, a looping clip. Each mode click stops any
 * recording and the other clips, sets one mode flag, resets the other buttons' tags to their
 * "not_" form, and uses its own button's tag to decide whether it enters or leaves its mode. Talk
 * mode works through a Record thread and the shared handler: message 0 shows the idle animation
 * and starts recording, 1 shows talking and plays the received bytes on a new Playback thread, and
 * 2 shows listening. When a Playback finishes it posts 0 again, so listening resumes. Every third
 * counted click of dance, cry, laugh or sleep loads an interstitial ad.
 */
package com.cyvano.apps.dance.baby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	
	/**
	 * Each player is created from a raw clip and set to loop. Mode clicks stop the other players
	 * rather than release them, so a stopped player stays non-null and is released and rebuilt the
	 * next time its mode starts.
	 */
	MediaPlayer mediaPlayer_cry,mediaPlayer_dance,mediaPlayer_sleep,mediaplayer_laugh;
	
	Display display;
	int height;
	int width;
	
	/**
	 * imgbaby shows the animations. The other five are mode buttons whose tags, such as "dance" or
	 * "not_dance", record whether that mode is on; only btntalk's tag is set in onCreate.
	 */
	ImageView imgbaby,btncry,btndance,btnlaugh,btnsleep,btntalk;
	Animation animation;

	/**
	 * After any mode click, at most one of flagcry, flagdance, flaglaugh, flagsleep and flagrecord
	 * is true; a click that turns a mode off clears its flag. Sound_Click reads them to resume the
	 * right loop.
	 */
	Boolean flagsound=true;
	Boolean flagcry=false;
	Boolean flagdance=false;
	Boolean flaglaugh=false;
	Boolean flagrecord=false;
	Boolean flagsleep=false;
	/**
	 * Counts dance, cry, laugh and sleep clicks across all four modes. Reaching 3 resets it to 0
	 * and starts an interstitial load, so for example dance, cry, sleep triggers an ad on the
	 * sleep click.
	 */
	int count=0;
	/**
	 * Checked in onAdLoaded: a loaded interstitial is shown only while this is true.
	 */
	boolean adshow=true;
	
	
	/**
	 * Created in onCreate with the shared handler. Click methods end recording with stopRecord,
	 * and handler message 0 begins it again with startRecord.
	 */
	private Record record = null;
	/**
	 * Replaced by a fresh Playback on every message 1; the reference to the previous one is
	 * overwritten.
	 */
	private Playback playback = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is caught and discarded, so steps after the one that threw do
		// not run.
		try {
			super.onCreate(savedInstanceState);
			// A window feature must be requested before setContentView installs the layout, so
			// this order is required.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_main);
			 
			AdView mAdView = (AdView) findViewById(R.id.adView1);
			AdRequest bannerRequest = new AdRequest.Builder().build();
			mAdView.loadAd(bannerRequest);

			
			display= getWindowManager().getDefaultDisplay();
			height = display.getHeight();
			width = display.getWidth();
		
			
			imgbaby=(ImageView) findViewById(R.id.imageView_baby);
			imgbaby.setBackgroundResource(R.drawable.baby_normal);
			// The background set just before must be an animation-list drawable or this cast
			// throws. Every mode change repeats this set, cast and start sequence.
			AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
			frameAnimation.start();

			btndance=(ImageView) findViewById(R.id.imageView_dance);
			btncry=(ImageView) findViewById(R.id.imageView_cry);
			btntalk=(ImageView) findViewById(R.id.imageView_talk);
			btnlaugh=(ImageView) findViewById(R.id.imageView_laugh);
			btnsleep=(ImageView) findViewById(R.id.imageView_sleep);

			// The recorder receives the activity's handler, so the app starts in talk mode; this
			// matches the "talk" tag set on btntalk below.
			record = new Record(handler);
			record.start();

			if ( !record.isAlive()){
				record.start();
			}	
			// Message 0 shows the idle animation and calls startRecord if the recorder is not
			// already recording.
			handler.sendEmptyMessage(0);
			// Marking talk as active means the first Talk_Click takes the branch that turns
			// talking off.
			btntalk.setTag("talk");
			
			
			// A Home press sends the task to the back, finishes the activity and kills the app's
			// own process, so leaving by Home ends the app instead of pausing it.
			HomeWatcher mHomeWatcher = new HomeWatcher(this);
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener()
			{				@Override
				public void onHomePressed()
				{					
					Log.e("Home::", "On Home Called...");
					MainActivity.this.moveTaskToBack(true);
					finish();					
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				@Override
				public void onHomeLongPressed()
				{
				}				
			});
			mHomeWatcher.startWatch();
	

	}catch (Exception e) {
		e.toString();
	}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread, so these cases can change views directly. Any exception inside a
	 * case is swallowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try
			{
			switch (msg.what) {
			case 0:
			{
				imgbaby.setBackgroundResource(R.drawable.baby_normal);
				AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
				frameAnimation.start();
				// The isRec check avoids starting a recording that is already running.
				if (record!=null && !record.isRec())
					record.startRecord();
				break;
			}
			case 1:
			{
				imgbaby.setBackgroundResource(R.drawable.baby_talk);
				AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
				frameAnimation.start();
				// A new Playback is built for each utterance, and its constructor picks an audio
				// track. When its thread ends it posts message 0 unless stopPlay ran, which
				// returns the baby to idle and resumes recording.
				playback = new Playback(handler);
				// The sender must put "size" and "array" in the message data. Playback writes
				// exactly size bytes from offset 0 of array.
				int size = msg.getData().getInt("size");
				byte[] array=msg.getData().getByteArray("array");
				playback.setData(size ,array);
				playback.start();
				break;
			}
			case 2:
			{
				// Only changes the animation; no audio or recording call is made here.
				imgbaby.setBackgroundResource(R.drawable.baby_listen);
				AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
				frameAnimation.start();
				break;
			}
			}	
			}
			catch (Exception e)
			{
						}
		}
	};
	
	
	/**
	 * Toggles sound by the button's tag. "On" turns sound off and stops every player that exists;
	 * any other tag turns sound on and sets the tag to "On".
	 */
	public void Sound_Click(View v)
	{
		if (v.getTag().toString().equalsIgnoreCase("On"))
				{										
					flagsound=false;
					v.setBackgroundResource(R.drawable.sound_off);
					v.setTag("Off");
					
					if(mediaPlayer_cry!=null)
						mediaPlayer_cry.stop();					
					if(mediaplayer_laugh!=null)
						mediaplayer_laugh.stop();					
					if(mediaPlayer_dance!=null)
						mediaPlayer_dance.stop();				
					if(mediaPlayer_sleep!=null)
						mediaPlayer_sleep.stop();
				
		         
				}
				else
				{					
					flagsound=true;
					v.setBackgroundResource(R.drawable.sound_on);
					v.setTag("On");
					                 
					// With talk off, the flag of the active mode picks which clip to rebuild and
					// loop. Mode clicks leave at most one flag set, so at most one clip restarts.
					if(!flagrecord)
					{
					
									
					if(flagcry)			
					{
						 
						  // A stopped MediaPlayer cannot start again without being prepared, so
						  // the old one is released and a new one is created from the clip.
						  if(mediaPlayer_cry!=null)
						  	mediaPlayer_cry.release();
						  mediaPlayer_cry = MediaPlayer.create(getApplicationContext(), R.raw.cry);					
						  mediaPlayer_cry.start();
						  mediaPlayer_cry.setLooping(true);
					}
					if(flagdance)
					{
						  if(mediaPlayer_dance!=null)
						  	mediaPlayer_dance.release();
						  mediaPlayer_dance = MediaPlayer.create(getApplicationContext(), R.raw.dance);
						  mediaPlayer_dance.start();
						  mediaPlayer_dance.setLooping(true);
					}
					if(flaglaugh)
					{
						  if(mediaplayer_laugh!=null)
						  	mediaplayer_laugh.release();
						  mediaplayer_laugh = MediaPlayer.create(getApplicationContext(), R.raw.laugh);						 
						  mediaplayer_laugh.start();
						  mediaplayer_laugh.setLooping(true);
					}
					if(flagsleep)
					{
						  if(mediaPlayer_sleep!=null)
						  	mediaPlayer_sleep.release();
						  mediaPlayer_sleep = MediaPlayer.create(getApplicationContext(), R.raw.sleep);					
						  mediaPlayer_sleep.start();
						  mediaPlayer_sleep.setLooping(true);
					}
				}
				else
				{
					// With talk on, turning sound on does not resume a clip. If the recorder
					// thread is alive, it stops recording, clears pending messages and stops all
					// players.
					if(record!=null)
						if ( record.isAlive()){
							record.stopRecord();	
					
						// A queued message 0 would call startRecord again, so all three message
						// types are removed after stopping.
						handler.removeMessages(0);
		    			handler.removeMessages(2);
		    			handler.removeMessages(1);
		    			
		    			if(mediaPlayer_cry!=null)
							mediaPlayer_cry.stop();					
						if(mediaplayer_laugh!=null)
							mediaplayer_laugh.stop();					
						if(mediaPlayer_dance!=null)
							mediaPlayer_dance.stop();				
						if(mediaPlayer_sleep!=null)
							mediaPlayer_sleep.stop();
		    			
						}	
				}
					
		    				
				}			
	}

/**
 * On API levels above KITKAT_WATCH it scans running processes for a foreground one whose package
 * list contains this package. On older levels it compares the package of the most recent task's
 * top activity. It returns true unless a match is found.
 */
private boolean isAppIsInBackground(Context context){
	  boolean isInBackground = true;
	  ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
	             List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
	            for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses){
	                 if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
	                     for(String activeProcess : processInfo.pkgList){
	                          if(activeProcess.equals(context.getPackageName())){
	                              isInBackground = false;
	                          }
	                   }
	               }
	          }
	  } else {
	      // getRunningTasks(1) returns at most the single most recent task, and get(0) reads it.
	      List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
	      ComponentName componentInfo = taskInfo.get(0).topActivity;
	      if(componentInfo.getPackageName().equals(context.getPackageName())){
	          isInBackground = false;
	       }
	 }       
	   return isInBackground;
	}
/**
 * super.onBackPressed finishes this activity; the rest releases audio, stops recording, then opens
 * FirstPage.
 */
@Override
public void onBackPressed() {
 super.onBackPressed();

     if(mediaPlayer_cry!=null)
			mediaPlayer_cry.release();					
		if(mediaplayer_laugh!=null)
			mediaplayer_laugh.release();					
		if(mediaPlayer_dance!=null)
			mediaPlayer_dance.release();				
		if(mediaPlayer_sleep!=null)
			mediaPlayer_sleep.release();
    			
if(record.isAlive())
	{
		
		record.stopRecord();
		// Pending messages are cleared so a queued message 0 cannot restart recording after the
		// screen is left.
		handler.removeMessages(0);
		handler.removeMessages(2);
		handler.removeMessages(1);
	}
	 Intent myIntent = new Intent(getApplicationContext(),
	                FirstPage.class);
	            startActivity(myIntent);
	            finish();

}
		/**
		 * Every mode click repeats the same order: end recording and clear messages, count the
		 * click, stop the other players, set the mode flags and reset the other tags, then toggle
		 * this mode by its own tag. Stopping recording first keeps a playback or listen message
		 * from changing the image after the mode is chosen.
		 */
		public void Dance_Click(View v)
		{
			if(record!=null)
				if ( record.isAlive()){
					record.stopRecord();	
			
				handler.removeMessages(0);
    			handler.removeMessages(2);
    			handler.removeMessages(1);
    			
						}	
			
			count++;
			
			if(mediaPlayer_cry!=null)
				mediaPlayer_cry.stop();					
			if(mediaplayer_laugh!=null)
				mediaplayer_laugh.stop();					
			
			if(mediaPlayer_sleep!=null)
				mediaPlayer_sleep.stop();				
		
			flagdance=true;
			flagcry=false;
			flaglaugh=false;
			flagrecord=false;
			flagsleep=false;
			
			btnsleep.setTag("not_sleep");
			btncry.setTag("not_cry");
			btntalk.setTag("not_talk");
			btnlaugh.setTag("not_laugh");
			
			// A tag of "not_dance" means dance is off, so this click turns it on. Any other tag,
			// including "dance", turns it off, stops the clip and shows the idle animation.
			if(v.getTag().toString().equalsIgnoreCase("not_dance"))
				{
					v.setTag("dance");
					imgbaby.setBackgroundResource(R.drawable.baby_dance);
					AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
					frameAnimation.start();
					if(flagsound)
					{
					if(mediaPlayer_dance==null)
					   {
							mediaPlayer_dance = MediaPlayer.create(getApplicationContext(), R.raw.dance);		
							  mediaPlayer_dance.start();
							  mediaPlayer_dance.setLooping(true);
					   }
					   else
					   {
						   // A player that is still playing is left alone, so the clip does not
						   // restart from the beginning. A stopped one is rebuilt because it
						   // cannot start again without being prepared.
						   if(!mediaPlayer_dance.isPlaying())
						   {
							  mediaPlayer_dance.release();
							  mediaPlayer_dance = MediaPlayer.create(getApplicationContext(), R.raw.dance);		
							  mediaPlayer_dance.start();
							  mediaPlayer_dance.setLooping(true);
						   }
					   }
					}
				}
			else
				{					
						imgbaby.setBackgroundResource(R.drawable.baby_normal);
						AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
						frameAnimation.start();
						if(mediaPlayer_dance!=null)
							mediaPlayer_dance.stop();
						v.setTag("not_dance");
						flagdance=false;
				}    
			// Runs on the third counted click since the last reset. The ad is shown from
			// onAdLoaded, so it appears only after loading finishes and while adshow is true; a
			// failed load does nothing.
			if(count==3)
			{
				count=0;

				// A new interstitial object is built and loaded on each trigger, and the listener
				// holds the final reference it shows.
				final InterstitialAd interstitialAd=new InterstitialAd(this);
				interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
				Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();
										
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						if(adshow){interstitialAd.show();}
									}
									
					@Override
					public void onAdFailedToLoad(int errorCode) {
						
							}
								});		AdRequest interstitialRequest = new AdRequest.Builder().build();
									interstitialAd.loadAd(interstitialRequest);
			}		   

		}

		/**
		 * Follows Dance_Click's sequence for the cry clip and animation. Here the click is counted
		 * before recording is stopped, which has no effect on the result.
		 */
		public void Cry_Click(View v)
		{					
			count++;
			if(record!=null)
				if ( record.isAlive()){
					record.stopRecord();	
			
				handler.removeMessages(0);
    			handler.removeMessages(2);
    			handler.removeMessages(1);
    						}	
			
			flagdance=false;
			flagcry=true;
			flaglaugh=false;
			flagrecord=false;
			flagsleep=false;
						
			if(mediaPlayer_dance!=null)
				mediaPlayer_dance.stop();	
			
			if(mediaplayer_laugh!=null)
				mediaplayer_laugh.stop();		
			
			if(mediaPlayer_sleep!=null)
				mediaPlayer_sleep.stop();	
			
			btnsleep.setTag("not_sleep");
			btndance.setTag("not_dance");
			btntalk.setTag("not_talk");
			btnlaugh.setTag("not_laugh");
			
			// "not_cry" means cry is off, so this click turns it on; any other tag turns it off.
			if(v.getTag().toString().equalsIgnoreCase("not_cry"))
			{
				v.setTag("cry");
				imgbaby.setBackgroundResource(R.drawable.baby_cry);
				AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
				frameAnimation.start();
				if(flagsound)
				{
			     if(mediaPlayer_cry==null)
			     {
						mediaPlayer_cry = MediaPlayer.create(getApplicationContext(), R.raw.cry);
						mediaPlayer_cry.start();
						mediaPlayer_cry.setLooping(true);
			     }
			     else
			     {
			    	 if(!mediaPlayer_cry.isPlaying())
			    	 {
			    		 mediaPlayer_cry.release();
			    		 mediaPlayer_cry = MediaPlayer.create(getApplicationContext(), R.raw.cry);
							mediaPlayer_cry.start();
							mediaPlayer_cry.setLooping(true);
			    	 }
			     }
			   }
			}
			else
				{					
						imgbaby.setBackgroundResource(R.drawable.baby_normal);
						AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
						frameAnimation.start();
						if(mediaPlayer_cry!=null)
							mediaPlayer_cry.stop();
						v.setTag("not_cry");
						flagcry=false;
			    }   
			// Uses the same ad flow as Dance_Click, sharing one click counter with the other
			// modes.
			if(count==3)
			{
				count=0;


				final InterstitialAd interstitialAd=new InterstitialAd(this);
				interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
				Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();

				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						if(adshow){interstitialAd.show();}
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {

					}
				});		AdRequest interstitialRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(interstitialRequest);
			}
		}

		/**
		 * Follows Dance_Click's sequence for the laugh clip and animation, stopping the other
		 * three players after the tags are reset.
		 */
		public void Laugh_Click(View v)
		{
			
			if(record!=null)
				if ( record.isAlive()){
					record.stopRecord();	
			
				handler.removeMessages(0);
    			handler.removeMessages(2);
    			handler.removeMessages(1);
    						}	
			
			count++;
			flaglaugh=true;
			flagcry=false;
			flagdance=false;
			flagsleep=false;
			flagrecord=false;
			
			btnsleep.setTag("not_sleep");
			btndance.setTag("not_dance");
			btntalk.setTag("not_talk");
			btncry.setTag("not_cry");
			
			if(mediaPlayer_cry!=null)
				mediaPlayer_cry.stop();
			
			
			if(mediaPlayer_dance!=null)
				mediaPlayer_dance.stop();
			
			if(mediaPlayer_sleep!=null)
				mediaPlayer_sleep.stop();
			
			
			// "not_laugh" turns laugh on; any other tag turns it off and returns to the idle
			// animation.
			if(v.getTag().toString().equalsIgnoreCase("not_laugh"))
			{
				v.setTag("laugh");
				imgbaby.setBackgroundResource(R.drawable.baby_laugh);
				AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
				frameAnimation.start();
				if(flagsound)
				{
				if(mediaplayer_laugh==null)
				{
						mediaplayer_laugh = MediaPlayer.create(getApplicationContext(), R.raw.laugh);
						mediaplayer_laugh.start();
						mediaplayer_laugh.setLooping(true);
				}
				else
				{
					if(!mediaplayer_laugh.isPlaying())
					{
						mediaplayer_laugh.release();
						mediaplayer_laugh = MediaPlayer.create(getApplicationContext(), R.raw.laugh);
						mediaplayer_laugh.start();
						mediaplayer_laugh.setLooping(true);
					}
				}
				}
			}
				else
					{					
							imgbaby.setBackgroundResource(R.drawable.baby_normal);
							AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
							frameAnimation.start();
							if(mediaplayer_laugh!=null)
								mediaplayer_laugh.stop();
							v.setTag("not_laugh");
							flaglaugh=false;
			    }       
				// Uses the same third-click ad trigger as the other modes.
				if(count==3)
				{
					count=0;


					final InterstitialAd interstitialAd=new InterstitialAd(this);
					interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
					Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();

					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							if(adshow){interstitialAd.show();}
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {

						}
					});		AdRequest interstitialRequest = new AdRequest.Builder().build();
					interstitialAd.loadAd(interstitialRequest);
				}
		}

	
	/**
	 * Does not change count, so talk clicks never trigger an ad, and it does not set imgbaby
	 * directly. Message 0 supplies the idle animation when talk turns on.
	 */
	public void Talk_Click(View v)
	{   
		flagdance=false;
		flagcry=false;
		flagrecord=true;
		flaglaugh=false;
		flagsleep=false;
	
		
		if(mediaPlayer_cry!=null)
			mediaPlayer_cry.stop();					
		if(mediaplayer_laugh!=null)
			mediaplayer_laugh.stop();					
		if(mediaPlayer_dance!=null)
			mediaPlayer_dance.stop();				
		if(mediaPlayer_sleep!=null)
			mediaPlayer_sleep.stop();
		
		btnsleep.setTag("not_sleep");
		btndance.setTag("not_dance");
		btncry.setTag("not_cry");
		btnlaugh.setTag("not_laugh");
		
		// Turning talk on starts the recorder thread if it is not alive, then sends message 0 to
		// show idle and begin recording.
		if(v.getTag().toString().equalsIgnoreCase("not_talk"))
		{
			if (!record.isAlive())
			{
				 record.start();
			}				
			handler.sendEmptyMessage(0);
			v.setTag("talk");
		}
		else
		{
			// Turning talk off stops recording and clears all pending messages, so no queued
			// message 0 can start recording again.
			v.setTag("not_talk");
			if(record!=null)
				if ( record.isAlive()){
					record.stopRecord();
					handler.removeMessages(0);
					handler.removeMessages(2);
					handler.removeMessages(1);
					}
			
			
		}
	}
	/**
	 * Follows Dance_Click's sequence for the sleep clip and animation.
	 */
	public void Sleep_Click(View v)
	{  
		if(record!=null)
			if ( record.isAlive()){
				record.stopRecord();	
		
			handler.removeMessages(0);
			handler.removeMessages(2);
			handler.removeMessages(1);
			}
		
		count++;
	
		flaglaugh=false;
		flagcry=false;
		flagdance=false;
		flagsleep=true;
		flagrecord=false;
		
		btndance.setTag("not_dance");
		btntalk.setTag("not_talk");
		btncry.setTag("not_cry");
		btnlaugh.setTag("not_laugh");
	
	    if(mediaPlayer_cry!=null)
	     	mediaPlayer_cry.stop();	
	    
		if(mediaPlayer_dance!=null)
			mediaPlayer_dance.stop();
		
		if(mediaplayer_laugh!=null)
			mediaplayer_laugh.stop();
		
		
		// "not_sleep" turns sleep on; any other tag turns it off and shows the idle animation.
		if(v.getTag().toString().equalsIgnoreCase("not_sleep"))
		{
			v.setTag("sleep");
			imgbaby.setBackgroundResource(R.drawable.baby_sleep);
			AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
			frameAnimation.start();
			if(flagsound)
			{
			if(mediaPlayer_sleep==null)
				{
					mediaPlayer_sleep = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
					mediaPlayer_sleep.start();
					mediaPlayer_sleep.setLooping(true);
				}
			else
				{
					if(!mediaPlayer_sleep.isPlaying())
					{
						mediaPlayer_sleep.release();
						mediaPlayer_sleep = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
						mediaPlayer_sleep.start();
						mediaPlayer_sleep.setLooping(true);
					}					
				}
			}
			}
		else
		{					
				imgbaby.setBackgroundResource(R.drawable.baby_normal);
				AnimationDrawable frameAnimation = (AnimationDrawable) imgbaby.getBackground();
				frameAnimation.start();
				if(mediaPlayer_sleep!=null)
					mediaPlayer_sleep.stop();
				v.setTag("not_sleep");
				flagsleep=false;
		}	
		// Uses the same third-click ad trigger as the other modes, so a sleep click can be the one
		// that loads the ad.
		if(count==3)
		{
			count=0;


			final InterstitialAd interstitialAd=new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
			Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if(adshow){interstitialAd.show();}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}
			});		AdRequest interstitialRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(interstitialRequest);
		}
	}

}
