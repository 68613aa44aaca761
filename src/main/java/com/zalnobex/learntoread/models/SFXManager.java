/*
 * Plays sound effects from a resource id or a URI string. Each started player stays in a list
 * until it finishes, so all of them can be paused, resumed or stopped together. On completion the
 * player is removed, stopped and released, and then the optional OnPlayingCompleteListener is
 * told. The newest player and a stored volume let setVolume change the current sound, and later
 * sounds start at that volume.
 */
package com.zalnobex.learntoread.models;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.ArrayList;

public class SFXManager {
		
		MediaPlayer mp;
        public int resId;
        /**
         * -1 means no volume has been set, so players keep their default volume.
         */
        float volume = -1;

        public interface OnPlayingCompleteListener {
            public void onPlayingComplete(MediaPlayer mp);
        }

        private ArrayList<MediaPlayer> Players = new ArrayList<MediaPlayer>();
	    private Context context;
        OnPlayingCompleteListener playingCompleteListener;
	    
	    public SFXManager(Context context) {
	    	this.context = context;
	    }
	    
	    public Boolean PlaySound(int id, boolean loop) {
            mp = MediaPlayer.create(context, id);
            // Only plays by resource id update resId; playing a URI leaves the previous value.
            resId = id;
            return playSound(mp, loop);
	    }
	    
	    public Boolean PlaySound(String path, boolean loop) {
            mp = MediaPlayer.create(context, Uri.parse(path));
            return playSound(mp, loop);
	    }
	    
	    private Boolean playSound(MediaPlayer mp, boolean loop) {
	    	Boolean played = false;
	    	// MediaPlayer.create returns null when the sound cannot be loaded; then nothing is
	    	// tracked and false is returned.
	    	if (mp != null) {
	    		Players.add(mp);
	            mp.setLooping(loop);
	            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()  {
	
	                @Override
	                public void onCompletion(MediaPlayer mp) {
	                    // The listener below receives the player only after it has been released.
	                    Players.remove(mp);
	                    mp.stop();
	                    mp.release();
	                    if (playingCompleteListener != null)
                            playingCompleteListener.onPlayingComplete(mp);
	                }
	            });
	            
	            // A newly created player is not playing yet, so this branch normally starts it.
	            if (mp.isPlaying() == false) {
                    if (volume != -1)
	            	    mp.setVolume(volume,volume);
	                mp.start();
	                played = true;
	            }
	    	}
	        return played;
	    }

        public void setVolume(float volume) {
            this.volume = volume;
            if (volume != -1 && mp != null && mp.isPlaying())
                mp.setVolume(volume,volume);
        }

        public void SetCompleteListener(OnPlayingCompleteListener listener) {
            this.playingCompleteListener = listener;

        }
	    
	    public void StopAll()
	    {
	    	// Playing players are stopped; every player, paused ones too, is released.
	    	for (MediaPlayer player : Players) {
	    		if (player.isPlaying()) {
	        		player.stop();
	        	}
	            player.release();
	        }
	    	// Emptied after release so that pauseAll and ResumeAll never touch released players.
	    	Players.clear();
	    }
	    
	    public void ResumeAll() { 
	    	for (MediaPlayer player : Players) {
	    		if (player.isPlaying() == false) {
	        		player.start();
	    		}
	        }

	    }
	    
	    public void pauseAll()
	    {
	    	for (MediaPlayer player : Players) {
	    		if (player.isPlaying()) {
	        		player.pause();
	    		}
	        }
	    }
	}
