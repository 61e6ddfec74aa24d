/*
 * Shows two gold packs and a back label, and one click listener serves all three. A pack click
 * asks the store to buy the product named after its amount. Only when that call returns true is
 * the amount added to the credit saved by UserManager and confirmed with a toast.
 */
package com.oh.no.maths;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.oh.no.maths.utils.UserManager;

import billing.BillingStore;

/**
 * Buys 5000 or 10000 gold from the store. Gold is added only when the store reports the purchase
 * paid.
 */
public class BuyGoldActivity extends Activity {
	/**
	 * Set in onCreate, before any click can reach the listener.
	 */
	UserManager um = null;

	private View.OnClickListener buyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.mainmenu) {
				finish();
				return;
			}
			// Any clicked view other than the 10000 button counts as the 5000 pack, so a new
			// button needs its own branch here.
			int gold = v.getId() == R.id.button10000 ? 10000 : 5000;
			if (BillingStore.purchase("gold_" + gold)) {
				// Reads, adds and saves in one step: a credit of 1200 after buying 10000 becomes
				// 11200.
				um.saveCredit(um.getCredit() + gold);
				Toast.makeText(BuyGoldActivity.this, gold + " gold added.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(BuyGoldActivity.this, "The purchase did not go through. No gold was added.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.buy_gold);
		um = new UserManager(this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Chalkduster.ttf");
		int[] ids = { R.id.button5000, R.id.label5000, R.id.price5000, R.id.button10000, R.id.label10000,
				R.id.price10000, R.id.mainmenu };
		// Each id is cast to TextView, so every one of these views must be a TextView or a
		// subclass such as Button.
		for (int id : ids) {
			((TextView) findViewById(id)).setTypeface(tf);
		}
		findViewById(R.id.button5000).setOnClickListener(buyListener);
		findViewById(R.id.button10000).setOnClickListener(buyListener);
		findViewById(R.id.mainmenu).setOnClickListener(buyListener);
	}
}
