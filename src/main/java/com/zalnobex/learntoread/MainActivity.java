/*
 * Home screen for the game. Each button in buttonLayout opens one of the game activities chosen by
 * its position, and further buttons open options, rating, more apps and a store page. At start it
 * reads the lowercase and word-length preferences and creates medal counts for word lengths 3 to
 * 6. It also prepares an exit promo dialog that replaces the Back key whenever showAds is set.
 */
package com.zalnobex.learntoread;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnobex.learntoread.models.BaseActivity;
import com.zalnobex.learntoread.models.CustomDialog;
import com.zalnobex.learntoread.models.DialogPromo;
import com.zalnobex.learntoread.models.Prefs;
import com.flurry.android.FlurryAgent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class MainActivity extends BaseActivity 
{

	Class<?> CurrentActivity;
	
	Button btnRate;
	ImageView imageOptions;
	LinearLayout buttonLayout;	
	private Button btnMore;
	ImageView promoButton;
	
	RelativeLayout mainLayout;
	
	/**
	 * Button i in buttonLayout opens entry i here. Every child of that layout must be a Button,
	 * and there must be no more than three, or the cast or the get fails.
	 */
	List<Class<? extends BaseActivity>> Activities = Arrays.asList(
    		LearnToReadActivity.class,
    		LettersJumbleActivity.class,
    		BalloonBurstsActivity.class
    		);
	
	/**
	 * Static, so the counts outlive this activity's recreation within the same process, and the
	 * size check below fills them only once.
	 */
	static Dictionary<Integer, MedalCounts> MedalCountsDict = new Hashtable<Integer, MedalCounts>(); 
	
	private DialogPromo exitDialogPromo;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		FlurryAgent.init(this, FlurryAppKey);
		FlurryAgent.logEvent("LearnToReadMainActivity");
		
		mainLayout = (RelativeLayout)findViewById(R.id.mainRelativeLayout);
		mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_mountains));
		
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		imageOptions = (ImageView) findViewById(R.id.imageOptions);		
		promoButton = (ImageView) findViewById(R.id.promoBtn);
		btnRate = (Button) findViewById(R.id.btnRate);
		btnMore = (Button) findViewById(R.id.btnMore);		
		
		LayoutAnimationController layoutAnimController = new LayoutAnimationController(
				AnimationUtils.loadAnimation(this, R.anim.right_to_left), 0.5f);
		
		buttonLayout.setLayoutAnimation(layoutAnimController);
		
		// create the medal counts for word lengths 3 to 6 only once
		if (MedalCountsDict.size() == 0)
			for (int i=3; i<=6; i++)
				MedalCountsDict.put(i, new MedalCounts(i));		
		
		for (int i = 0; i < buttonLayout.getChildCount(); i++)
		{			
		    // A final copy of the loop index is needed for the anonymous listener to capture.
		    final int index = i;
		    Button btn = (Button) buttonLayout.getChildAt(index);
		    btn.setOnClickListener(new Button.OnClickListener() 
			{		
		        public void onClick(View v) 
		        {		        	
		        	CurrentActivity = Activities.get(index);
		        	// Passes the current WORD_LENGTH, which comes from the saved preference
		        	// (default 4) unless it was changed since.
		        	startLearnToReadActivity(WORD_LENGTH);
		            
		        }
		    }); 
		}

		imageOptions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				CustomDialog cd = new CustomDialog(MainActivity.this);
				cd.setTitle("Options");
				cd.show();
			}
		});
		
		btnRate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Rate();
			}
		});

		btnMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreApps();
			}
		});
		
		promoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openInStore("air.com.zalnobex.kltr2");				
			}
		});

		prefs = new Prefs(this);
		// Lowercase defaults to on and word length to 4 when nothing is saved.
		UseLowercase = prefs.ReadBoolean("UseLowercase", true);
		WORD_LENGTH = prefs.ReadInt("WORD_LENGTH", 4);
		
		exitDialogPromo = new DialogPromo(this, this, prefs);
		// PromoItem months count 1 to 12, Calendar's 0 to 11.
		exitDialogPromo.sortItemsByMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
		
	};
		
	@Override	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When showAds is set, Back is consumed to show the promo dialog. Every other key, and
        // Back without ads, goes to the base handler.
        boolean consume=false;
        
        if(showAds) {

           if (keyCode == KeyEvent.KEYCODE_BACK)
           {
        	   exitDialogPromo.showDialog();
 				           	
               consume=true;
           }

        }
        
    	if(!consume)
    	{
    		consume=super.onKeyDown(keyCode, event);
    	}
        
        return consume;
	}

	
	@Override
    protected void onResume()
	{
		super.onResume();
		// Replays the buttons' slide-in animation each time the screen returns.
		buttonLayout.startLayoutAnimation();
	}
	
	private void startLearnToReadActivity(int wordLength) {

		WORD_LENGTH = wordLength;

		startActivity(new Intent(this, CurrentActivity));
	}
	
}
