package com.oh.no.maths.objects;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The local high scores, kept as JSON in a file of the app's own storage.
 */
public class LeaderBoard {
	private static final String FILE = "leaderboard.json";

	public ArrayList<HighScore> score = new ArrayList<HighScore>();
	private Context context;

	public LeaderBoard(Context context) {
		this.context = context;
	}

	/**
	 * Fills score from the stored file; no file yet leaves it empty.
	 */
	public void read() {
		score.clear();
		try (FileInputStream in = context.openFileInput(FILE)) {
			JSONArray rows = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				score.add(new HighScore(row.getString("name"), row.getString("points"), row.getString("mode"),
						row.getString("level"), null));
			}
		} catch (IOException e) {
			Log.v("LeaderBoard", "No local scores yet");
		} catch (JSONException e) {
			Log.v("LeaderBoard", "Local scores unreadable");
		}
	}

	/**
	 * Adds one score to the stored ones and writes them all back.
	 */
	public void add(HighScore highScore) {
		read();
		score.add(highScore);
		JSONArray rows = new JSONArray();
		try (FileOutputStream out = context.openFileOutput(FILE, Context.MODE_PRIVATE)) {
			for (HighScore x : score) {
				rows.put(new JSONObject().put("name", x.getName()).put("points", x.getPoints())
						.put("mode", x.getMode()).put("level", x.getLevel()));
			}
			out.write(rows.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			Log.v("LeaderBoard", "Score not saved");
		}
	}
}
