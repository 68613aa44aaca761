/*
 * Runs a picture-matching round: four words are drawn from words, the first becomes the target,
 * its letters are laid out in wordLayout, and the four pictures go into image slots in shuffled
 * order. A correct tap adds a star and deals a fresh set of words. A wrong tap hides that picture
 * and takes back the newest star. After starMax correct answers, a bronze, silver or gold medal is
 * awarded and saved to prefs. The star-bar animation then clears the stars, and its end listener
 * calls chooseWords through the loading flag. Tapping the speaker says the target word again.
 */
package com.zalnobex.learntoread;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnobex.learntoread.models.BaseActivity;
import com.zalnobex.learntoread.models.ITTS;
import com.zalnobex.learntoread.models.LetterView;
import com.zalnobex.learntoread.models.SFXManager;
import com.zalnobex.learntoread.models.TTS;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LearnToReadActivity 
	extends BaseActivity
	implements ITTS
{
    LinearLayout wordLayout;
    RelativeLayout relativeLayoutMain;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView image4;
    ImageView SpeakerImage;
    LinearLayout starBar;
    
    TextView viewBronzeCount;
    TextView viewSilverCount;
    TextView viewGoldCount;
    
    ImageView imageBronzeMedal;
    ImageView imageSilverMedal;
    ImageView imageGoldMedal;
    
    SFXManager sfxManager;
    TTS tts;
    MedalCounts MedalCounts;
    
    private List<String> CurrentWords;    
    int CurrentImage = -1;    
    String lastLetter;
    /**
     * Stars needed to earn one medal.
     */
    int starMax = 5;
    int correctNum = 0;
    int MedalTotal = 0;
    /**
     * Every third medal (counted by MedalTotal) is silver instead of bronze, and every third
     * silver also adds a gold.
     */
    int MedalIncNum = 3;
    /**
     * Set when a medal is awarded. The star-bar animation listener reads it to deal new words only
     * after the bar has finished animating.
     */
    private boolean loading = false;
    int tries = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learntoread);
        
        words = new ArrayList<String>();
        CurrentWords = Collections.synchronizedList(new ArrayList<String>());
        
        wordLayout = (LinearLayout)findViewById(R.id.wordLayout);
        image1 = (ImageView)findViewById(R.id.imageView1);
        image2 = (ImageView)findViewById(R.id.imageView2);
        image3 = (ImageView)findViewById(R.id.imageView3);
        image4 = (ImageView)findViewById(R.id.imageView4);
        
        viewBronzeCount = (TextView)findViewById(R.id.viewBronzeCount);
        viewSilverCount = (TextView)findViewById(R.id.viewSilverCount);
        viewGoldCount = (TextView)findViewById(R.id.viewGoldCount);
        
        imageBronzeMedal = (ImageView)findViewById(R.id.imageBronzeMedal);
        imageSilverMedal = (ImageView)findViewById(R.id.imageSilverMedal);
        imageGoldMedal = (ImageView)findViewById(R.id.imageGoldMedal);
        
        // Each letter starts its scale animation 30% of the animation's duration after the
        // previous one.
        wordLayout.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.scale), 0.3f));
        
        // Setup main layout
        relativeLayoutMain = (RelativeLayout)findViewById(R.id.LearnToReadLayout);
        relativeLayoutMain.setBackgroundColor(Color.WHITE);
        // The drawable replaces the white background set on the line above.
        relativeLayoutMain.setBackgroundResource(R.drawable.background_stripes);
        
        starBar = (LinearLayout)findViewById(R.id.starBar);
        starBar.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.rotate)));
        starBar.setLayoutAnimationListener(new AnimationListener() {						
			@Override
			public void onAnimationStart(Animation animation) {}					
			@Override
			public void onAnimationRepeat(Animation animation) {}					
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the stars is posted rather than done inside onAnimationEnd, so the
				// children are not removed while the layout animation is still finishing.
				starBar.post(new Runnable() {						
					@Override
					public void run() {
						starBar.removeAllViews();
						if (loading) {
							chooseWords();
							loading = false;												
						}
					}
				});
			}
		});
        
        tts = new TTS(this, this, this);
        sfxManager = new SFXManager(this);
        
		SpeakerImage = (ImageView)findViewById(R.id.Speaker);
		SpeakerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpeakerImage.startAnimation(AnimationUtils.loadAnimation(LearnToReadActivity.this, R.anim.scale));
				tts.Say(CurrentWord);
			}
		});
		
		// init() must run first: it loads the medal counts for this word length and fills words,
		// which chooseWords reads.
		init();
		chooseWords();

		FlurryAgent.logEvent("LearnToReadActivity");
		
		setupAds(true);
    }
    
    private AnimationSet createHideAnim() {
		// The scale and alpha parts share one interpolator. setFillAfter keeps the picture in its
		// hidden end state until clearAnimation() is called when new words are dealt.
		AnimationSet hideImage = new AnimationSet(true);
		hideImage.setFillAfter(true);
		hideImage.addAnimation(AnimationUtils.loadAnimation(this, R.anim.scale));
		hideImage.addAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha));
		
		hideImage.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
		
			@Override
			public void onAnimationRepeat(Animation animation) {}
		
			@Override
			public void onAnimationEnd(Animation animation) {
    		}
    	});
		return hideImage;
	}
    
    @Override
    protected void onResume() {    	
    	super.onResume();
    }
        
    private void init() {
    	// Medal counts are held per word length and refreshed from prefs each time init() runs.
    	MedalCounts = MainActivity.MedalCountsDict.get(WORD_LENGTH);
    	MedalCounts.load(prefs);
    	MedalTotal = MedalCounts.total();
    	viewBronzeCount.setText(String.valueOf(MedalCounts.bronze));
    	viewSilverCount.setText(String.valueOf(MedalCounts.silver));
    	viewGoldCount.setText(String.valueOf(MedalCounts.gold));

    	GetWords();
    }
    
    private void chooseWords() {  		
		// With fewer than four words nothing is dealt, and the previous round stays on screen.
		if (words.size() < 4) {
			return;
		}

		Collections.shuffle(words);
		// subList is a live view of the first four entries of words, so the later shuffle of
		// CurrentWords also reorders words. The target is fixed before that shuffle, so it can
		// land in any of the four slots.
		CurrentWords = Collections.synchronizedList(words.subList(0, 4));        	
    	CurrentWord = CurrentWords.get(0);
    	
    	View.OnClickListener cl = new View.OnClickListener() {
		
		    @Override
		    public void onClick(View v) {
		    	LetterView letterView = (LetterView)v;
		    	lastLetter = letterView.Letter;
		    	
		    	// Each letter plays a raw sound resource named after that letter.
		    	int resID = LearnToReadActivity.this.getResources().getIdentifier(lastLetter, "raw", LearnToReadActivity.this.getPackageName());
		    	sfxManager.PlaySound(resID, false);
		    	letterView.startAnimation(AnimationUtils.loadAnimation(LearnToReadActivity.this, R.anim.scale));
		    }
		};
		
    	addLettersToView(CurrentWord, wordLayout, cl);
    	
    	int h = getHeight(this);
    	
    	Collections.shuffle(CurrentWords);
		
		for (int i = 0; i < 4; i++) {
            int resId = getResources().getIdentifier(CurrentWords.get(i), "drawable", getPackageName());
            if (resId != 0) {
                    Drawable d = getResources().getDrawable(resId);                    
                    
                    // Unlike the balloon game, scaling here also shrinks. A height of 320 gives
                    // about 0.67, and 800 is capped at 1.5, so a 200×150 picture becomes 300×225.
                    float scale = h / 480.0f;
                    if (scale > 1.5f) {
                            scale = 1.5f;
                    }
                    
                    int height = (int) (d.getIntrinsicHeight() * scale);
                    int width= (int) (d.getIntrinsicWidth() * scale);
                    
                    // Image views are found by their resource names, imageView1 to imageView4,
                    // matching the slot order.
                    int id = getResources().getIdentifier("imageView" + (i+1), "id", getPackageName());
                    if (id != 0) {
                        // This compares references, which match because CurrentWord is the same
                        // String object taken from this list. CurrentImage then holds the target's
                        // view id.
                        if (CurrentWords.get(i) == CurrentWord) {
                            CurrentImage = id;
                        }
                        
                        ImageView imageView = (ImageView) findViewById(id);
                        if (imageView != null) {                                    
                            imageView.getLayoutParams().height = height;
                            imageView.getLayoutParams().width = width;

                            // A new listener replaces the previous one each round. The post defers
                            // handling until after the click dispatch.
                            imageView.setOnClickListener(new View.OnClickListener() {
		                    	@Override
		                    	public void onClick(final View v) {
		                    		v.post(new Runnable() {
									@Override
									public void run() {
										if (v.getId() == CurrentImage) {
			                    			ImageView star = new ImageView(LearnToReadActivity.this);                                                
			                                star.setBackgroundDrawable(getResources().getDrawable(R.drawable.star));
			                                star.setPadding(0, 0, 5, 0);

			                                starBar.addView(star);
			                                
			                                correctNum++;
			                                // For example, with five stars correctNum resets to 0
			                                // and a medal is awarded.
			                                if (correctNum >= starMax) {
			                                	correctNum = 0;
			                                	
			                                	MedalTotal++;
			                                	
			                                	// MedalTotal starts from MedalCounts.total(). For
			                                	// example, going from 5 to 6 gives 6 % 3 == 0, so a
			                                	// silver is awarded, and if silver then becomes 3, a
			                                	// gold is added too.
			                                	if (MedalTotal % MedalIncNum == 0) {
			                                		MedalCounts.silver++;
				                                	if (MedalCounts.silver % MedalIncNum == 0) {
				                                		MedalCounts.gold++;
				                                		imageGoldMedal.startAnimation(AnimationUtils.loadAnimation(LearnToReadActivity.this, R.anim.scale));
				                                	}
				                                	sfxManager.PlaySound(R.raw.tada, false);
				                                	imageSilverMedal.startAnimation(AnimationUtils.loadAnimation(LearnToReadActivity.this, R.anim.scale));
				                                }
				                                else {
				                                	MedalCounts.bronze++;
				                                	imageBronzeMedal.startAnimation(AnimationUtils.loadAnimation(LearnToReadActivity.this, R.anim.scale));
				                                	sfxManager.PlaySound(R.raw.win, false);
				                                }

			                                	viewBronzeCount.setText(String.valueOf(MedalCounts.bronze));
			                                	viewSilverCount.setText(String.valueOf(MedalCounts.silver));
			                                	viewGoldCount.setText(String.valueOf(MedalCounts.gold));
			                                	
			                                	MedalCounts.persist(prefs);

			                                	// The starBar animation's end listener clears the
			                                	// stars and, because loading is true, deals new
			                                	// words.
			                                	starBar.startLayoutAnimation();
			                                	// Disabled pictures no longer fire clicks until
			                                	// chooseWords re-enables them.
			                                	if (image1.isEnabled()) { image1.setEnabled(false); image1.startAnimation(createHideAnim()); }
			                                	if (image2.isEnabled()) { image2.setEnabled(false); image2.startAnimation(createHideAnim()); }
			                                	if (image3.isEnabled()) { image3.setEnabled(false); image3.startAnimation(createHideAnim()); }
			                                	if (image4.isEnabled()) { image4.setEnabled(false); image4.startAnimation(createHideAnim()); }			                                	
			                                    loading = true;
			                                }
			                                else {
			                                	// Below the medal threshold the next set of words is
			                                	// dealt at once, and the new star slides in.
			                                	chooseWords();
			                                	star.startAnimation(AnimationUtils.loadAnimation(LearnToReadActivity.this, R.anim.slide_in_botton));
				                            	sfxManager.PlaySound(R.raw.pop, false);
			                                }                                            
			                    		}
			                    		else {
			                            	// The wrong picture fades out and is disabled, so it
			                            	// cannot be tapped again this round.
			                            	v.startAnimation(createHideAnim());                                            	
			                            	v.setEnabled(false);
			                                if (correctNum > 0) {
			                                    Animation anim = AnimationUtils.loadAnimation(LearnToReadActivity.this, R.anim.slide_out_botton);
			                                    anim.setAnimationListener(new AnimationListener() {
			                                    	@Override
													public void onAnimationStart(Animation animation) {}
		        			                        @Override
													public void onAnimationRepeat(Animation animation) {}
		        			                        @Override
													public void onAnimationEnd(Animation animation) {
		        			                            // The view removed is whatever is last in the bar
		        			                            // when the slide-out ends. Removal is posted so it
		        			                            // does not happen during the animation callback.
		        			                            final View va = starBar.getChildAt(starBar.getChildCount() - 1);
		        			                            if (va != null) {
			        			                            va.post(new Runnable() {
			        			                                @Override
			        			                                public void run() {
			    			                                        starBar.removeView(va);
			        			                                }
			        			                            });
		        			                            }
			                            			}
		        			            });
		    			            
		        			            // correctNum - 1 indexes the newest star. correctNum is
		        			            // decremented straight away, before the animation ends.
		        			            View view = starBar.getChildAt(correctNum - 1);
		        			            view.startAnimation(anim);
		    				            correctNum--;
			                                }
			                                
			                                sfxManager.PlaySound(R.raw.wrong, false);
			                            }
		                        }
                    		});                                        
                        
		                    	}
                            });
                            imageView.setBackgroundResource(resId);
                            imageView.setEnabled(true);
                            // Clears the hide animation's fill-after state so a picture hidden in
                            // an earlier round shows again.
                            imageView.clearAnimation();
                        }
                        
                    }
            }                
		}
    }

	@Override
	protected void onPause() {
    	super.onPause();
    	showInterstitials();
	}

	@Override
	protected void onDestroy() {
		// Stops speech and sounds before the activity is destroyed.
		tts.Pause();
		sfxManager.StopAll();
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {	
	}

	@Override
	public void SayCompleted() {
	}
}
