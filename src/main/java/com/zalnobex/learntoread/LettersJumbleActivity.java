/*
 * A spelling game: a word's picture is shown, its letters are shuffled into draggable tiles, and
 * below them sits a row of boxes spelling the word in order. The child drags each tile onto the
 * box holding the same letter. The inner surface view builds tiles and boxes in init when the
 * surface is created, then starts a game thread that is handed update and render for drawing the
 * scene and particle explosions. Touch events move the selected tile; on release the tile either
 * locks into a matching empty box or goes back to where it started. When a sound finishes and
 * every tile is placed, init runs again. The activity owns the Letters and Boxes collections that
 * the view fills and draws.
 */
package com.zalnobex.learntoread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.zalnobex.learntoread.models.BaseActivity;
import com.zalnobex.learntoread.models.Box;
import com.zalnobex.learntoread.models.Boxes;
import com.zalnobex.learntoread.models.Explosion;
import com.zalnobex.learntoread.models.GameThread;
import com.zalnobex.learntoread.models.IGamePanel;
import com.zalnobex.learntoread.models.ITTS;
import com.zalnobex.learntoread.models.Letter;
import com.zalnobex.learntoread.models.LetterView;
import com.zalnobex.learntoread.models.Letters;
import com.zalnobex.learntoread.models.SFXManager;
import com.zalnobex.learntoread.models.TTS;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LettersJumbleActivity extends BaseActivity
{
	public class LettersSurfaceView extends SurfaceView implements SurfaceHolder.Callback,IGamePanel, ITTS, SFXManager.OnPlayingCompleteListener
	{
		private Bitmap bitmap;

		/**
		 * Reused as the column position while laying out the row in init and as the clamped touch
		 * position while dragging.
		 */
		private int x = 0;
		private int y = 50;
		int boxY;
		int centerX;

		// number of pixels placed between letters and boxes
		int letterPadding = 20;
		
		// dimensions of the draggable letters
		int letterWidth = 75;
	    int letterHeight = 75;
	    
	    /**
	     * Subtracted from the touch point, so the dragged tile's corner sits 50 px left of and 100
	     * px above the finger instead of under it.
	     */
	    private int fingerXoffset = 50;
	    private int fingerYoffset = 100;

		Bitmap mainImage = null;		
		
	    GameThread gameThread = null;

		private Explosion explosion;		
	    /**
	     * Holds at most four explosions, because addExplosion drops the oldest first. A concurrent
	     * queue lets it be iterated in update and render while touch handling adds to it.
	     */
	    volatile ConcurrentLinkedQueue<Explosion> Explosions = new ConcurrentLinkedQueue<Explosion>();
		
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    
	    // width and height of the drawing SurfaceView
	    int width;
	    int height;
	    
	    private TTS tts;
	    private SFXManager sfxManager;

		Bitmap BkImage;
		Paint paint;
		Paint gradientPaint;
	    
		/**
		 * Decodes the background at half resolution, then scales it to the full width and 30% of
		 * the height. For example, 800x430 gives an 800x129 strip. The decoded source is recycled
		 * once the scaled copy exists.
		 */
		public LettersSurfaceView(Context context, int width, int height) {
			super(context);
			
			this.width = width;
			this.height = height;

			tts = new TTS(LettersJumbleActivity.this, LettersJumbleActivity.this, this);
	        
			getHolder().addCallback(this);
			
			getHolder().setFormat(PixelFormat.RGBA_8888);

			sfxManager = new SFXManager(context); 
			
			options.inPurgeable = true;
			options.inInputShareable = true;			
			options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.background_fields, options);
			
			BkImage = Bitmap.createScaledBitmap(bitmap, width, (int)(height*.3f), true);
			bitmap.recycle();		

			paint = new Paint();
			
			gradientPaint = new Paint();
			gradientPaint.setStyle(Paint.Style.FILL);
			gradientPaint.setAntiAlias( false );
			gradientPaint.setFilterBitmap( false );
			gradientPaint.setDither( false );
			
			// Reset to full resolution so the word images decoded in init are not downsampled like
			// the background.
			options.inSampleSize = 1;
			
			// The gradient runs from y 0 to 200 and is clamped after that, so everything lower
			// gets the second colour. The first colour has no alpha byte, so the top fades in from
			// transparent over the white fill.
			Shader shader = new LinearGradient(0, 0, 0, 200, new int[] {
					0x659136, 0xFF82BC4A, }, null,
					Shader.TileMode.CLAMP);
			
			gradientPaint.setShader(shader);

			
			setFocusable(true);

		}

		/**
		 * Picks a word and loads its picture, scaled by the screen height over 480 and capped at
		 * 1.5. The picture is only enlarged when that ratio is above 1.2. For example, a height of
		 * 700 gives 1.458, so a 200 px image becomes 291 px, while a height of 480 leaves it
		 * unscaled.
		 */
		private void init() {

			GetWord();
			
			int letterMargin = 60;
			float ratio = height / 480f;
			if (ratio > 1.5)
				ratio = 1.5f;
			
			if (ratio > 1.2 && ratio != 0) {
								
				Bitmap bm = BitmapFactory.decodeResource(getResources(), getResIdForString(CurrentWord), options);
				
				int height = (int)(bm.getHeight() * ratio);
				int width = (int)(bm.getWidth() * ratio);
				mainImage = Bitmap.createScaledBitmap(bm, width, height, true);
				
				bm.recycle();				
			}
			else
				mainImage = BitmapFactory.decodeResource(getResources(), getResIdForString(CurrentWord), options);

			// Tile i gets scrambled letter i, while box i gets the word's letter i in order, so a
			// tile usually starts above a box that does not match it.
			StringBuilder sb = new StringBuilder(CurrentWord);			
			shuffle(sb);
			String scrambledWord = sb.toString();
			
			char[] letterChars = scrambledWord.toCharArray();		
			

			int bottomMargin = 80;
			// if this is the bigger phones, make padding bigger
			if (height >= 900)
			{
				bottomMargin = 150;
				// letterPadding is a field, so after it becomes 40 dp it stays that way for every
				// later word.
				letterPadding = (int)convertDpToPixel(40, getBaseContext());
			}
			
			// Despite its name, centerX is the left edge of the row: half the width minus half the
			// row width. With width 800, four letters and padding 20, this is 400 - 380/2 = 210,
			// so columns fall at 210, 305, 400 and 495.
			centerX = (width/2) - ((CurrentWord.length() * (letterWidth + letterPadding)) / 2);
			// Boxes sit bottomMargin dp above the bottom, and tiles start letterMargin (60 dp)
			// above the boxes.
			boxY = (int) (height - convertDpToPixel(bottomMargin, getBaseContext()));
			letterMargin = (int)convertDpToPixel(letterMargin, getBaseContext());
			
			// The lists are cleared and refilled while holding the surface holder's lock, so code
			// that synchronizes on the holder does not see a half-built row.
			synchronized (getHolder()) {
				
				letters.clear();		
				boxes.clear();
				
				int i = 0;				
				for (char ch : CurrentWord.toCharArray())
				{			
					x = centerX + ((letterPadding + letterWidth) * i);						
					Letter letter = new Letter(x, boxY-letterMargin, letterChars[i], getResources(), getResIdForLetter(letterChars[i]));		
				
					letters.add(letter);
							
					Box box = new Box(x, boxY, ch, getResources(), R.drawable.box);
					boxes.add(box);
				
					i++;
					
				}		
							
			}
			
			// Registering here lets the end of the win sound trigger the next round through
			// onPlayingComplete.
			sfxManager.SetCompleteListener(this);
			
			tts.Say(CurrentWord);
			
		}
		
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			canvas.drawColor(Color.WHITE);
			
			canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);		
			
			if (BkImage!= null)
				canvas.drawBitmap(BkImage, 0, 0, paint);			
			
			if (mainImage != null)
				canvas.drawBitmap(mainImage, (width / 2)-(mainImage.getWidth()/2), 30, null);

			boxes.Draw(canvas);
			letters.Draw(canvas);						
			
		
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Selects the tile under the finger, or null if none; the MOVE and UP cases do
				// nothing while it is null.
				letters.selectedItem = letters.getBaseItem(event.getX(), event.getY());				
				break;
			case MotionEvent.ACTION_MOVE:				

				if (letters.selectedItem != null &&
					letters.selectedItem.canMove)	{				

					x = (int) event.getX();
					y = (int) event.getY();
		
					// Clamps the touch to between letterWidth and width minus letterWidth
					// horizontally, and between letterHeight and height plus letterHeight
					// vertically. For example, on an 800-wide view, x 790 becomes 725.
					if (x < letterWidth)
						x = letterWidth;
					if (x > width - letterWidth)
						x = width - letterWidth;
		
					if (y < letterHeight)
						y = letterHeight;
					if (y > height + letterHeight)
						y = height + letterHeight;
		
					letters.selectedItem.setX(x - fingerXoffset);
					letters.selectedItem.setY(y - fingerYoffset);
				}
				break;
			case MotionEvent.ACTION_UP:

				if (letters.selectedItem != null &&
						letters.selectedItem.canMove)	{
					
					// A box is accepted only if its letter matches the tile and it is still
					// active, meaning no tile has been placed in it. Every other drop sends the
					// tile back with the wrong sound.
					Box touchedBox = boxes.getBoxWithLetter(letters.selectedItem.getLetter(),
																letters.selectedItem.boundingRect);
					
					if (touchedBox != null)	{
						
						// if the touched box has the same letter as is
						// on the letter being moved and it is 'active' (ie. no other letter is in it yet)
						if (touchedBox.getLetter() == letters.selectedItem.getLetter() && touchedBox.isActive)
						{							
							letters.selectedItem.setX(touchedBox.getX());
							letters.selectedItem.setY(touchedBox.getY());							
							// Locking both sides means later touches ignore this tile and no
							// second tile can enter this box.
							letters.selectedItem.canMove = false;
							touchedBox.isActive = false;							
							
							// On the last correct drop, a star burst plays at the screen's centre
							// column; otherwise a smaller particle burst plays at the box.
							if (letters.allInPosition())							
							{
								sfxManager.PlaySound(R.raw.win, false);
								addExplosion(width/2, letters.selectedItem.getCenterY(), 40, 10, 8, 6, 80,Explosion.Shape.star);
							}
							else
							{								
								sfxManager.PlaySound(R.raw.drop, false);								
								addExplosion(touchedBox.getCenterX(), touchedBox.getCenterY(),
										20, 18, 5, 7, 120, Explosion.Shape.particle);
							}
						}
						else	{							
							letters.selectedItem.setOriginalPosition();														
							sfxManager.PlaySound(R.raw.wrong, false);
						}								
						
					} else {						
						letters.selectedItem.setOriginalPosition();
						
						sfxManager.PlaySound(R.raw.wrong, false);						
					}
					
				}

				break;
			}
			return true;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Create the game loop thread

			init();

			// The thread starts after init, so the first frame it asks for already has the word's
			// tiles and boxes.
			gameThread = new GameThread(getHolder(), this);
			gameThread.setRunning(true);
			gameThread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// An interrupted join is retried, so this only returns once the game thread has ended.
			boolean retry = true;
			Log.d(TAG, "Surface is being destroyed");
			while (retry) {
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

		private void addExplosion(int x, int y, int numParticles, int alphaDec, int maxSpeed, int maxSize,
				int lifetime, Explosion.Shape shape) {

			if (Explosions.size() >= 4)
				Explosions.remove();

			// The explosion is stored both in the field and in the queue; only the queue is used
			// for updating and drawing.
			explosion = new Explosion(numParticles, x, y, alphaDec, lifetime,  maxSize, maxSpeed, shape, getResources());	

			Explosions.add(explosion);
		}

		@Override
		public void update() {

			// Only live explosions are advanced, within the surface's bounds; dead ones stay in
			// the queue until pushed out.
			for (Explosion explosion :Explosions)
			{
				if (explosion != null && explosion.isAlive())
					explosion.update(getHolder().getSurfaceFrame());
			}
			
		}

		@SuppressLint("WrongCall")
		@Override
		public void render(Canvas canvas) {

			if (canvas != null) {
				// onDraw is called directly so the explosions can be painted over the scene on the
				// same canvas.
				onDraw(canvas);

				for (Explosion explosion :Explosions)
				{
					if (explosion != null && explosion.isAlive())
						explosion.draw(canvas);
				}
			}

		}

		@Override
		public void onInit(int status) {
			
		}


		@Override
		public void SayCompleted() {
			
		}


		@Override
		public void onPlayingComplete(MediaPlayer player) {

			// Every finished sound arrives here, but only the win sound finishes with all tiles
			// placed, so only it restarts the round.
			if (letters.allInPosition())
			{
				init();
			}
			
		}
	}

	LettersSurfaceView lettersSurfaceView;
	FrameLayout lettersSurfaceViewContainer;
	RelativeLayout mainLayout;
		
	/**
	 * Filled by the inner view's init and read by its touch and drawing code.
	 */
	Letters letters = new Letters();
	Boxes boxes = new Boxes();

	LetterView currentLetter;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lettersjumble);
		
		lettersSurfaceViewContainer = (FrameLayout) findViewById(R.id.surfaceViewContainer);
		mainLayout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);		
									
		GetWords();
		
		setupAds(true);
		
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// The surface height is reduced by getPixels(50) from the display height.
		int height = getWindowManager().getDefaultDisplay().getHeight() - getPixels(50);		
				
		lettersSurfaceView = new LettersSurfaceView(this, width, height);	
		lettersSurfaceViewContainer.addView(lettersSurfaceView);		
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// Stops speech and sound effects before the activity goes away.
		lettersSurfaceView.tts.Pause();
		lettersSurfaceView.sfxManager.StopAll();
		super.onDestroy();
	}

}
