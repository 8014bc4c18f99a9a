/*
 * Runs a Japanese and Simplified Chinese translator screen. start() builds the main layout and
 * wires its two buttons to background tasks; each task reads the input field, gets a translation
 * from a per-direction cache or from the Translate client, and shows it in the output field. Both
 * directions write the shared translatedTXT field, which the share menu item also sends. A launch
 * count kept in a private file, together with the translated and rate flags, decides whether the
 * back key asks for a rating or posts a "minimized" notification and finishes. Menu items add ads,
 * speech input and a help screen that swaps the content view.
 */
package an.JapaneseChineseTranslate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AdOptions;
import com.appbrain.AppBrain;
import com.appbrain.AppBrainUserData;
import com.memetix.mst.language.Language;
import com.memetix.mst.translate.Translate;

import eag.fadg.fasg.ejsf.izh;
import eag.fadg.fasg.qwoawb.nkrly;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class StartTranslator extends Activity {
	Button back_button;
    EditText num_txt;
    EditText num_txt2;
	TextView solution_txt;
	TextView werb_txt;
	Button calc_button;
	Button exit_button;
	/**
	 * Set when a translate button is pressed; nothing in this class reads it afterwards.
	 */
	long startTranslate=0;
	long endTranslate=0;
	/**
	 * Becomes true once the rating dialog has been shown, so a later back press finishes without
	 * asking again.
	 */
	Boolean rate=false;
	/**
	 * Holds the launch count read from the count file as text. It stays the literal "" when the
	 * file could not be read, and onBackPressed depends on that.
	 */
	String zaehler="";
	/**
	 * Becomes true after any translation in either direction returns non-empty text, and is never
	 * reset.
	 */
	Boolean translated=false;
	private NotificationManager mNM;
	int translateCount=0;
	int adStarted=0;
	/**
	 * Caches finished translations for the Chinese direction, keyed by the exact input text. Only
	 * non-empty results are stored, so a failed or empty attempt is retried the next time.
	 */
	HashMap<String, String> transMapChinese = new HashMap<String, String>();
	HashMap<String, String> transMapJapanese = new HashMap<String, String>();
	String notify_count="1";
	/**
	 * Static, so it outlives this activity instance for as long as the process lives. The first
	 * onCreate sees a difference from 0 and always shows the ad.
	 */
	static long lastAdTime=0;


	/**
	 * Passed to startActivityForResult and matched in onActivityResult to recognise the speech
	 * result.
	 */
	final int REQ_CODE_SPEECH_INPUT = 100;
	/**
	 * The latest translation result from either direction. It is reset to "" at the start of each
	 * translate call, so after a failure it stays "".
	 */
	String translatedTXT="";

    // Called when the activity is first created. 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // These two calls and AppBrain.init run before showAppBrainAd, which relies on AppBrain
        // being initialised.
        izh.x(this);
        nkrly.init(this);
        AppBrain.init(this);
        Log.i("TRANSAPP", "AD TIME DIFF"+(System.currentTimeMillis()-lastAdTime));
        // show an interstitial at most once per minute
        if((System.currentTimeMillis() - lastAdTime)>60000L){
            showAppBrainAd();
        	lastAdTime=System.currentTimeMillis();
        }
        // Failures while counting, such as parseInt throwing on a null first line from an empty
        // file, are swallowed here so that the screen is still built.
        try {
        zugriff_zaehler();
        } catch (Exception e) {}
        
        start();
        // Obtained here so that showNotification has a manager when the back key is pressed later.
        mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
     }

    /**
     * Reads the launch count from a private file and writes it back increased by one. For example,
     * a file holding "4" becomes "5", and zaehler is set to "5". If the file is missing, the read
     * throws and the catch creates the file with "1". In that case zaehler keeps its initial "",
     * the increment step is skipped, and this session counts as a first run for the rating prompt.
     */
    public void zugriff_zaehler(){
    	String FILENAME="japchin_count";

    	String initial="1"; // initial value of the start counter

		try {
			// open the file in the internal storage and read it
	    	 FileInputStream fis=openFileInput(FILENAME);
	    	 BufferedReader input = new BufferedReader(new InputStreamReader( fis ));

	    	 zaehler=input.readLine();
	    	 input.close();
		} catch (Exception e) {
			// no file exists, so we create it
				FileOutputStream fos;
				try {
					fos = openFileOutput(FILENAME, MODE_WORLD_READABLE);
			    	OutputStreamWriter osw = new OutputStreamWriter(fos);
			    	osw.write(initial);
			    	osw.flush();
			    	osw.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				} 

		}

    	// Compares references, not contents. Only the untouched initial literal fails this test;
    	// any string read from the file passes it.
    	if(zaehler!=""){ // a count was read, so increment it and write it back
    		if(Integer.parseInt(zaehler)>-1){
    			zaehler=""+(Integer.parseInt(zaehler)+1);
        		
				FileOutputStream fos;
				try {
					fos = openFileOutput(FILENAME, MODE_PRIVATE);
	    	    	OutputStreamWriter osw = new OutputStreamWriter(fos);
	    	    	osw.write(zaehler);
	    	    	osw.flush();
	    	    	osw.close();
				} catch (Exception e) {
					e.printStackTrace();
				} 

    		}
    	}
    	
    }
    
    @Override
    protected void onStart(){
    	super.onStart();
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
    }
    
    /**
     * Inflates the main layout and attaches listeners to the freshly created buttons.
     * showHelpScreen's back button calls this again, so it must rebuild everything the main screen
     * needs; the input and output text are lost in that rebuild.
     */
    public void start(){
    	setContentView(R.layout.main); 
	    	getActionBar().setDisplayShowTitleEnabled(false);
	    	getActionBar().setDisplayShowHomeEnabled(true);
    	
        // The "chinese" button runs chineseTask, which translates into Chinese.
        Button btn = (Button) findViewById(R.id.chinese);
        btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				// adStarted goes back to 0 here and is set to 1 when a task finishes.
				adStarted=0;
				startTranslate=System.currentTimeMillis();
				
				try{
					new chineseTask().execute();	
				}
					catch(Exception e)
					{
					}
								
			}
		});
        
        // The "japanese" button runs japaneseTask, which translates into Japanese.
        btn = (Button) findViewById(R.id.japanese);
        btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				adStarted=0;
				startTranslate=System.currentTimeMillis();
				
				try{
					new japaneseTask().execute();
				}
					catch(Exception e)
					{
					}
								
			}
		});
        
        TextView output= ( TextView ) findViewById( R.id.output );
        // Lets the user select and copy the translated text.
        output.setTextIsSelectable(true);
    	
    }

    
	/**
	 * Called from japaneseTask's worker thread. If the input is not already cached, it calls the
	 * Translate client with Chinese Simplified and then Japanese as the language arguments. Any
	 * exception from the client escapes to doInBackground, leaving translatedTXT at "". A cache
	 * hit skips the network call and just copies the stored text.
	 */
	public void japanese_translate()   throws Exception  {
        Log.i("TRANSLATE", "FilipStart");
        
        TextView input= ( TextView ) findViewById( R.id.input );
        String inputTextString=input.getText().toString();     
        translatedTXT="";
        
        if(!transMapJapanese.containsKey(inputTextString)){
	        
	        String myTranslate="";   
	        if(myTranslate.equals("")){
	    	    // The credentials come from string resources and are set again before every call.
	    	    Translate.setClientId(getString(R.string.ClientId));
	            Translate.setClientSecret(getString(R.string.ClientSecret));	            
	            myTranslate = Translate.execute(inputTextString, Language.CHINESE_SIMPLIFIED, Language.JAPANESE);
	            
		        Log.i("TRANSLATE", myTranslate);

	
	        }
	           
	            String translatedText = myTranslate.replace("\uff0520", " ");
	            
		        translatedTXT=translatedText;
		        if(translatedText.length()>0)
		    	{
		        	translated=true;
		    	}
	         
	         if(translatedText.length()>0){
	          	transMapJapanese.put(inputTextString, translatedText);
	         }

        }
        
       // Runs on both paths, so a fresh non-empty result ends up identical to the cached value.
       if(transMapJapanese.containsKey(inputTextString)){
	        translatedTXT=transMapJapanese.get(inputTextString);
       }
    }
    
	/**
	 * Mirrors japanese_translate, but passes Japanese and then Chinese Simplified to the Translate
	 * client and uses transMapChinese as the cache.
	 */
	public void chinese_translate()   throws Exception  {
        Log.i("TRANSLATE", "EnglishStart");
        
        TextView input= ( TextView ) findViewById( R.id.input );
        String inputTextString=input.getText().toString();     
        translatedTXT="";
        
        if(!transMapChinese.containsKey(inputTextString)){

			
	        String myTranslate="";
	        if(myTranslate.equals("")){
	    	    Translate.setClientId(getString(R.string.ClientId));
	            Translate.setClientSecret(getString(R.string.ClientSecret));	            
	            myTranslate = Translate.execute(inputTextString, Language.JAPANESE, Language.CHINESE_SIMPLIFIED);
		        Log.i("TRANSLATE", myTranslate);
	
	        }
	           
	            String translatedText = myTranslate.replace("\uff0520", " ");
	            
		        translatedTXT=translatedText;
		        if(translatedText.length()>0)
		    	{
		        	translated=true;
		    	}
	         
	         if(translatedText.length()>0){
	          	transMapChinese.put(inputTextString, translatedText);
	         }

        }
        
       if(transMapChinese.containsKey(inputTextString)){
	        translatedTXT=transMapChinese.get(inputTextString);
       }
 
    }

	
	  /**
	   * Shows a dismiss-only error dialog. No code in this class calls it.
	   */
	  public void showErrorAlert() {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Error");
			alertDialog.setMessage("Value is not valid!");
			alertDialog.setButton("OK", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					  return;
				} }); 
			
			alertDialog.setIcon(R.drawable.ic_launcher_japanese_chinese_icon);
			alertDialog.show();
		}
		/**
		 * Shown when the store link in the rating dialog cannot be opened.
		 */
		public void showInternetAlert() {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Error");
			alertDialog.setMessage("You need an internet connection!");
			alertDialog.setButton("OK", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					  return;
				} }); 
			
			alertDialog.setIcon(R.drawable.ic_launcher_japanese_chinese_icon);
			alertDialog.show();
		}
		
		
		  /**
		   * YES opens this package's store page. NO posts the minimized notification and finishes
		   * the activity. Setting rate first means the dialog is offered at most once for each
		   * activity instance.
		   */
		  public void showRateAlert() {
			  	rate=true;
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle("Rate this App!");
				builder.setPositiveButton("YES", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try{
							Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
							myWebLink.setData(Uri.parse("market://details?id=an.JapaneseChineseTranslate"));
							startActivity(myWebLink);
						}catch(Exception e){
							showInternetAlert();
						}
					} 
				}); 

				builder.setNegativeButton("NO", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showNotification();			
		    			StartTranslator.this.finish();		    			
					} 
				});	
				

				builder.setIcon(R.drawable.ic_launcher_japanese_chinese_icon);
				builder.show();
				  
		  }
		  
		  @Override
		  public void onBackPressed() {
			  			
		    		  // The rating prompt appears only when the count file was unreadable at
		    		  // launch and at least one translation succeeded. Every other back press
		    		  // notifies and finishes.
		    		  if(zaehler==""&&translated){
				    		if(!rate){
								showRateAlert();
							}else{
								  showNotification();			
				    			 StartTranslator.this.finish();
							}
		    		  }else{

						  showNotification();			
		    			 StartTranslator.this.finish();
		    		  }
			   
		  }
		  
		      /**
		       * Posts the notification under id 1, so repeated calls replace one entry rather than
		       * adding new ones. Tapping it starts StartTranslator with CLEAR_TOP and SINGLE_TOP,
		       * which reuses an instance already on top of the stack.
		       */
		      private void showNotification()
		      {
		        // Set the icon, scrolling text and timestamp
		        CharSequence text = "Japanese Chinese Translator minimized";
		        Notification notification = new Notification( R.drawable.ic_launcher_japanese_chinese_icon, text,
		            System.currentTimeMillis() );

			    Intent notIntent = new Intent(this, StartTranslator.class);
			    notIntent.putExtra("item_id", notify_count);
		        notIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
			    // Request code 0 and no flags, so each call hands the same pending intent slot to
			    // the notification.
			    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notIntent, 0);
			    notification.setLatestEventInfo(this, "Japanese Chinese Translator minimized", "Click to start again", contentIntent);
				
		        // Send the notification.
		        mNM.notify(1, notification);
		        
		      }
		      
		      
		  	@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				// Inflate the menu; this adds items to the action bar if it is present.
				getMenuInflater().inflate(R.menu.main, menu);

				return super.onCreateOptionsMenu (menu);
			}

			/**
			 * Returns true for the three handled items and defers anything else to the superclass.
			 * The share and voice items each may show an interstitial before acting.
			 */
			@Override
			public boolean onOptionsItemSelected(MenuItem _item)
			{
				switch (_item.getItemId())
				{
					case R.id.action_share:
						showMaybeAppBrainAd();
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						   
						// Sends the latest result of either direction, which is "" if nothing
						// succeeded yet or the last attempt failed.
						sendIntent.putExtra(Intent.EXTRA_TEXT, translatedTXT);
						sendIntent.setType("text/plain");
						 
						startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.action_share)));
						break;
					case R.id.action_voice:
						showMaybeAppBrainAd();
						promptSpeechInput();
						break;
					case R.id.action_help:
						showHelpScreen();
						break;
					default:
						return super.onOptionsItemSelected (_item);
				}
				return true;
			}
			  /**
			   * Showing google speech input dialog
			   * */
			  public void promptSpeechInput() {
			      // The free-form model and the device's default locale decide what the recogniser
			      // listens for. The result comes back through onActivityResult under
			      // REQ_CODE_SPEECH_INPUT.
			      Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			      intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
			          RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			      intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
			      intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
			          "Record");
			      try {
			          startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
			      } catch (ActivityNotFoundException a) {
			          Toast.makeText(getApplicationContext(),"Speech not supported",
			              Toast.LENGTH_SHORT).show();
			      }
			  }
			  
			  /**
			   * Receiving speech input
			   * */
			  @Override
			  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			      super.onActivityResult(requestCode, resultCode, data);

			      switch (requestCode) {
					case REQ_CODE_SPEECH_INPUT: {
						if (resultCode == RESULT_OK && null != data) {

							ArrayList<String> result = data
									.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
							// Uses only the first entry of the recogniser's result list.
							String recordedText = result.get(0);
							TextView input= ( TextView ) findViewById( R.id.input );

							// input is null while the help screen is shown.
							if(input!=null)
								input.setText(recordedText);
						}
						break;
					    }
			      }
			  }
			  
				 /**
				  * Always asks AppBrain to show a fullscreen interstitial, tagged with the same
				  * keyword list that showMaybeAppBrainAd uses.
				  */
				 public void showAppBrainAd(){
						ArrayList<String> keywortList=new ArrayList<String>();
						keywortList.add("japanese");
						keywortList.add("chinese");
						keywortList.add("translate");
						keywortList.add("japan");
						keywortList.add("china");
						keywortList.add("language");
						
						AdOptions adOption=new AdOptions();
						adOption.setScreenType(AdOptions.ScreenType.FULLSCREEN);
						AppBrain.getAds().setUserData(AppBrainUserData.create().addKeywords(keywortList));
						AppBrain.getAds().showInterstitial(this,adOption);
				 }
				 /**
				  * Same setup as showAppBrainAd, but leaves the decision to show anything to
				  * AppBrain's maybeShowInterstitial.
				  */
				 public void showMaybeAppBrainAd(){
						ArrayList<String> keywortList=new ArrayList<String>();
						keywortList.add("japanese");
						keywortList.add("chinese");
						keywortList.add("translate");
						keywortList.add("japan");
						keywortList.add("china");
						keywortList.add("language");
						
						AdOptions adOption=new AdOptions();
						adOption.setScreenType(AdOptions.ScreenType.FULLSCREEN);
						AppBrain.getAds().setUserData(AppBrainUserData.create().addKeywords(keywortList));
						AppBrain.getAds().maybeShowInterstitial(this,adOption);
				 }
				 
			/**
			 * Replaces the whole content view, so the main screen's views are gone until the back
			 * button calls start(). Caches and translatedTXT are fields, so they survive the swap.
			 */
			public void showHelpScreen(){

				setContentView(R.layout.help);
				
				Button helpback_button = (Button) findViewById(R.id.back);
				helpback_button.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v) 
					{
				    	   start();
								
					}
				});
			}
				
		    /**
		     * Runs japanese_translate off the UI thread and then updates the screen. The button
		     * stays disabled from onPreExecute until onPostExecute, so the same direction cannot
		     * be started twice at once.
		     */
		    private class  japaneseTask extends AsyncTask<Void, Void, Void>{
		    	
		        private ProgressDialog dialog = new ProgressDialog(StartTranslator.this);
		        private String text="";

		     // can use UI thread here
      protected void onPreExecute() {
          
      			Button japanese_btn;
      			japanese_btn = (Button) findViewById( R.id.japanese );
      			japanese_btn.setEnabled(false);
      			japanese_btn.setText("Translating...");  		
      
      }

      // automatically done on worker thread (separate from UI thread)
      protected Void doInBackground(final Void... args) {

    	  try {
    		  japanese_translate();
	          } catch (Exception e) {
	                
	          }
    	  // Copies the shared result on the worker thread right after this task's translation
    	  // finishes.
    	  text=translatedTXT;

            return null;
      }

	protected void onProgressUpdate(final Void... values) {
          
      };

      protected void onPostExecute(final Void result) {
        
  			Button japanese_btn;
  			japanese_btn = (Button) findViewById( R.id.japanese );
  			// The button is null while the help screen is shown; start() rebuilds the main screen.
  			if(japanese_btn!=null){
  			japanese_btn.setEnabled(true);
  			japanese_btn.setText("To Japanese");   			
  			TextView output= ( TextView ) findViewById( R.id.output );
  			// text is what doInBackground left in translatedTXT, which both directions and the
  			// share action share, so a task started next cannot change it.
  			output.setText(text);
  			}
  			// Counted whether or not the translation succeeded.
  			translateCount++;
			adStarted=1;

       
      }
		    }
		    
		    /**
		     * Runs chinese_translate off the UI thread and then updates the screen, following the
		     * same enable, disable and result-copying steps as japaneseTask.
		     */
		    private class  chineseTask extends AsyncTask<Void, Void, Void>{
		    	
		        private ProgressDialog dialog = new ProgressDialog(StartTranslator.this);
		        private String text="";

		     // can use UI thread here
      protected void onPreExecute() {
          
      			Button chinese_btn;
      			chinese_btn = (Button) findViewById( R.id.chinese );
      			chinese_btn.setEnabled(false);
      			chinese_btn.setText("Translating");  		
      
      }

      // automatically done on worker thread (separate from UI thread)
      protected Void doInBackground(final Void... args) {
    	  
    	  try {
    		  chinese_translate();
	          } catch (Exception e) {
	                
	          }
    	  // Read right after chinese_translate returns, before another task can reset the shared
    	  // field.
    	  text=translatedTXT;

            return null;
      }

	protected void onProgressUpdate(final Void... values) {
          
      };

      protected void onPostExecute(final Void result) {
        
  			Log.i("TRANSLATE", "exec");
  			Button chinese_btn;
  			chinese_btn = (Button) findViewById( R.id.chinese );
  			// The button is null while the help screen is shown, so the result is then dropped;
  			// the counters below are still updated.
  			if(chinese_btn!=null){
  			chinese_btn.setEnabled(true);
  			chinese_btn.setText("To Chinese");
  			TextView output= ( TextView ) findViewById( R.id.output );
  			// Shows what doInBackground left in translatedTXT, which is "" after a failure.
  			output.setText(text);
  			}
  			// Counted on every completion, including failures and those dropped while the help
  			// screen is shown.
  			translateCount++;
			adStarted=1;

       
      }
		    }
		    
}
