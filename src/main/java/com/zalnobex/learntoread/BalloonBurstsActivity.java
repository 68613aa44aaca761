/*
 * Runs a spelling game on a SurfaceView: each letter of the current word sits on its own balloon,
 * and the balloons are laid out in a shuffled order. Tapping a balloon whose letter equals
 * GetCurrentLetter() deactivates it, advances CurrentWordIndex, plays one of four burst sounds and
 * queues a particle explosion; a wrong tap plays a different sound. The surface callbacks start
 * and stop a GameThread that is given the holder and this view, which supplies update() and
 * render(). The Explosions queue is written from touch handling and read by update/render. Once
 * the index reaches the word length, the end of the next sound plays a win sound and init() sets
 * up the next word.
 */
package com.zalnobex.learntoread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalnobex.learntoread.models.Balloon;
import com.zalnobex.learntoread.models.Balloons;
import com.zalnobex.learntoread.models.BaseActivity;
import com.zalnobex.learntoread.models.Explosion;
import com.zalnobex.learntoread.models.GameThread;
import com.zalnobex.learntoread.models.IGamePanel;
import com.zalnobex.learntoread.models.ITTS;
import com.zalnobex.learntoread.models.LetterView;
import com.zalnobex.learntoread.models.SFXManager;
import com.zalnobex.learntoread.models.TTS;

import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BalloonBurstsActivity extends BaseActivity {
    FrameLayout lettersSurfaceViewContainer;
    RelativeLayout mainLayout;
    BalloonsSurfaceView balloonsSurfaceView;
    Balloons balloons = new Balloons();
    LetterView currentLetter;
    boolean isPaused = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balloonsburst);
        lettersSurfaceViewContainer = (FrameLayout)findViewById(R.id.surfaceViewContainer);
        mainLayout = (RelativeLayout)findViewById(R.id.mainRelativeLayout);
        GetWords();
        
        setupAds(true);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The surface is made getPixels(50) shorter than the display height.
        int height = getWindowManager().getDefaultDisplay().getHeight() - getPixels(50);
        
        balloonsSurfaceView = new BalloonsSurfaceView(this, width, height);
        lettersSurfaceViewContainer.addView(balloonsSurfaceView);
        setupAds(true);
    }
    
    @Override
    protected void onResume() {
    	isPaused = false;
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	isPaused = true;
    	super.onPause();
    	showInterstitials();
    }
    
    @Override
    protected void onDestroy() {
    	// Stops speech and sound effects, which the view owns, before the activity is torn down.
    	balloonsSurfaceView.tts.Pause();
    	balloonsSurfaceView.sfxManager.StopAll();
    	super.onDestroy();
    }
    
    public class BalloonsSurfaceView 
    	extends SurfaceView 
    	implements SurfaceHolder.Callback,    		
    		IGamePanel,
    		ITTS,
    		SFXManager.OnPlayingCompleteListener
    {
		public BalloonsSurfaceView(Context context, int w, int h) {
			super(context);
			
	    	width = w; 
	    	height = h;

	    	// The view passes itself as the ITTS listener, so onInit and SayCompleted arrive here.
	    	tts = new TTS(BalloonBurstsActivity.this, BalloonBurstsActivity.this, this);
	    	
	    	getHolder().addCallback(this);
	    	getHolder().setFormat(PixelFormat.RGBA_8888);
	    	
	    	sfxManager = new SFXManager(context);
	    	
	    	// Setup background bitmap 
			options.inPurgeable = true;
			options.inInputShareable = true;
			// A sample size of 2 decodes at half width and half height. The result is then
			// stretched to the full width and 30% of the height (for example 240 px when the
			// height is 800), and the intermediate bitmap is recycled.
			options.inSampleSize = 2;
			Bitmap bkImg = BitmapFactory.decodeResource(this.getResources(), R.drawable.background_fields, options);
			BkImage = Bitmap.createScaledBitmap(bkImg, width, (int)(height * .3), false);
			bkImg.recycle();

			// background paint + gradient
			paint = new Paint();
			paint.setAlpha(220);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(false);
			paint.setFilterBitmap(false);
			paint.setDither(false);
			
			// The same options object is reused by init() to decode the word picture, so sampling
			// is reset to full resolution.
			options.inSampleSize = 1;
			
            // The first colour has a zero alpha byte, so it is transparent. The gradient fades to
            // an opaque green at y = 200, and CLAMP keeps that green below it.
            Shader shader = new LinearGradient(0, 0, 0, 200, new int[] { 0x659136, 0xff82bc4a }, null, Shader.TileMode.CLAMP);
            paint.setShader(shader);

	    	setFocusable(true);
		}
		
    	/**
    	 * Fetches the next word, loads its picture and rebuilds the balloons. The picture is
    	 * enlarged only when scale is above 1.2, and scale is capped at 1.5: a height of 720 gives
    	 * 1.5 (enlarged), while 560 gives about 1.17 (left as is).
    	 */
    	private void init() {
    		int i = 0;
			BalloonBurstsActivity.this.GetWord();

            float scale = height / 480.0f;
            if (scale > 1.5f) {
                    scale = 1.5f;
            }
            
            mainImage = BitmapFactory.decodeResource(this.getResources(), getResIdForString(CurrentWord), options);
            if (scale > 1.2) {                    
                    int imgheight = (int) (mainImage.getHeight() * scale);
                    int imgwidth = (int) (mainImage.getWidth() * scale);
       				mainImage = Bitmap.createScaledBitmap(mainImage, imgwidth, imgheight, true);
            }
            
	    	StringBuilder scrambled = new StringBuilder(CurrentWord);     	
	    	// Each balloon slot is 93 px wide (53 + 40). For a 3-letter word on a width of 480,
	    	// centerX = 240 - 279/2 = 101, so the balloons sit at x = 101, 194 and 287.
	    	centerX = width/2 - (CurrentWord.length() * (balloonWidth+balloonPadding))/2;
	    	
	    	shuffle(scrambled);
	    	char[] letters = scrambled.toString().toCharArray();
	    	boxY = height - 80;
			
			// The list is cleared and refilled while holding the holder's lock, and the holder is
			// the object handed to GameThread.
			synchronized (getHolder()) {
				balloons.clear();
				
				// The loop variable only counts iterations; each balloon takes letters[i] from the
				// shuffled copy, at a fixed y of 30.
				for (char letter : CurrentWord.toCharArray()) {
					x = (i * (balloonPadding + balloonWidth)) + centerX;

					Balloon balloon = new Balloon(x, 30, letters[i], this.getResources(), BalloonBurstsActivity.this.getResIdForLetter(letters[i]));
					balloons.add(balloon);
					i++;
				}	
			}
			
			// Registers this view so onPlayingComplete can detect that the word is finished.
			sfxManager.SetCompleteListener(this);
			tts.Say(CurrentWord);
    	}
    	
    	@Override
    	protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// Clear
			canvas.drawColor(0xffb4ffac);
			// Paints the flat colour first, then the semi-transparent gradient over it, then the
			// background strip and the picture centred at y = 220.
			canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
			
			if (BkImage != null) {
	    		canvas.drawBitmap(BkImage, 0, 0, paint);
			}

			if (mainImage != null) {    		
				canvas.drawBitmap(mainImage, width / 2 - mainImage.getWidth() /2, 220, null);
			}
    		
    		balloons.Draw(canvas);
    	}

		int balloonPadding = 40;
		int balloonWidth = 53;
		int balloonHeight = 72;
		int x = 0;
		int boxY;
		int centerX;
		Bitmap mainImage = null;
		private Explosion explosion;
		GameThread gameThread = null;		
		volatile ConcurrentLinkedQueue<Explosion> Explosions = new ConcurrentLinkedQueue<Explosion>();
		int[] burstSounds = new int[] { 
				R.raw.burst, 
				R.raw.burst2,
				R.raw.burst3,
				R.raw.burst4};

    	/**
    	 * Only ACTION_DOWN is handled. Returning true for every event keeps the gesture's later
    	 * events coming to this view.
    	 */
    	@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				balloons.selectedItem = balloons.getBaseItem(event.getX(), event.getY());
				if (balloons.selectedItem != null && balloons.selectedItem.isActive) {
					// A balloon counts only while it is active and its letter equals
					// GetCurrentLetter(), so a burst balloon cannot score twice.
					if (balloons.selectedItem.getLetter() == BalloonBurstsActivity.this.GetCurrentLetter()) {
						balloons.selectedItem.isActive = false;
						CurrentWordIndex++;
						
						if (CurrentWordIndex == CurrentWord.length()) {
						}
						
						int choice = new Random().nextInt(burstSounds.length);
						sfxManager.PlaySound(burstSounds[choice], false);
						// Arguments are 30 particles, alpha step 18, max speed 5, max size 7 and
						// lifetime 160, centred on the balloon.
						addExplosion(balloons.selectedItem.getCenterX(), balloons.selectedItem.getCenterY(), 30, 18, 5, 7, 160, Explosion.Shape.particle);
					}
					else {
						sfxManager.PlaySound(R.raw.wrong, false);
					}
				}

				break;
			}
			return true;
		}     		

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// init() runs before the thread starts so the balloons and picture exist for the first
			// frame. Every recreation of the surface also moves on to a new word.
			init();		
			gameThread = new GameThread(getHolder(), this);
			gameThread.setRunning(true);
			gameThread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
	        Log.d(TAG, "Surface is being destroyed");
	        // Keeps retrying the join until it finishes without interruption, so the thread has
	        // stopped before the surface goes away.
	        boolean retry = true;
	        while(retry) {
	            try {
					gameThread.setRunning(false);
	                gameThread.join();
	                retry = false;
	            } catch (InterruptedException e) {
	                // we will try it again and again...
	            }
	        }
	        Log.d(TAG, "Thread was shut down cleanly");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {}
		
	    private void addExplosion(int x, int y, int numParticles, int alphaDec, int maxSpeed, int maxSize, int lifetime, Explosion.Shape shape) {
	    	// When only this method adds, the queue holds at most four explosions: the oldest, at
	    	// the head, is dropped first.
	    	if (Explosions.size() >= 4) { 
	    		Explosions.remove();
	    	}
	    	// The constructor takes the values in a different order (count, x, y, alphaDec,
	    	// lifetime, maxSize, maxSpeed) from this method's parameters.
	    	explosion = new Explosion(numParticles, x, y, alphaDec, lifetime, maxSize, maxSpeed, shape, this.getResources());
	    	Explosions.add(explosion);
	    }	
	    
	    @Override	    
		public void update() {
			// Dead explosions are skipped but stay in the queue until addExplosion evicts them.
			for (Explosion explosion : Explosions) {
				if (explosion != null && explosion.isAlive()) {
					explosion.update(getHolder().getSurfaceFrame());
				}
			}
			
	    	balloons.Update();
	    }

	    @SuppressLint("WrongCall")
		@Override
		public void render(Canvas canvas) {
	    	// onDraw is called directly on the thread's canvas, which is why the lint check is
	    	// suppressed. Explosions are then drawn on top.
	    	if (canvas != null) {
				// draws background, picture and balloons
				onDraw(canvas);
				
				// draw explosions
				for (Explosion explosion : Explosions) {
					if (explosion != null && explosion.isAlive()) {
						explosion.draw(canvas);
					}
				}			
	    	}
		}

		Bitmap BkImage;
		private TTS tts;
		private SFXManager sfxManager;
		int width;
		int height;
		Paint paint;

		BitmapFactory.Options options = new BitmapFactory.Options();

		@Override
		public void onInit(int status) {
		}

		@Override
		public void SayCompleted() {
		}

		@Override
		public void onPlayingComplete(MediaPlayer mp) {
			// Fires after any sound finishes, but acts only once the whole word has been tapped.
			// Setting the index to 1000 keeps the win sound's own completion from re-entering
			// here.
			if (CurrentWordIndex == CurrentWord.length()) {
				CurrentWordIndex = 1000;
				sfxManager.PlaySound(R.raw.win, false);	
				init();
			}
		}
    }


}
