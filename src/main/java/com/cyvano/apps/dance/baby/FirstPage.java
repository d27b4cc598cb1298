/*
 * Builds the app's start screen: a banner ad, an interstitial that shows as soon as it loads, and
 * three cross-promotion areas filled from remote app lists. When a network is active, onCreate
 * starts three background tasks. Each posts this app's package name, parses the JSON "data" array
 * into AdData lists held in fields, and sends a what-code to data_handler, which builds the
 * matching view on the main thread. Every promoted-app tap goes through gotoAppStore, which asks
 * for confirmation before opening the store page. Back leads to ExitActivity, Start to
 * MainActivity, and Home ends the process.
 */
package com.cyvano.apps.dance.baby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvano.apps.dance.baby.linkclass.AdData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPage extends Activity {
	/**
	 * Looping frame animation made from the downloaded talking icons; showtalkingdata creates it
	 * and sets it as the talking icon's background.
	 */
	AnimationDrawable	Anim;
	/**
	 * Holder shared by every GridViewAdapter.getView call; each call reassigns it from the row's
	 * tag, so it is only meaningful within a single call.
	 */
	RecordHolder recordHolder;
	private  Context mContext;
	/**
	 * Body of the most recent reply; all three fetch methods write it from their own background
	 * threads.
	 */
	String responseText;
	DisplayImageOptions image_loader_options;
	String link="http://adlinks.example/frontlink_app.php";
	String newappfrontlink="http://adlinks.example/getonelink.php";
	String  talkinglink="http://adlinks.example/getbabytalkinglink.php";
	/**
	 * Filled by getTalkingData, which skips this app's own package; showtalkingdata reads it
	 * through data_handler code 2.
	 */
	ArrayList<AdData> arrtalkingData=new ArrayList<AdData>();
	/**
	 * Every entry from getAdData; AdDataFetch picks at most two of these into arraydata.
	 */
	ArrayList<AdData> arrAdData=new ArrayList<AdData>();
	/**
	 * The up-to-two random picks shown in the grid; it is replaced whole on each pick, so until
	 * then it is the empty initial list.
	 */
	ArrayList<AdData> arraydata=new ArrayList<AdData>();
	ArrayList<AdData> arraydata_final=new ArrayList<AdData>();
	/**
	 * Entries from getNewAppAdData; shownewAd only ever uses index 0.
	 */
	ArrayList<AdData> arrnewappAdData=new ArrayList<AdData>();
	String pakage_name;
	GridView gridView;
	/**
	 * imagearrary and drawableArray run parallel to arrtalkingData: index i holds that entry's
	 * trimmed icon URL and its downloaded Drawable, or null if the download failed.
	 */
	String[] imagearrary;
	Drawable[] drawableArray;
	/**
	 * Indices of arrAdData already picked, so the same entry is never chosen twice.
	 */
	ArrayList<Integer> random;
	protected ImageLoader image_loader = ImageLoader.getInstance();
	/**
	 * Cleared by onBackPressed so that an interstitial which finishes loading after the user
	 * leaves is not shown.
	 */
	boolean adshown=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		AdView mAdView = (AdView) findViewById(R.id.adView1);
		AdRequest bannerRequest = new AdRequest.Builder()
	    .build();
		mAdView.loadAd(bannerRequest);
		// The interstitial shows itself from onAdLoaded and is not retried when loading fails.
		final InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();
		
		interstitialAd.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	            	if(adshown){
                	interstitialAd.show();}
	            }
	            @Override
	            public void onAdFailedToLoad(int errorCode) {
	            }	            
	        });
		 interstitialAd.loadAd(adRequest);
		
		
		// Must be set before the fetch tasks start, because they read mContext.getPackageName()
		// from their background threads.
		mContext = this;
		// The shared ImageLoader must be initialised before shownewAd or GridViewAdapter call
		// displayImage; both run only after a fetch finishes, which is later than this.
		image_loader.init(ImageLoaderConfiguration
				.createDefault(mContext));
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		// When offline no task runs and no handler message is sent, so none of the three promotion
		// views is built.
		if (isOnline()) {
			// The three replies can arrive in any order; each what-code builds a separate view, so
			// the order has no effect.
			new AdNewAppDataFetch().execute();
			new AdTalkingDataFetch().execute();
			new AdDataFetch().execute();
		}

		// On Home the task moves to the back, the activity finishes and the process kills itself,
		// so the next launch starts from a fresh process.
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				moveTaskToBack(true);
				finish();
	            int pid = android.os.Process.myPid();
	            android.os.Process.killProcess(pid);

			}

			@Override
			public void onHomeLongPressed() {

			}
		});
		mHomeWatcher.startWatch();
	}
	/**
	 * finish() removes this screen, so Back from MainActivity does not return here.
	 */
	public void start_click(View v){
		Intent intent=new Intent(getApplicationContext(),MainActivity.class);
		
		
		
		startActivity(intent);
		finish();
	}
	/**
	 * Tries the market: scheme first and falls back to the web store page when no activity handles
	 * it; any other failure is only logged.
	 */
	public void rateus_click(View v) {
		try {
			Uri uri = Uri.parse("market://details?id="
					+ getApplicationContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id="
								+ getApplicationContext().getPackageName())));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		adshown=false;
		Intent intent = new Intent(this, ExitActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * The null check must come first: with no active network, getActiveNetworkInfo returns null
	 * and the later calls would throw. All of the connected/available tests must pass.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}
	private class AdDataFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAdData();

				if (arrAdData.size() > 0) {
					Random rand = new Random();
					arraydata = new ArrayList<AdData>(2);
					random = new ArrayList<Integer>(2);
			
						// pick up to two distinct random entries
						int i = 0;
						while (i < 2 && i < arrAdData.size()) {
							int randomNum = rand.nextInt((arrAdData.size()));
							if (!random.contains(randomNum)) {
									random.add(randomNum);
									arraydata.add(arrAdData.get(randomNum));
									i++;
							}
					} 
				}
		    	  // Code 0 is sent even when nothing was picked; the handler checks arraydata's
		    	  // size before showing anything.
		    	  data_handler.sendMessage(data_handler.obtainMessage(0));
				
			} catch (Exception e) {

				// What-code 99 falls to the handler's default branch, so a failed fetch leaves the
				// screen unchanged.
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
			
		
	}

	private class AdNewAppDataFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getNewAppAdData();
				// Sent whether or not any entries were parsed; the handler's size check decides
				// whether the new-app area appears.
				data_handler.sendMessage(data_handler.obtainMessage(1));
				
			} catch (Exception e) {
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	private class AdTalkingDataFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getTalkingData();
				// the icons are downloaded here, off the main thread, for showtalkingdata
				imagearrary = new String[arrtalkingData.size()];
				drawableArray=new Drawable[arrtalkingData.size()];
				for (int i = 0; i < arrtalkingData.size(); i++) {
					imagearrary[i] = arrtalkingData.get(i).getApp_icon().trim();
					// The downloads run one after another on this thread, and each waits for its
					// reply; a failed one leaves null at that index.
					drawableArray[i] = LoadImageFromWebOperations(imagearrary[i]);
				}
				data_handler.sendMessage(data_handler.obtainMessage(2));
				
			} catch (Exception e) {
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	// 0: grid ads, 1: new app ad, 2: talking icon; anything else is a failed fetch
	private Handler data_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Created during activity construction on the main thread, so handleMessage runs there
			// and may change views; the fetch tasks post here instead of touching views directly.
			switch (msg.what) {
			
			case 0:
				if (arraydata.size() > 0) {
					showAd(arraydata);
				}
				break;
			case 1:
				if (arrnewappAdData.size() > 0) {
					shownewAd(arrnewappAdData);
				}
				break;
			case 2:
				if (arrtalkingData.size() > 0) {
					showtalkingdata(arrtalkingData);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each non-null icon becomes a 400 ms frame in a repeating animation. A tap always opens the
	 * first talking entry; the size check guarantees that data.get(0) exists.
	 */
	private void showtalkingdata(final ArrayList<AdData> data) {
		ImageView talking_icon;
		
		if (data.size() > 0) {
			talking_icon = (ImageView) findViewById(R.id.talking_icon);
			
			Anim = new AnimationDrawable();
			for(int i=0; i<drawableArray.length; i++){
				// an icon that failed to download is null and left out
				if(drawableArray[i]!=null)
					Anim.addFrame(drawableArray[i], 400);
				Anim.setOneShot(false);
				talking_icon.setBackgroundDrawable(Anim);
				}
		Anim.start();
		talking_icon.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			gotoAppStore(data.get(0).getApp_name(),
			data.get(0).getPackage_name());

			}
		});	
		}
	}

	/**
	 * Reveals the new-app area and pulses the icon between full and 90% size around its centre,
	 * reversing every 600 ms without end. Both the icon and the tap target come from the first
	 * entry.
	 */
	private void shownewAd(final ArrayList<AdData> data) {
		ImageView newappicon;
		if (data.size() > 0) {
			RelativeLayout newapplay = (RelativeLayout) findViewById(R.id.newapp_lay);
			newapplay.setVisibility(View.VISIBLE);
			newappicon = (ImageView) findViewById(R.id.app_icon);
			Animation scale = new ScaleAnimation(1, 0.9f, 1, 0.9f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
			
	
			newappicon.startAnimation(scale);
			
			scale.setDuration(600);
			scale.setInterpolator(new LinearInterpolator());
			scale.setRepeatCount(Animation.INFINITE);
		    scale.setRepeatMode(Animation.REVERSE);
			image_loader.displayImage(data.get(0).getApp_icon(), newappicon);
			newappicon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoAppStore(data.get(0).getApp_name(),
							data.get(0).getPackage_name());

				}
			});
		}
	}

	/**
	 * Inflates the grid layout into staticlink_lay on each call. The adapter and the click
	 * listener share the same list, so a grid position maps straight to its AdData.
	 */
	private void showAd(final ArrayList<AdData> data) { 
		if (data.size() > 0) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.staticlink_lay);
			layout.setVisibility(View.VISIBLE);
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View gridview = mInflater.inflate(R.layout.fixapplink_layout,
					null);
			layout.addView(gridview);
			gridView=(GridView) gridview.findViewById(R.id.gridView1);
			GridViewAdapter adapter = new GridViewAdapter(mContext,R.layout.fixapplink_listitem,data);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
			gotoAppStore(data.get(position).getApp_name(), data.get(
						position).getPackage_name());
						}
									});

		}

	}

	/**
	 * Uses the view-holder pattern: a row is inflated only when convertView is null, and its
	 * holder is kept as the row tag so recycled rows skip findViewById.
	 */
	private class GridViewAdapter extends ArrayAdapter<AdData> {
		Context context;
		int layoutResourceId;
		ArrayList<AdData> data = new ArrayList<AdData>();

		public GridViewAdapter(Context mcontext, int layoutId,
				ArrayList<AdData> items) {
			super(mcontext, layoutId, items);
			layoutResourceId = layoutId;
			context = mcontext;
			data = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				recordHolder = new RecordHolder();
				recordHolder.appIcon = (ImageView) row
						.findViewById(R.id.appicon);
				recordHolder.appName = ((TextView) row
						.findViewById(R.id.appname));

				row.setTag(recordHolder);
			}

			// Runs for both new and recycled rows, so recordHolder always matches the row being
			// filled.
			recordHolder = (RecordHolder) row.getTag();

			final AdData adData = data.get(position);
			image_loader.displayImage(adData.getApp_icon(), recordHolder.appIcon);			
			recordHolder.appName.setText(adData.getApp_name());

			return row;

		}
	}

	static class RecordHolder {

		ImageView appIcon;
		TextView appName;

	}

	/**
	 * Blocking download that turns a URL into a Drawable. It loosens StrictMode on the calling
	 * thread and swallows every exception, returning null. Here it is only called from
	 * AdTalkingDataFetch's background thread.
	 */
	public static Drawable LoadImageFromWebOperations(String url) {
		Drawable d = null;
		try {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();     
			StrictMode.setThreadPolicy(policy); 
			InputStream is = (InputStream) new URL(url).getContent();
			d = Drawable.createFromStream(is, "Developed By Sam Example");
			is.close();
		} catch (Exception e) {
		}
		return d;
	}

	/**
	 * The dialog cannot be cancelled, so only Yes or No closes it. Yes opens the market: URI, or
	 * the web store page if no app handles that scheme.
	 */
	private void gotoAppStore(String appName, final String packageName) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);
		alertDialogBuilder.setTitle(appName);

		alertDialogBuilder.setCancelable(false);

		
			alertDialogBuilder.setMessage("Are you sure you want to open " + appName + " in Play Store?").setCancelable(false)
					
			.setPositiveButton("Yes",             
					new DialogInterface.OnClickListener () {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							try {
								mContext.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));

							} catch (ActivityNotFoundException e) {
								mContext.startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
							}
						}
					});
			alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Sends this app's package name as the form field "packagename". Only JSONException and
	 * IOException are caught here; any other exception reaches AdTalkingDataFetch's catch, which
	 * posts 99.
	 */
	@SuppressLint("NewApi")
	private void getTalkingData() {

		DefaultHttpClient httpclient = new DefaultHttpClient();
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		HttpPost httpPostRequest = new HttpPost(talkinglink);

		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>(3);
			param.add(new BasicNameValuePair("packagename", mContext
					.getPackageName()));

			httpPostRequest.setEntity(new UrlEncodedFormEntity(param));
			HttpResponse response;
			try {
				response = httpclient.execute(httpPostRequest);

				responseText = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				// a failed request leaves no other request's reply to be parsed
				responseText = null;
				Log.e("Response : ", e.toString());
			}
			Log.i("Response : ", responseText);
			// A bad reply or an entry missing app_name, package_name or app_icon throws
			// JSONException and ends the loop, so entries added before it are kept.
			JSONObject jObj = new JSONObject(responseText);
			JSONArray jsonArray = jObj.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object1 = jsonArray.getJSONObject(i);
				String app_name = object1.getString("app_name");
				String package_name = object1.getString("package_name");
				String app_icon = object1.getString("app_icon");
				pakage_name = getApplicationContext().getPackageName().trim();
				// Entries for this app's own package are skipped, so the app never promotes
				// itself.
				if (!package_name.equals(pakage_name)) {
					AdData data = new AdData();
					data.setApp_name(app_name);
					data.setPackage_name(package_name);
					data.setApp_icon(app_icon);
					arrtalkingData.add(data);
					// Called after every addition, so AdData.setArrAdData always receives the list
					// as it is so far.
					AdData.setArrAdData(arrtalkingData);
				}
			}

		} catch (JSONException | IOException e) {

		}
	}

	/**
	 * Same request and parsing as getTalkingData but against link, filling arrAdData; AdDataFetch
	 * then samples from it.
	 */
	@SuppressLint("NewApi")
	private void getAdData() {

		DefaultHttpClient httpclient = new DefaultHttpClient();
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		HttpPost httpPostRequest = new HttpPost(link);

		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>(3);
			param.add(new BasicNameValuePair("packagename", mContext
					.getPackageName()));

			httpPostRequest.setEntity(new UrlEncodedFormEntity(param));
			HttpResponse response;
			try {
				response = httpclient.execute(httpPostRequest);

				responseText = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				// a failed request leaves no other request's reply to be parsed
				responseText = null;
				Log.e("Response : ", e.toString());
			}
			Log.i("Response : ", responseText);
			JSONObject jObj = new JSONObject(responseText);
			JSONArray jsonArray = jObj.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object1 = jsonArray.getJSONObject(i);
				String app_name = object1.getString("app_name");
				String package_name = object1.getString("package_name");
				String app_icon = object1.getString("app_icon");
				pakage_name = getApplicationContext().getPackageName().trim();
				// Self-filter: if the reply lists only this app, arrAdData stays empty and no grid
				// is shown.
				if (!package_name.equals(pakage_name)) {
					AdData data = new AdData();
					data.setApp_name(app_name);
					data.setPackage_name(package_name);
					data.setApp_icon(app_icon);
					arrAdData.add(data);
					AdData.setArrAdData(arrAdData);
				}
			}

		} catch (JSONException | IOException e) {

		}
	}

	/**
	 * Same request as the other fetches but against newappfrontlink. Unlike them, it has no
	 * own-package filter, so every entry returned is kept.
	 */
	@SuppressLint("NewApi")
	private void getNewAppAdData() {

		DefaultHttpClient httpclient = new DefaultHttpClient();
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		HttpPost httpPostRequest = new HttpPost(newappfrontlink);

		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>(3);
			param.add(new BasicNameValuePair("packagename", mContext
					.getPackageName()));

			httpPostRequest.setEntity(new UrlEncodedFormEntity(param));
			HttpResponse response;
			try {
				response = httpclient.execute(httpPostRequest);

				responseText = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				// a failed request leaves no other request's reply to be parsed
				responseText = null;
				Log.e("Response : ", e.toString());
			}

			Log.i("Response : ", responseText);
			JSONObject jObj = new JSONObject(responseText);
			JSONArray jsonArray = jObj.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object1 = jsonArray.getJSONObject(i);
				String app_name = object1.getString("app_name");
				String package_name = object1.getString("package_name");
				String app_icon = object1.getString("app_icon");
				AdData data = new AdData();
				data.setApp_name(app_name);
				data.setPackage_name(package_name);
				data.setApp_icon(app_icon);
				arrnewappAdData.add(data);
				// The last call passes arrnewappAdData to AdData.setArrAdData. Because the three
				// tasks run separately, whichever one calls last determines the list AdData holds.
				AdData.setArrAdData(arrnewappAdData);
			}

		} catch (JSONException | IOException e) {

		}
	}

}
