/*
 * Fetches a page of high scores from a remote service on a background thread and appends them to a
 * ScoreboardAdapter. The caller runs it with four strings (type, start, end, mode), which are sent
 * as a POST request through JSONParser. The result is parsed into the scoreList field, which the
 * background step writes and onPostExecute reads back on the UI thread. A progress dialog stays up
 * from onPreExecute until onPostExecute, so the context passed to the constructor must be able to
 * host a dialog.
 */
package com.braretix.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.oh.no.maths.adapter.ScoreboardAdapter;
import com.oh.no.maths.objects.HighScore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveScore extends AsyncTask<String, String, String> {
	/**
	 * Used only inside doInBackground.
	 */
	JSONParser jParser = new JSONParser();
	
    // scores JSONArray
    JSONArray scores = null;
    
    // for progress dialog
    private ProgressDialog pDialog;
	/**
	 * The success key holds an int, and only the value 1 leads to rows being read; the other keys
	 * are read as strings from each score entry.
	 */
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_NAME = "Name";
	private static final String TAG_SCORE = "Score";
	private static final String TAG_MODE = "Mode";
	private static final String TAG_LEVEL = "Level";
    private ScoreboardAdapter adapter;
	private ArrayList<HighScore> scoreList;
	private Context context = null;
	
	
	/**
	 * The context must be set here because onPreExecute uses it to build the dialog before any
	 * background work starts.
	 */
	public RetrieveScore(Context c, ScoreboardAdapter adp) {
		setAdapter(adp);
		setContext(c);
    }
	
	/**
     * Before starting background thread Show Progress Dialog
     * */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading scores. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }
    
    /**
     * getting all scores from server
     * */
	@Override
	protected String doInBackground(String... args) {
		// Arguments are positional, so at least four are required, in this order: type, start,
		// end, mode.
		String type = args[0];
		String start = args[1];
		String end = args[2];
		String mode = args[3];
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("start", start);
		params.put("end", end);
		params.put("mode", mode);
		
		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest("http://scores.example/retrieve_score.php", "POST", params);
		
        try {
        	int success = json.getInt(TAG_SUCCESS);
        	// If success is not 1, scoreList keeps its previous value, which is null for a new
        	// task, and nothing is added.
        	if (success == 1) {
        		// scores found
        		// Getting Array of Scores
        		scores = json.getJSONArray("OhNoMaths");
            
        		scoreList = new ArrayList<HighScore>();
        		// looping through all scores
        		for (int i = 0; i < scores.length(); i++) {
        			JSONObject c = scores.getJSONObject(i);
                
        			// Storing each json item in variable
        			String score = c.getString(TAG_SCORE);
                    String name = c.getString(TAG_NAME);
                    String level = c.getString(TAG_LEVEL);
                	// The mode comes from the request argument, not from the response, so every
                	// row in one fetch shares the same mode.
                	scoreList.add(new HighScore(name,score,mode,level,null));
                
        		}
        	}
        } catch (JSONException e) {
            	// Any parse error discards the rows read so far, so the adapter gets either a
            	// complete list or nothing.
            	scoreList= null;
            	e.printStackTrace();
        }
		// The result is always null; the data reaches onPostExecute through the scoreList field
		// instead.
		return null;
	}

	/**
	 * After completing background task list all mode wise score data added in listview
	 * **/
    @Override
    protected void onPostExecute(String result) {
                // dismiss the dialog after getting all scores
                pDialog.dismiss();
                // Rows are added in server order, which sets the rank numbers ScoreboardAdapter
                // shows (first row gets rank 1).
                if (scoreList != null) {
            		for(HighScore x: scoreList) {
            			adapter.add(x);
            		}
            	} 
    }
    
    public void setContext(Context c) {
    	context = c;
    }
    
    public Context getContext() {
    	return context;
    }
	
    public void setAdapter(ScoreboardAdapter adp) {
		adapter = adp;
	}
	
	public ScoreboardAdapter getAdapter() {
		return adapter;
	}
}
