/*
 * Wraps the platform TextToSpeech engine to speak single words and report back through ITTS. The
 * engine is kept in a static field. It is created in the constructor and in Resume, and shut down
 * and set to null in Pause, so Say does nothing while paused. After a successful start, onInit
 * picks US English if available, notifies the listener and registers the utterance-completed
 * callback.
 */
package com.zalnobex.learntoread.models;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

public class TTS implements TextToSpeech.OnInitListener {
	
	private Context context;
	public boolean tts_supported = true;
	/**
	 * Static, so every TTS instance shares the one engine, and Pause on any of them stops it for
	 * all.
	 */
	static TextToSpeech tts;
	private ITTS listener;
	public int MY_DATA_CHECK_CODE = 23322;
	private Activity activity;
	
	public TextToSpeech getTTS() {
		return tts;
	}
	
	public void Say(String word) {
		if (tts != null && tts_supported == true) {
			HashMap<String, String> params = new HashMap<String, String>();
			// Completion callbacks fire only for utterances that have an id, so one is always set.
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dummyparam");
			
			// QUEUE_FLUSH drops anything still queued, so a new word cuts off the one being
			// spoken.
			tts.speak(word, TextToSpeech.QUEUE_FLUSH, params);
		}
	}
	
	public void Pause() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
	}
	
	public void Resume() {
		if (tts_supported == true) {
			tts = new TextToSpeech(context,this);
		}
	}
	
	public void setCompletedListener() {
		if (tts != null) {
			tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
		        @Override
		        public void onUtteranceCompleted(String utteranceId) {
		        	listener.SayCompleted();
		        }
		   });
		}
	}
	
	public Boolean isActive() {
		return tts != null;
	}
	
	public TTS(Activity activity, Context context, ITTS listener) {
		this.context = context;
		this.listener = listener;
		this.activity = activity;
		tts = new TextToSpeech(context,this);
	}
	
	@Override
	public void onInit(int status) {
		
	    // On error the language stays unset and the listener is not told.
	    if (status == TextToSpeech.ERROR)
	        return;
	    
	    if (status == TextToSpeech.SUCCESS) {
	    	
	    	// The language is changed only when US English is available at the language or country
	    	// level; otherwise the engine keeps its default.
	    	if (tts != null && (tts.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_AVAILABLE || tts.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE))
		        tts.setLanguage(Locale.US);

            if (listener != null && tts != null)
	            listener.onInit(status);
	        
	        setCompletedListener();
	    }
	}
}
