/*
 * Robolectric tests of the shop opened from the main menu. openShop saves a gold balance through
 * UserManager, opens the menu, clicks Shop and builds ShopActivity from the intent that click
 * started. pick taps a gallery item and buyOrUse taps its button, and both return the button's
 * label, so each test reads as a sequence of labels. The tests check the results in the same
 * UserManager storage and in the screens after a pause and resume. The buy-gold test flips the
 * static paid flag of the BillingStore stub.
 */
package com.oh.no.maths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.oh.no.maths.utils.UserManager;

import billing.BillingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private UserManager um;
	private ActivityController<OhNoMathsActivity> main;
	private ActivityController<ShopActivity> shop;

	@Before
	public void setUp() {
		// Built on the application context; the assertions expect it to see what the activities
		// save.
		um = new UserManager(RuntimeEnvironment.getApplication());
	}

	private void openShop(int gold) {
		// Gold is saved before the menu is built so that the menu and shop read this balance;
		// calling openShop again builds new activities over the storage left by earlier steps.
		um.saveCredit(gold);
		main = Robolectric.buildActivity(OhNoMathsActivity.class).setup();
		main.get().findViewById(R.id.TVShop).performClick();
		shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
	}

	private String text(int id) {
		return ((TextView) shop.get().findViewById(id)).getText().toString();
	}

	/** Taps an item of the gallery and returns its Buy, Use or In use label. */
	private String pick(int position) {
		Gallery gallery = shop.get().findViewById(R.id.gallery1);
		// Gallery positions are the UserManager board and eraser constants; the extra-time packs
		// are taken by their plain positions 3 and 5.
		gallery.performItemClick(gallery, position, gallery.getAdapter().getItemId(position));
		return text(R.id.ShopItemBuyOrUse);
	}

	private String buyOrUse() {
		shop.get().findViewById(R.id.ShopItemBuyOrUse).performClick();
		return text(R.id.ShopItemBuyOrUse);
	}

	@Test
	public void boardBoughtAndUsedWithGoldShowsOnTheNextRound() {
		openShop(3000);
		assertEquals("Buy", pick(UserManager.BOARD_GREEN));
		assertEquals("Forest", text(R.id.ShopItemTitle));
		// The 3000 gold is chosen to cover the 2000 price with 1000 left.
		assertEquals("2000", text(R.id.ShopItemGold));
		assertEquals(shop.get().getString(R.string.you_dont_have_this_item), text(R.id.ShopItemInfo));

		// The first tap buys the board and the second selects it, as the labels Use and then
		// Selected show.
		assertEquals("Use", buyOrUse());
		assertEquals("1000", text(R.id.currentGold));
		assertEquals("Selected", buyOrUse());
		assertEquals(UserManager.BOARD_GREEN, um.getBoard());

		shop.get().findViewById(R.id.MainMenuTextView).performClick();
		assertTrue(shop.get().isFinishing());
		// The menu is expected to show the new balance only after it resumes, so pause and resume
		// stand in for returning from the shop.
		main.pause().resume();
		assertEquals("1000", ((TextView) main.get().findViewById(R.id.TextCredit)).getText().toString());
		View board = RoundTest.newGame(main.get());
		assertEquals(R.drawable.greeboard, shadowOf(board.findViewById(R.id.mainboard).getBackground()).getCreatedFromResId());
	}

	@Test
	public void buyGoldWithTheStoreUnpaidAddsNoGold() {
		openShop(0);
		shop.get().findViewById(R.id.TVBuyGold).performClick();
		BuyGoldActivity buy = Robolectric.buildActivity(BuyGoldActivity.class,
				shadowOf(shop.get()).getNextStartedActivity()).setup().get();
		// The stub answers unpaid by default, so this purchase must fail and leave the gold at 0.
		buy.findViewById(R.id.button5000).performClick();
		assertEquals("The purchase did not go through. No gold was added.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, um.getCredit());

		BillingStore.setPaid(true);
		// paid is a static flag, so finally puts it back even when the click throws, keeping it
		// from carrying over into other tests.
		try {
			buy.findViewById(R.id.button10000).performClick();
		} finally {
			BillingStore.setPaid(false);
		}
		assertEquals(10000, um.getCredit());
		buy.findViewById(R.id.mainmenu).performClick();
		assertTrue(buy.isFinishing());
		// The shop is resumed so that it shows the balance the purchase saved.
		shop.pause().resume();
		assertEquals("10000", text(R.id.currentGold));
	}

	@Test
	public void tooLittleGoldBuysNothing() {
		openShop(2999);
		pick(UserManager.BOARD_RED);
		// 2999 gold is not enough for the red board; the label stays Buy, a toast explains, and
		// the balance is unchanged.
		assertEquals("Buy", buyOrUse());
		assertEquals("You dont have enough gold. Buy it.", ShadowToast.getTextOfLatestToast());
		assertEquals(2999, um.getCredit());
	}

	@Test
	public void extraTimePacksAddTokensAndStayForSale() {
		openShop(10000);
		assertEquals("Buy", pick(3));
		// Extra-time packs show no owned mark and keep the Buy label after a purchase, so they can
		// be bought again.
		assertEquals(View.GONE, shop.get().findViewById(R.id.imageHave).getVisibility());
		assertEquals("Buy", buyOrUse());
		pick(5);
		buyOrUse();
		assertEquals(25, um.getExtraTime());
		assertEquals("25", text(R.id.currentExtraTime));
		// The two packs give 25 tokens in all and cost 1500 and 4000, leaving 4500.
		assertEquals(10000 - 1500 - 4000, um.getCredit());
	}

	@Test
	public void onlyOneBoardAndOneEraserAreInUse() {
		um.enableBoardBlue(true);
		um.enableEraserSponge(true);
		openShop(0);
		// The black board and the classic eraser start out selected, so choosing another board or
		// eraser must deselect them.
		assertEquals("Selected", pick(UserManager.BOARD_BLACK));
		assertEquals("Use", pick(UserManager.BOARD_BLUE));
		assertEquals("Selected", buyOrUse());
		assertEquals("Use", pick(UserManager.BOARD_BLACK));
		assertEquals("Use", pick(UserManager.ERASER_SPONGE));
		assertEquals("Selected", buyOrUse());
		assertEquals("Use", pick(UserManager.ERASER_CLASSIC));

		// A second shop built over the same storage must show the earlier choices still selected.
		openShop(0);
		assertEquals("Selected", pick(UserManager.BOARD_BLUE));
		assertEquals("Use", pick(UserManager.BOARD_BLACK));
		assertEquals("Selected", pick(UserManager.ERASER_SPONGE));
		assertEquals(UserManager.ERASER_SPONGE, um.getEraser());
	}
}
