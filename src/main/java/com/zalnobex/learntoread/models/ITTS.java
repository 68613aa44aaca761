/*
 * Callbacks fired by TTS after a successful engine start and when an utterance finishes.
 */
package com.zalnobex.learntoread.models;

public interface ITTS {

	public void onInit(int status);
	
	public void SayCompleted();
}
