/*
 * Counts bronze, silver and gold medals for one word length and saves them under keys built from
 * that length. For length 4, these are "bronze_4", "silver_4" and "gold_4".
 */
package com.zalnobex.learntoread;

import com.zalnobex.learntoread.models.Prefs;

class MedalCounts {

	public int bronze = 0;
	public int silver = 0;
	public int gold = 0;
	
	int wordLength = 3;
	
	String wordLengthStr;
	String bronzeStr;
	String silverStr;
	String goldStr;
	
	public MedalCounts(int wordLength)
	{
		this.wordLength = wordLength;
	
		wordLengthStr = String.valueOf(wordLength);
		bronzeStr = "bronze_" + wordLengthStr;
		silverStr = "silver_" + wordLengthStr;
		goldStr = "gold_" + wordLengthStr;
		
	}
	
	public int total()
	{
		return bronze + silver + gold;
	}
	
	public void persist(Prefs pref)
	{
		pref.WriteInt(bronzeStr, bronze);
		pref.WriteInt(silverStr, silver);
		pref.WriteInt(goldStr, gold);		
	}
	
	public void load(Prefs pref)
	{
		// A key that has never been written reads as 0.
		bronze = pref.ReadInt(bronzeStr, 0);
		silver = pref.ReadInt(silverStr, 0);
		gold = pref.ReadInt(goldStr, 0);		
	}
	
}
