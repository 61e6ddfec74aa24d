/*
 * Stores the player's settings and progress in the app's default SharedPreferences: credits, extra
 * time, the chosen eraser and board, which erasers and boards are unlocked, and whether button
 * sounds are on. Each setter opens an editor, writes one key and commits at once. Each getter
 * supplies its own default, so a fresh install starts with classic eraser and black board selected
 * and unlocked, zero credit and extra time, and sounds on.
 */
package com.oh.no.maths.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserManager {
	// board/eraser types
	public static int ERASER_CLASSIC=0;
	/**
	 * Eraser types use 0 to 2 and board types use 6 to 9; setEraser and setBoard store whatever
	 * int they are given, and these fields are not final.
	 */
	public static int ERASER_SPONGE=1;
	public static int ERASER_CANDY=2;
	public static int BOARD_BLACK=6;
	public static int BOARD_GREEN=7;
	public static int BOARD_BLUE = 8;
	public static int BOARD_RED = 9;
	
	/**
	 * Every instance created with a context in the same app reads and writes the same default
	 * preference file.
	 */
	private SharedPreferences _prefs = null;
	private Context _context = null;
	
	public UserManager(Context context){
		_context = context;
		_prefs = PreferenceManager.getDefaultSharedPreferences(
				_context);
	}
	
	public void saveCredit(int userCredit) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putInt("ohnomaths_credits", userCredit);
		// commit writes to storage synchronously on the calling thread, and its success result is
		// ignored here.
		editor.commit();
	}
	
	public int getCredit() {
		// Returns 0 until a credit value has been saved.
		return _prefs.getInt("ohnomaths_credits", 0);
	}
	
	public void saveExtraTime(int time) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putInt("ohnomaths_extratime", time);
		editor.commit();
	}
	
	public int getExtraTime() {
		return _prefs.getInt("ohnomaths_extratime", 0);
	}
	
	public void setEraser(int type) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putInt("ohnomaths_erasertype", type);
		editor.commit();
	}
	
	public int getEraser() {
		// The selected eraser is stored separately from the per-eraser enable flags; nothing here
		// checks that the selected type is also enabled.
		return _prefs.getInt("ohnomaths_erasertype", ERASER_CLASSIC);
	}
	
	public void setBoard(int type) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putInt("ohnomaths_boardtype", type);
		editor.commit();
	}
	
	public int getBoard() {
		// The board selection defaults to BOARD_BLACK, which matches isBoardBlackEnabled
		// defaulting to true.
		return _prefs.getInt("ohnomaths_boardtype", BOARD_BLACK);
	}
	
	public void enableBoardBlack(boolean enable){
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putBoolean("ohnomaths_board_black", enable);
		editor.commit();
	}
	
	public boolean isBoardBlackEnabled(){
		// Black is the only board unlocked by default; green, blue and red default to false until
		// enabled.
		return _prefs.getBoolean("ohnomaths_board_black", true);
	}
	
	public void enableBoardGreen(boolean enable){
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putBoolean("ohnomaths_board_green", enable);
		editor.commit();
	}
	
	public boolean isBoardGreenEnabled(){
		return _prefs.getBoolean("ohnomaths_board_green", false);
	}
	
	public void enableBoardBlue(boolean enable){
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putBoolean("ohnomaths_board_blue", enable);
		editor.commit();
	}
	
	public boolean isBoardBlueEnabled(){
		return _prefs.getBoolean("ohnomaths_board_blue", false);
	}
	
	public void enableBoardRed(boolean enable){
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putBoolean("ohnomaths_board_red", enable);
		editor.commit();
	}
	
	public boolean isBoardRedEnabled(){
		return _prefs.getBoolean("ohnomaths_board_red", false);
	}
	
	public void enableEraserClassic(boolean flg) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putBoolean("ohnomaths_eraser_classic", flg);
		editor.commit();
	}
	
	public boolean isEraserClassicEnabled() {
		// Classic is the only eraser unlocked by default; candy and sponge default to false.
		return _prefs.getBoolean("ohnomaths_eraser_classic", true);
	}
	
	public boolean isEraserCandyEnabled() {
		return _prefs.getBoolean("ohnomaths_eraser_candy", false);
	}
	
	public void enableEraserCandy(boolean flg) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putBoolean("ohnomaths_eraser_candy", flg);
		editor.commit();
	}
	
	public boolean isEraserSpongeEnabled() {
		return _prefs.getBoolean("ohnomaths_eraser_sponge", false);
	}
	
	public void enableEraserSponge(boolean flg) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putBoolean("ohnomaths_eraser_sponge", flg);
		editor.commit();
	}
	
	public void enableSounds(boolean flg) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putBoolean("button_sounds", flg);
		editor.commit();
	}

	public boolean isSoundEnabled() {
		// This key has no app prefix, unlike the others, and sounds default to on.
		return _prefs.getBoolean("button_sounds", true);
	}
}
