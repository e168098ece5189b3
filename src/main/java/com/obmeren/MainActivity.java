/*
 * Runs a single-screen activity that shows randomly composed text lines when either of two buttons
 * is pressed. Answers are built from string arrays loaded once in onCreate. A persisted counter
 * decides when a rating dialog replaces the answer, and the in-memory counter rekl decides when an
 * interstitial ad is shown. The second button first asks for typed input in a dialog and echoes it
 * above the answer. Both click listeners share the index fields, the counter and rekl. They also
 * share the SharedPreferences file, so each press reads the stored counter before deciding what to
 * do.
 */
package com.obmeren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Random;

public class MainActivity extends Activity {
	private InterstitialAd interstitial;    
	/**
	 * The preferences file name; the counter key below is the only entry this class reads or
	 * writes in it.
	 */
	public static final String APP_PREFERENCES = "mysettings"; 
	public static final String APP_PREFERENCES_COUNTER = "counter";// имя поля в файле
	SharedPreferences mSettings;
	ImageView img;
	Intent intent;
	String vopros;
	String otvet;
	TextView tv;
	Button Btn1, Btn2;
	RelativeLayout.LayoutParams lParams1,lParams2,lParams3,lParams4;
	String [] arr1,arr2,arr3,arr5,arr6,arr7;
	/**
	 * Mirrors the stored counter value; it stays 0 until the key exists, so the first press stores
	 * 1, the second stores 2, and the third press (reading 2) opens the rating dialog instead of
	 * an answer.
	 */
	int counter;
	/**
	 * Each index has a previous-value partner, and every pick loops until it differs from that
	 * partner, so no array yields the same entry on two answers in a row; starting both at 1 means
	 * the very first pick merely avoids index 1, and the loop can only end when the array has at
	 * least two entries.
	 */
	int i1 = 1,prev1 = 1,i2 = 1,prev2 = 1,i3 = 1,prev3 = 1,i5 = 1,prev5 = 1,i6 = 1,prev6 = 1,i7 = 1,prev7 = 1;
	/**
	 * Counts answers toward the interstitial: the value 2 marks the answer drawn from arr6, after
	 * which the increment reaches 3, the ad is shown and the value drops back to 1.
	 */
	int rekl = 0;
	   @Override
	protected void onCreate(Bundle savedInstanceState) {
	                   super.onCreate(savedInstanceState);
	                   MyApplication application = (MyApplication) getApplication();
	   		application.getTracker(MyApplication.TrackerName.APP_TRACKER);
	        setContentView(R.layout.main);


	        // All arrays are read once here; the listeners index them by the fields above and
	        // never reload them.
	        arr1 = getResources().getStringArray(R.array.arr1);
	        arr2 = getResources().getStringArray(R.array.arr2);
	        arr3 = getResources().getStringArray(R.array.arr3);
	        arr5 = getResources().getStringArray(R.array.arr5);
	        arr6 = getResources().getStringArray(R.array.arr6);
	        arr7 = getResources().getStringArray(R.array.arr7);
	        vopros = getResources().getString(R.string.vopros);
	        otvet = getResources().getString(R.string.otvet);

	        // Loaded immediately so an ad can already be ready by the time displayInterstitial is
	        // first called.
	        interstitial = new InterstitialAd(this);
	        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	        
			interstitial.loadAd(new AdRequest.Builder().build());
			

			AdView adView = findViewById(R.id.adView);
			
			// Создание запроса его отправка
			adView.loadAd(new AdRequest.Builder().build());
	        
	        // Получаем настройки приложения
	        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE); 	
	        
	        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        int width = display.getWidth();
	        int height = display.getHeight();
	        
	        // The default 1 is never used, since getInt runs only when the key already exists.
	        if (mSettings.contains(APP_PREFERENCES_COUNTER))
	        {
	    		 counter  = mSettings.getInt(APP_PREFERENCES_COUNTER,1);
	        }

        	// Declared final so the anonymous listeners below can capture it; one generator serves
        	// every pick.
        	final Random random = new Random();

            tv = findViewById(R.id.textView1);
	        Btn1 = findViewById(R.id.button1);
            Btn2 = findViewById(R.id.button2);
	        img = findViewById(R.id.imageView1);
	        
	        tv.setText(R.string.hello_world);
	        
	        // The parameter objects are changed in place before the first layout pass, so the new
	        // sizes apply without a setLayoutParams call; for a 1080x1920 display each button
	        // becomes a 270 px square with a 120 px bottom margin.
	        lParams1 = (RelativeLayout.LayoutParams) Btn1.getLayoutParams();
	        lParams1.width = width/4;
	        lParams1.height = width/4;
	        lParams1.bottomMargin= height/16;
	        
	        

	        lParams2 = (RelativeLayout.LayoutParams) Btn2.getLayoutParams();
	        lParams2.width = width/4;        
	        lParams2.height = width/4;
	        lParams2.bottomMargin= height/16;
	        
	        lParams4 = (RelativeLayout.LayoutParams) img.getLayoutParams();
	        // A negative margin, given in raw pixels rather than density units, lets the image
	        // extend 40 px past the bottom edge it is aligned to.
	        lParams4.bottomMargin= -40;

	        // With width 1080 and height 1920, the text gets 67 px side margins (integer division
	        // of 1080/16), a 240 px top margin and a fixed height of 540 px.
	        lParams3 = (RelativeLayout.LayoutParams) tv.getLayoutParams();
	        lParams3.leftMargin= width/16;
	        lParams3.rightMargin= width/16;
	        lParams3.topMargin = height/8;
	        lParams3.height = width/2;
	        
	        if (height > 2000) {
	            // The context field is already set here, because its initializer runs during
	            // construction, before onCreate.
	            tv.setTextAppearance(context,android.R.style.TextAppearance_DeviceDefault_Large);
	        }
	        View.OnClickListener oclBtn1 = new View.OnClickListener() {
	            public void onClick(View v) {
		    		// Re-read on every press, because the dialog buttons and the other listener
		    		// write the stored value, not the field.
		    		if (mSettings.contains(APP_PREFERENCES_COUNTER))
			        	 {
			    		 counter  = mSettings.getInt(APP_PREFERENCES_COUNTER,1);
			        	 }
	    				// Every stored value except 2 gives an answer. Choosing "later" stores
	    				// -15, so 17 more answers (reading -15 through 1) pass before the dialog
	    				// returns. Rating stores 3, after which the counter only grows and never
	    				// matches again.
	    				if (counter!=2)
		            	{
		            		// On the answer that will trigger the ad, one arr6 entry replaces the
		            		// five-part sentence.
		            		if (rekl==2){
		            			    do {
		            		            i6 = random.nextInt(arr6.length);
		            		        } while (i6 == prev6);
	            		        prev6 = i6;
		            		        tv.setText(arr6[i6]);
		            		}
		            		else{
		            			do {
		            		            i1 = random.nextInt(arr1.length);
		            		        } while (i1 == prev1);
		            		        prev1 = i1;
		            		        do {
		            		            i2 = random.nextInt(arr2.length);
		            		        } while (i2 == prev2);
		            		        prev2 = i2;
		            		        do {
		            		            i3 = random.nextInt(arr3.length);
		            		        } while (i3 == prev3);
	        		            prev3 = i3;
		            		        do {
		            		            i5 = random.nextInt(arr5.length);
		            		        } while (i5 == prev5);
	        		            prev5 = i5;
		            		        
		            		        do {
		            		            i7 = random.nextInt(arr7.length);
		            		        } while (i7 == prev7);
	        		            prev7 = i7;
		            		        // The fragments are joined in the order arr1, arr7, arr2,
		            		        // arr3, arr5, which differs from the order in which they were
		            		        // picked.
		            		        tv.setText(arr1[i1]+" "+arr7[i7]+" "+arr2[i2]+" "+arr3[i3]+" "+arr5[i5]);
		            		}
		            		// commit writes synchronously, so the next press's read sees the new
		            		// value.
		            		SharedPreferences.Editor editor = mSettings.edit();
		            	    editor.putInt(APP_PREFERENCES_COUNTER, counter+1);
		            	    editor.commit();
		            	    rekl++;
		            	    // With rekl starting at 0, the ad comes on the third answer and then
		            	    // on every second answer after that. The reset and reload happen even
		            	    // when no ad was loaded and nothing was shown.
		            	    if (rekl==3) displayInterstitial();

		            	    if (rekl>=3) {
		            		    rekl=1;
			        			interstitial.loadAd(new AdRequest.Builder().build());
		            	    }
		            	}
	    				else
	    				{
	    					// Reached only when the stored counter is exactly 2; no answer is
	    					// produced on this press.
	    					LayoutInflater li = LayoutInflater.from(context);
		    	            View promptsView = li.inflate(R.layout.dialog, null);

		    	            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		    	            // устанавливаем dialog.xml в качестве вида AlertDialog
		    	            alertDialogBuilder.setView(promptsView);
		    	            
		    	            // настраиваем dialog.xml
		    	            alertDialogBuilder
		    	                    .setCancelable(false)
		    	                    .setPositiveButton(R.string.ocenka,
		    	                      new DialogInterface.OnClickListener() {
		    	                      public void onClick(DialogInterface dialog,int id) {
		    	                    	  		// Counter is stored as 3 here, so the rating dialog
		    	                    	  		// is not shown again; a failure to open the store
		    	                    	  		// page only produces a toast.
		    	                    	  		if (mSettings.contains(APP_PREFERENCES_COUNTER))
		    	                    			{
		    	            					counter  = mSettings.getInt(APP_PREFERENCES_COUNTER,1);
		    	               		    	}
		    	                	      	
	    	            		            SharedPreferences.Editor editor = mSettings.edit();
	    	            		            editor.putInt(APP_PREFERENCES_COUNTER, counter+1);
	    	            		            editor.commit();
	    	            		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	            		            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		    	                	      	intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obmeren"));
		    	                	      	try {
		    	                	      		startActivity(intent);
		    	                	      	} catch (ActivityNotFoundException e) {
		    	                	      		Toast.makeText(context, R.string.net_magazina, Toast.LENGTH_SHORT).show();
		    	                	      	}
		    	                      }
		    	                      })
		    	                      .setNegativeButton(R.string.potom,
		    	                      new DialogInterface.OnClickListener() {
		    	                      public void onClick(DialogInterface dialog,int id) {
	    	            		            SharedPreferences.Editor editor = mSettings.edit();
	    	            		            // Storing -15 postpones the dialog rather than
	    	            		            // disabling it; see the counting rule above.
	    	            		            editor.putInt(APP_PREFERENCES_COUNTER, -15);
	    	            		            editor.commit();
		    	                    	  dialog.cancel();
		    	                      }
		    	                    });

		    	            // создаем AlertDialog
		    	            AlertDialog alertDialog = alertDialogBuilder.create();

		    	            // показываем AlertDialog
		    	            alertDialog.show();
		    	          
	    				}
	            }
	        };
	        
	        // Unlike the first button, this one increments the counter and rekl only when the
	        // input dialog is confirmed; cancelling leaves both unchanged.
	        View.OnClickListener oclBtn2 = new View.OnClickListener() {
	            public void onClick(View v) {
		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            // Forces the keyboard open so the user can type into the dialog's field at
		            // once; both dialog buttons hide it again using the field's window token.
		            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		    		if (mSettings.contains(APP_PREFERENCES_COUNTER))
	    			{
					counter  = mSettings.getInt(APP_PREFERENCES_COUNTER,1);
		    		}
		    		
	            	if (counter!=2)
            		{
	            	 	// Indices are chosen before the dialog appears, so their prev values
	            	 	// advance even if the user cancels.
	            	 	do {
    		            i1 = random.nextInt(arr1.length);
		            	} while (i1 == prev1);
		            	prev1 = i1;
		                do {
		            		i2 = random.nextInt(arr2.length);
		            	} while (i2 == prev2);
            		    prev2 = i2;
		            	do {
		            		i3 = random.nextInt(arr3.length);
		            	} while (i3 == prev3);
        		        prev3 = i3;
		            	do {
		            		i5 = random.nextInt(arr5.length);
		            	} while (i5 == prev5);
        		        prev5 = i5;
		            	do {
		            		i7 = random.nextInt(arr7.length);
		            	} while (i7 == prev7);
        		        prev7 = i7;
	            	 	// получаем файл prompts.xml из res/layout
		    	            LayoutInflater li = LayoutInflater.from(context);
		    	            View promptsView = li.inflate(R.layout.prompts, null);
	
		    	            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	
		    	            // устанавливаем prompts.xml в качестве вида AlertDialog
		    	            alertDialogBuilder.setView(promptsView);
	
		    	            // Looked up in the inflated prompts view, not the activity layout,
		    	            // because the field lives in the dialog.
		    	            final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);
	
		    	            // настраиваем prompts.xml
		    	            alertDialogBuilder
		    	                    .setCancelable(false)
		    	                    .setPositiveButton(R.string.otprav,
		    	                      new DialogInterface.OnClickListener() {
		    	                      public void onClick(DialogInterface dialog,int id) {
		    	                    	  
			    	                	      	// The arr6 index, unlike the others, is drawn only
			    	                	      	// after confirmation, because rekl may change before
			    	                	      	// then.
			    	                	      	if (rekl==2){
			    	                	      	    do {
			    	                	          		i6 = random.nextInt(arr6.length);
			    	                	          	} while (i6 == prev6);
		                	            		        prev6 = i6;
			    	                	          	// The answer shows the vopros text, the typed input,
			    	                	          	// a newline, then otvet and the chosen entry; for
			    	                	          	// empty input only the separating spaces remain.
			    	                	          	tv.setText( vopros+ " " + userInput.getText()+"\n"+otvet+" "+arr6[i6]);
			    	                	      	}
			    	                	      	else{
			    	                	      		tv.setText( vopros+ " " + userInput.getText()+"\n"+otvet+" "+arr1[i1] +" " +arr7[i7]+" "+arr2[i2]+" "+arr3[i3]+" "+arr5[i5]);
			    	                	      	}
	    	            		            SharedPreferences.Editor editor = mSettings.edit();
	    	            		            // Uses the field value read when the button was
	    	            		            // pressed; the stored value may have changed in the
	    	            		            // meantime.
	    	            		            editor.putInt(APP_PREFERENCES_COUNTER, counter+1);
	    	            		            editor.commit();
	    	            		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	            		            imm.hideSoftInputFromWindow(userInput.getWindowToken(),0);
	    	            		            rekl++;
	    		                    	    if (rekl==3) displayInterstitial();
	    			            	    // Same ad cadence as the first button, sharing the same
	    			            	    // rekl, so presses on both buttons count together.
	    			            	    if (rekl>=3) {
	    			            		    rekl=1;
	    				        			interstitial.loadAd(new AdRequest.Builder().build());
	    			            	    }
		    	                      }
		    	                      })
		    	                      .setNegativeButton(R.string.otmen,
		    	                      new DialogInterface.OnClickListener() {
		    	                      // Cancelling only hides the keyboard and closes the dialog.
		    	                      public void onClick(DialogInterface dialog,int id) {
	    	            		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	            		            imm.hideSoftInputFromWindow(userInput.getWindowToken(),0);
		    	                    	  dialog.cancel();
		    	                      }
		    	                    });
	
		    	            // создаем AlertDialog
		    	            AlertDialog alertDialog = alertDialogBuilder.create();
	
		    	            // показываем AlertDialog
		    	            alertDialog.show();
	
	            		}
	            		else
	            		{
	            			// Same rating dialog as the first button, with the same effects on the
	            			// stored counter.
	            			LayoutInflater li = LayoutInflater.from(context);
		    	            View promptsView = li.inflate(R.layout.dialog, null);

		    	            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		    	            // устанавливаем dialog.xml в качестве вида AlertDialog
		    	            alertDialogBuilder.setView(promptsView);
		    	            
		    	            // настраиваем dialog.xml
		    	            alertDialogBuilder
		    	                    .setCancelable(false)
		    	                    .setPositiveButton(R.string.ocenka,
		    	                      new DialogInterface.OnClickListener() {
		    	                      public void onClick(DialogInterface dialog,int id) {
		    	                    	  	if (mSettings.contains(APP_PREFERENCES_COUNTER))
	    	            					{
		    	               		    	counter  = mSettings.getInt(APP_PREFERENCES_COUNTER,1);
		    	               		        }
		    	                	      	
	    	            		            SharedPreferences.Editor editor = mSettings.edit();
	    	            		            editor.putInt(APP_PREFERENCES_COUNTER, counter+1);
	    	            		            editor.commit();
	    	            		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	            		            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		    	                	      	intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obmeren"));
		    	                	      	try {
		    	                	      		startActivity(intent);
		    	                	      	} catch (ActivityNotFoundException e) {
		    	                	      		Toast.makeText(context, R.string.net_magazina, Toast.LENGTH_SHORT).show();
		    	                	      	}
		    	                      }
		    	                      })
		    	                      .setNegativeButton(R.string.potom,
		    	                      new DialogInterface.OnClickListener() {
		    	                      public void onClick(DialogInterface dialog,int id) {
	    	            		            SharedPreferences.Editor editor = mSettings.edit();
	    	            		            editor.putInt(APP_PREFERENCES_COUNTER, -15);
	    	            		            editor.commit();
		    	                    	  dialog.cancel();
		    	                      }
		    	                    });
		    	            // создаем AlertDialog
		    	            AlertDialog alertDialog = alertDialogBuilder.create();

		    	            // показываем AlertDialog
		    	            alertDialog.show();
	            		    
	            		}
	                
	            }
	        };
	        
	        Btn1.setOnClickListener(oclBtn1);
	        Btn2.setOnClickListener(oclBtn2);
	   }

		  	/**
		  	 * Shows the interstitial only if loading has finished; otherwise this turn is simply
		  	 * skipped.
		  	 */
		  	public void displayInterstitial() {
		  		if (interstitial.isLoaded()) {
		  		interstitial.show();
		  		}
		  	}
		  	
	   @Override
	   public boolean onCreateOptionsMenu(Menu menu) {
	                   getMenuInflater().inflate(R.menu.main, menu);
	                   return true;
	   }
	   /**
	    * The anonymous listeners use this field for dialogs, inflaters and toasts, because this
	    * inside them refers to the listener, not the activity.
	    */
	   final Context context = this;
	   @Override
	   protected void onStart() {
	           super.onStart();
	           // Start and stop reports let Google Analytics track when the activity is visible;
	           // each onStart report is paired with the onStop one.
	           GoogleAnalytics.getInstance(this).reportActivityStart(this);
	   }
	   @Override
	   protected void onStop() {
	           super.onStop();
	           GoogleAnalytics.getInstance(this).reportActivityStop(this);
	   }
		private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

}
