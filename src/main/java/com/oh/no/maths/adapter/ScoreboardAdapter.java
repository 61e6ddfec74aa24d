/*
 * Renders each HighScore as one scoreboard row with rank, name, level, mode and points, all in one
 * custom font. getView inflates the row layout only when no recycled view is offered and then
 * fills any of the five text fields the layout contains. The rank is not stored in the data but
 * comes from the row's position in the list.
 */
package com.oh.no.maths.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oh.no.maths.R;
import com.oh.no.maths.objects.HighScore;

import java.util.ArrayList;

public class ScoreboardAdapter extends ArrayAdapter<HighScore> {

    /**
     * This is the same list handed to the superclass, so getView reads rows from the list the
     * adapter was built on.
     */
    private ArrayList<HighScore> items;
    private Context context;
    private Typeface tf;

    public ScoreboardAdapter(Context context, int textViewResourceId,ArrayList<HighScore> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context=context;
        // The font is loaded once per adapter and reused for every row, rather than read from
        // assets on each getView call.
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/Chalkduster.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row already has the layout inflated, so only a null convertView causes
        // inflation.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.scoreline, null);
            v.setClickable(false);
        }
        HighScore o = items.get(position);
        // A null entry leaves the view as it is, which for a recycled view means the previous
        // row's text stays.
        if (o != null) {
                TextView tt = (TextView) v.findViewById(R.id.TVSRank);
                // Each field is null-checked, so a layout that leaves out one of these ids still
                // renders the others.
                if (tt != null) {
                      tt.setTypeface(tf);
                      // The rank is one more than the position: position 0 shows "1".
                      tt.setText(Integer.toString(position+1));                            
                }
                TextView tn = (TextView) v.findViewById(R.id.TVSName);
                if(tn != null){
                      tn.setTypeface(tf);
                      tn.setText(o.getName());                        
                }
                TextView tl = (TextView) v.findViewById(R.id.TVSLevel);
                if(tl != null){
                      tl.setTypeface(tf);
                      tl.setText(o.getLevel());                       
                }
                TextView tm = (TextView) v.findViewById(R.id.TVSMode);
                if(tm != null){
                      tm.setTypeface(tf);
                      // The checks use contains and run in order, so "0" maps to Easy, "1" to
                      // Normal, and anything else, including null-free strings like "2", to Hard;
                      // a value such as "10" shows Easy because "0" is checked first.
                      if(o.getMode().contains("0")) {
                    	  tm.setText("Easy");
                      }
                      else if(o.getMode().contains("1")) {
                    	  tm.setText("Normal");
                      }
                      else {
                    	  tm.setText("Hard");
                      }
                }
                TextView ts = (TextView) v.findViewById(R.id.TVSScore);
                if(ts != null){
                      ts.setTypeface(tf);
                      ts.setText(o.getPoints());                      
                }
        }
        return v;
	}
}
