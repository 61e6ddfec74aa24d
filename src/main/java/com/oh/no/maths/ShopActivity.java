/*
 * Runs the in-game shop: a gallery of ten fixed items (erasers, extra-time packs and boards)
 * beside a detail panel that shows the tapped item and one button whose label decides whether a
 * tap buys or equips it. Owned and equipped items are read from UserManager in onCreate and
 * written back to it on each purchase or equip, while the gold balance is cached in myGold. After
 * any change the code fires the gallery's item click again, so the item-click listener redraws the
 * panel from the updated item flags.
 */
package com.oh.no.maths;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oh.no.maths.adapter.GalleryImageAdapter;
import com.oh.no.maths.objects.ShopItem;
import com.oh.no.maths.utils.UserManager;

public class ShopActivity extends Activity {
	UserManager um = null;
	/**
	 * Cached copy of the stored credit; the buy handler subtracts from it and saves it back, and
	 * onResume reloads it.
	 */
	int myGold = 0;
	/**
	 * Index into items of the entry shown in the detail panel, set by the gallery listener and
	 * read by the buy/use button.
	 */
	int currentItem = 0;
	TextView currentGold = null;
	TextView currentExtraTime = null;
	ImageView selectedImage = null;
	TextView selectedDesc = null;
	TextView selectedTitle = null;
	TextView selectedGold = null;
	TextView selectedItemInfo = null;
	TextView selectedBuyOrUse = null;
	ImageView haveImage = null;
	/**
	 * Order matters: the UserManager board and eraser constants and the values returned by
	 * getBoard and getEraser are used directly as indices into this array, so reordering entries
	 * breaks that mapping.
	 */
	private ShopItem[] items = { 
			
			new ShopItem(R.drawable.eraser, "Basic Eraser", "Classic", true, "classic_eraser", true, 1000, ShopItem.ERASER),
			new ShopItem(R.drawable.eraser_yellow, "Yellow Eraser", "Sponge", false, "sponge_eraser", false, 2000, ShopItem.ERASER),
			new ShopItem(R.drawable.eraser_stripes, "Eraser with Stripes", "Candy", false, "candy_eraser", false, 2000, ShopItem.ERASER),
			
			new ShopItem(R.drawable.extratime, "5 extra 10 seconds extension.", "Extra time x5", false, "extra_time5", false, 1500, ShopItem.TIMER),
			new ShopItem(R.drawable.extratime, "10 extra 10 seconds extension.", "Extra time x10", false, "extra_time10", false, 2500, ShopItem.TIMER),
			new ShopItem(R.drawable.extratime, "20 extra 10 seconds extension.", "Extra time x20", false, "extra_time20", false, 4000, ShopItem.TIMER),
			
			new ShopItem(R.drawable.blackboard, "Black board a classic.", "Classic", false, "black_board", true, 1000, ShopItem.BOARD),
			new ShopItem(R.drawable.greeboard, "Green board for free souls.", "Forest", false, "green_board", false,  2000, ShopItem.BOARD),
			new ShopItem(R.drawable.blueboard, "Blue board a new begining.", "Ocean", false, "blue_board", false, 2000, ShopItem.BOARD),
			new ShopItem(R.drawable.redboard, "Red board means caliente.", "Sun", false, "red_board", false, 3000, ShopItem.BOARD)
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads credit so a balance saved while another screen was in front shows on return;
		// currentGold is already set because onCreate runs before onResume.
		myGold = new UserManager(this).getCredit();
		currentGold.setText(Integer.toString(myGold));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shop);
		um = new UserManager(this);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Chalkduster.ttf");
		// Clears every board's selected flag, then marks only the one UserManager reports as
		// current; erasers follow the same pattern below.
		items[UserManager.BOARD_BLACK].setSelected(false);
		items[UserManager.BOARD_GREEN].setSelected(false);
		items[UserManager.BOARD_RED].setSelected(false);
		items[UserManager.BOARD_BLUE].setSelected(false);
		items[um.getBoard()].setSelected(true);
		
		// These checks can only raise availability; an item that is not enabled keeps the
		// availability it was built with in the array.
		if(um.isBoardBlackEnabled()) items[UserManager.BOARD_BLACK].setAvailable(true);
		if(um.isBoardGreenEnabled()) items[UserManager.BOARD_GREEN].setAvailable(true);
		if(um.isBoardRedEnabled()) items[UserManager.BOARD_RED].setAvailable(true);
		if(um.isBoardBlueEnabled()) items[UserManager.BOARD_BLUE].setAvailable(true);
		
		items[UserManager.ERASER_CLASSIC].setSelected(false);
		items[UserManager.ERASER_CANDY].setSelected(false);
		items[UserManager.ERASER_SPONGE].setSelected(false);
		items[um.getEraser()].setSelected(true);
		
		if(um.isEraserClassicEnabled()) items[UserManager.ERASER_CLASSIC].setAvailable(true);
		if(um.isEraserCandyEnabled()) items[UserManager.ERASER_CANDY].setAvailable(true);
		if(um.isEraserSpongeEnabled()) items[UserManager.ERASER_SPONGE].setAvailable(true);
		
		((TextView) findViewById(R.id.TVBuyGold)).setTypeface(tf);
		((TextView) findViewById(R.id.TVBuyGold)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopActivity.this, BuyGoldActivity.class);
				startActivity(intent);
			}
		});

		((TextView) findViewById(R.id.shoptitle)).setTypeface(tf);
		final Gallery g = (Gallery) findViewById(R.id.gallery1);
		currentGold = (TextView) findViewById(R.id.currentGold);
		currentGold.setTypeface(tf);
		myGold = new UserManager(this).getCredit();
		currentGold.setText(Integer.toString(myGold));
		haveImage = (ImageView) findViewById(R.id.imageHave);

		selectedImage = (ImageView) findViewById(R.id.shopItem);
		selectedTitle = (TextView) findViewById(R.id.ShopItemTitle);
		selectedTitle.setTypeface(tf);
		selectedDesc = (TextView) findViewById(R.id.ShopItemDesc);
		selectedDesc.setTypeface(tf);
		currentExtraTime = (TextView) findViewById(R.id.currentExtraTime);
		currentExtraTime.setTypeface(tf);
		// The buy handler later parses this text back as an integer, so it must keep holding a
		// plain number.
		currentExtraTime.setText(Integer.toString(um.getExtraTime()));
		selectedGold = (TextView) findViewById(R.id.ShopItemGold);
		selectedGold.setTypeface(tf);
		selectedItemInfo = (TextView) findViewById(R.id.ShopItemInfo);
		selectedItemInfo.setTypeface(tf);
		// Hidden, but the gallery listener still updates its text.
		selectedItemInfo.setVisibility(View.GONE);
		selectedBuyOrUse = (TextView) findViewById(R.id.ShopItemBuyOrUse);
		selectedBuyOrUse.setTypeface(tf);
		
		selectedBuyOrUse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The action is chosen from the button's current label, which the gallery listener
				// sets to buy, use or in use.
				if(selectedBuyOrUse.getText().toString().contains(getString(R.string.buy))) {
					// Example: with 2500 gold, buying the 2000-gold Yellow Eraser leaves 500,
					// which is shown and saved before the item is unlocked.
					if(items[currentItem].getPrice() > myGold) {
						Toast.makeText(ShopActivity.this, "You dont have enough gold. Buy it.", Toast.LENGTH_SHORT).show();
					} else {
						myGold = myGold - items[currentItem].getPrice();
						currentGold.setText(Integer.toString(myGold));
						um.saveCredit(myGold);
						
						// Extra-time packs add 5, 10 or 20 to both the visible counter and the
						// stored value and are never marked available, so their button keeps
						// saying buy and they can be bought again.
						if(items[currentItem].getName().contains("extra_time5")) {
							currentExtraTime.setText(Integer.toString(Integer.parseInt(currentExtraTime.getText().toString())+5));
							um.saveExtraTime(um.getExtraTime()+5);
							
						} else if(items[currentItem].getName().contains("extra_time10")) {
							currentExtraTime.setText(Integer.toString(Integer.parseInt(currentExtraTime.getText().toString())+10));
							um.saveExtraTime(um.getExtraTime()+10);
						} else if(items[currentItem].getName().contains("extra_time20")) {
							currentExtraTime.setText(Integer.toString(Integer.parseInt(currentExtraTime.getText().toString())+20));
							um.saveExtraTime(um.getExtraTime()+20);
						} else {
							items[currentItem].setAvailable(true);
						}
						// Each unlockable item is saved through a name match; names that match
						// none of these, as with the extra-time packs, save nothing here.
						if(items[currentItem].getName().contains("black_board")) {
							um.enableBoardBlack(true);
						} else if(items[currentItem].getName().contains("green_board")) {
							um.enableBoardGreen(true);
						} else if(items[currentItem].getName().contains("blue_board")) {
							um.enableBoardBlue(true);
						} else if(items[currentItem].getName().contains("red_board")) {
							um.enableBoardRed(true);
						} else if(items[currentItem].getName().contains("classic_eraser")) {
							um.enableEraserClassic(true);
						} else if(items[currentItem].getName().contains("sponge_eraser")) {
							um.enableEraserSponge(true);
						} else if(items[currentItem].getName().contains("candy_eraser")) {
							um.enableEraserCandy(true);
						}
						
						// Fires the click for the same position again so the panel picks up the
						// new availability and shows use instead of buy.
						g.setSelection(currentItem);
						g.performItemClick(g, currentItem, items[currentItem].getImage());
						
					}
				} else if(selectedBuyOrUse.getText().toString().contains(getString(R.string.use))) {
					// Only boards and erasers write the choice to UserManager; the whole group's
					// flags are cleared and then set from the stored value, so just one board or
					// one eraser ends up flagged as in use.
					items[currentItem].setSelected(true);
					if(currentItem==UserManager.BOARD_BLACK || currentItem==UserManager.BOARD_GREEN 
							|| currentItem==UserManager.BOARD_BLUE || currentItem==UserManager.BOARD_RED) {
						items[UserManager.BOARD_BLACK].setSelected(false);
						items[UserManager.BOARD_GREEN].setSelected(false);
						items[UserManager.BOARD_RED].setSelected(false);
						items[UserManager.BOARD_BLUE].setSelected(false);
						um.setBoard(currentItem);
						items[um.getBoard()].setSelected(true);
					} else if(currentItem==UserManager.ERASER_CLASSIC || currentItem==UserManager.ERASER_SPONGE 
							|| currentItem==UserManager.ERASER_CANDY) {
						items[UserManager.ERASER_CLASSIC].setSelected(false);
						items[UserManager.ERASER_CANDY].setSelected(false);
						items[UserManager.ERASER_SPONGE].setSelected(false);
						um.setEraser(currentItem);
						items[um.getEraser()].setSelected(true);
					}
					
					// Refreshes the panel so the button now reads in use.
					g.setSelection(currentItem);
					g.performItemClick(g, currentItem, items[currentItem].getImage());

				}
				
			}
			});

		((TextView) findViewById(R.id.MainMenuTextView)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.MainMenuTextView)).setTypeface(tf);
		g.setSpacing(1);
		// Set the adapter to our custom adapter
		g.setAdapter(new GalleryImageAdapter(this));
		// Every panel update passes through this listener, whether it comes from a user tap or
		// from performItemClick in the button handler; the id argument is ignored.
		g.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// display the images selected
				currentItem = position;
				// Extra-time packs are consumables, so the owned/not-owned badge is hidden for
				// them.
				if(items[position].getName().startsWith("extra_time")) {
					haveImage.setVisibility(View.GONE);
				} else {
					haveImage.setVisibility(View.VISIBLE);
				}
				selectedImage.setImageResource(items[position].getImage());
				selectedTitle.setText(items[position].getTitle());
				selectedDesc.setText(items[position].getDescription());
				selectedGold.setText(Integer.toString(items[position].getPrice()));
				
				// Owned items show use, or in use when already selected; any other item shows buy
				// along with the not-owned badge.
				if(items[position].isAvailable()) {
					haveImage.setImageResource(R.drawable.have);
					selectedItemInfo.setText(getString(R.string.you_have_this_item));
					if(items[position].isSelected()) {
						selectedBuyOrUse.setText(getString(R.string.in_use));
					} else {
						selectedBuyOrUse.setText(getString(R.string.use));
					}
				} else {
					selectedBuyOrUse.setText(getString(R.string.buy));
					selectedItemInfo.setText(getString(R.string.you_dont_have_this_item));
					haveImage.setImageResource(R.drawable.donthave);
				}
			}
		});

		// Fills the panel for the first item on entry; without this it stays empty until the first
		// tap.
		g.setSelection(0);
		g.performItemClick(g, 0, R.drawable.eraser);
	}

}
