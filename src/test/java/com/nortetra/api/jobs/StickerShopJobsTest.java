/*
 * Drives the sticker shop through the real screens under Robolectric and checks the lists, search,
 * hiding, previews, favourites and purchases against both the rows on screen and the server's REST
 * answers. Each test signs up a fresh account, then calls openShop, which stores the started
 * activity in main. openPack and buy read main afterwards, so openShop must run first in every
 * test. Some server state is changed directly through the account's rest calls, for example a
 * purchase made elsewhere, and the screen is then expected to follow it.
 */
package com.nortetra.api.jobs;

import static com.nortetra.api.JobSupport.await;
import static com.nortetra.api.JobSupport.idle;
import static com.nortetra.api.JobSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.nortetra.api.JobSupport;
import com.nortetra.api.R;
import com.nortetra.api.data.ui.models.FavoriteUI;
import com.nortetra.api.data.ui.models.ProductUI;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack.DownloadPurchaseFragment;
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager.PurchaseStickerPagerFragment;
import com.nortetra.api.ui.utils.EncryptionUtil;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 71–74: the sticker shop, reached from the settings' Money tab. */
@RunWith(RobolectricTestRunner.class)
public class StickerShopJobsTest {

    /**
     * Pack names in the order the all-packs list shows them. Tests pick one at random, so
     * different runs exercise different rows.
     */
    private static final String[] PACKS = {"Animals", "Food", "Travel", "Feelings"};
    /**
     * Set by openShop; openPack, buy and the preview lookup read it, so it is null until openShop
     * has run in the current test.
     */
    private MainActivity main;

    /** Chat list → settings → Money tab → shop; the shop's pager fragment. */
    private PurchaseStickerPagerFragment openShop() {
        main = JobSupport.startMain();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle();
        // Fragments are found by their class name used as tag; nav_money selects the Money tab,
        // whose relative_content row opens the shop.
        Fragment profile = main.getFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
        profile.getView().findViewById(R.id.nav_money).performClick();
        idle();
        profile.getView().findViewById(R.id.relative_content).performClick();
        idle();
        return (PurchaseStickerPagerFragment) main.getFragmentManager()
                .findFragmentByTag(PurchaseStickerPagerFragment.class.getName());
    }

    /** The page of the tab (0 all, 1 yours). */
    private static View tab(PurchaseStickerPagerFragment shop, int i) {
        ViewPager pager = shop.getView().findViewById(R.id.purchase_pack_pager);
        // Takes the adapter's page object at position i and uses its fragment's view, so the
        // caller gets the page's root to search for the list, search box and refresh layout.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    /** The rows' texts once the list has laid out, waiting until it holds the text. */
    private static String rows(View page, String text) {
        RecyclerView list = page.findViewById(R.id.recycler_purchase);
        await(() -> {
            // Each evaluation measures and lays the list out at a fixed 1080 by 1920 pixels, so
            // rows from a data load that finished since the last check are bound before their
            // texts are compared.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // True only once the text is present and the swipe indicator has stopped, so a list
            // still refreshing is not read half-updated.
            return texts(list).contains(text) && !((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_purchase)).isRefreshing();
        });
        return texts(list);
    }

    @Test
    public void job71_browseAllPacksAndYourPacksSearchRefresh() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        PurchaseStickerPagerFragment shop = openShop();
        View all = tab(shop, 0), mine = tab(shop, 1);
        // Each row contributes its price line and then its name line, e.g. "0\nAnimals\n" for the
        // first pack; waiting for "Feelings", the last row, means all four rows are bound.
        assertEquals("0\nAnimals\n30\nFood\n50\nTravel\n100\nFeelings\n", rows(all, "Feelings"));
        // A new account owns no packs, so the yours page shows only its empty-state text.
        assertEquals("Nothing here yet. Pull down to refresh\n", texts(mine));

        String name = PACKS[ThreadLocalRandom.current().nextInt(4)];
        ((SearchView) all.findViewById(R.id.search_purchase)).setQuery(name.substring(1).toUpperCase(), false);
        // Index 1 of the split is the first row's name, since index 0 is its price.
        assertEquals(name, rows(all, name).split("\n")[1]);
        ((SearchView) all.findViewById(R.id.search_purchase)).setQuery("", false);

        // Buys the pack with id 1 at price 0 straight on the server; the yours page shows it
        // (Animals, per the next assertion) only after a swipe refresh.
        me.rest("POST", "market/buy_product/1/buy/", "{\"price\": 0}");
        JobSupport.swipe(mine.findViewById(R.id.swipe_refresh_purchase));
        assertEquals("0\nAnimals\n", rows(mine, "Animals"));
        JobSupport.swipe(all.findViewById(R.id.swipe_refresh_purchase));
        // After a refresh, the all-packs list still reaches Feelings but no longer lists the owned
        // Animals pack.
        await(() -> !rows(all, "Feelings").contains("Animals"));
    }

    @Test
    public void job72_hideAndRestoreYourPack() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        me.rest("POST", "market/buy_product/1/buy/", "{\"price\": 0}");
        View mine = tab(openShop(), 1);
        JobSupport.swipe(mine.findViewById(R.id.swipe_refresh_purchase));
        rows(mine, "Animals");
        // Row 0 is the account's only pack, so its delete icon is the one to act on.
        ImageView delete = ((RecyclerView) mine.findViewById(R.id.recycler_purchase)).getChildAt(0).findViewById(R.id.delete_purchase);
        assertTrue(delete.isShown());

        delete.performClick();
        // The first tap hides the pack; the test polls the server until is_visible reads false.
        await(() -> visibleOnServer(me).equals("false"));
        rows(mine, "Animals");
        // getCreatedFromResId tells which drawable resource the icon was built from, so after
        // hiding, the row shows the restore icon.
        assertEquals(R.drawable.ic_restore, shadowOf(delete.getDrawable()).getCreatedFromResId());
        // A second tap on the same icon restores visibility, and the icon returns to the delete
        // drawable.
        delete.performClick();
        await(() -> visibleOnServer(me).equals("true"));
        rows(mine, "Animals");
        assertEquals(R.drawable.ic_delete_purchase, shadowOf(delete.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void job73_previewAPackAndAddAStickerToFavourites() {
        JobSupport.signUp();
        View pack = openPack(tab(openShop(), 0), PACKS[ThreadLocalRandom.current().nextInt(4)]);
        RecyclerView stickers = pack.findViewById(R.id.recycler_download_pack);
        // Waits until the pack screen's list holds eight sticker views before one is picked.
        await(() -> JobSupport.row(stickers, "") != null && stickers.getChildCount() == 8);
        // The chosen sticker's transition name is later compared with the picture id of the stored
        // favourite.
        View sticker = stickers.getChildAt(ThreadLocalRandom.current().nextInt(8)).findViewById(R.id.img_sticker);
        sticker.performClick();
        idle();
        // The preview opens as a separate window; Robolectric's window manager shadow records
        // added views, and the last one is the most recently shown.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        View preview = windows.get(windows.size() - 1);
        assertTrue(preview.findViewById(R.id.btn_add_favorite).isShown());

        preview.findViewById(R.id.btn_add_favorite).performClick();
        await(() -> {
            // Each poll advances the main looper's clock by 50 ms, so delayed posts can run before
            // the toast text is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "Added to favourites".equals(JobSupport.toast());
        });
        // Reads favourites from the local data manager; a fresh account has exactly one after this
        // single add.
        List<FavoriteUI> favourites = JobSupport.await(JobSupport.dataManager().getFavorites().toSingle());
        assertEquals(1, favourites.size());
        assertEquals(sticker.getTransitionName(), String.valueOf(favourites.get(0).getPictureId()));
    }

    @Test
    public void job74_buyAPackWithTheWallet() throws Exception {
        JobSupport.Account me = JobSupport.signUp();
        PurchaseStickerPagerFragment shop = openShop();
        // Only packs with a non-zero price in the list; shuffling makes the first and second
        // choices two different packs.
        List<String> priced = new ArrayList<>(Arrays.asList("Food", "Travel", "Feelings"));
        Collections.shuffle(priced);
        View pack = openPack(tab(shop, 0), priced.get(0));
        // A new account has no coins, so confirming the purchase must end with this toast.
        buy(pack, "You do not have enough coins");

        // Credits exactly the price shown on the pack screen, so the balance just covers the
        // purchase.
        JobSupport.credit(me.profileId, Integer.parseInt(((TextView) pack.findViewById(R.id.txt_download_price)).getText().toString()));
        buy(pack, null);
        await(() -> ((TextView) pack.findViewById(R.id.btn_download)).getText().toString().equals("Bought"));
        StringBuilder owned = new StringBuilder();
        // Concatenates each owned pack's id followed by its visibility, in the order
        // getMyStickerPacks returns them.
        for (ProductUI p : JobSupport.await(JobSupport.dataManager().getMyStickerPacks())) owned.append(p.getId()).append(p.getVisible());
        // The regex keeps only the "hash" field of the server's JSON; it must equal the SHA-256 of
        // the local string, so order and formatting must match the server's.
        assertEquals(me.rest("GET", "market/get_my_product_hash/", null).replaceAll(".*\"hash\"\\s*:\\s*\"(\\w+)\".*", "$1").trim(),
                EncryptionUtil.INSTANCE.sha256(owned.toString()));

        main.getFragmentManager().popBackStack();
        idle();
        // popBackStack returns to the shop, whose all-packs page opens the second priced pack.
        View other = openPack(tab(shop, 0), priced.get(1));
        // 100 extra coins rule out a shortage as the reason the next purchase fails.
        JobSupport.credit(me.profileId, 100);
        ProductUI product = ((DownloadPurchaseFragment) main.getFragmentManager()
                .findFragmentByTag(DownloadPurchaseFragment.class.getName())).downloadPurchasePresenter.getProductUI();
        // Buys the shown product on the server at its own price first, so the in-app purchase that
        // follows must be refused as a duplicate.
        me.rest("POST", "market/buy_product/" + product.getId() + "/buy/", "{\"price\": " + product.getPrice() + "}"); // on another device
        buy(other, "You have already bought this pack");
    }

    /** Taps the pack's row in the list; the pack's screen. */
    private View openPack(View all, String name) {
        // idle lets the pack screen's fragment transaction finish before it is looked up by tag.
        JobSupport.row(all.findViewById(R.id.recycler_purchase), name).performClick();
        idle();
        return main.getFragmentManager().findFragmentByTag(DownloadPurchaseFragment.class.getName()).getView();
    }

    /** Buy, then the snackbar's Buy; waits for the error toast, if one is expected. */
    private void buy(View pack, String error) {
        // Clears earlier toasts, so a message left from a previous purchase is not mistaken for
        // this one.
        ShadowToast.reset();
        pack.findViewById(R.id.btn_download).performClick();
        idle();
        // The snackbar's action confirms the purchase; its id comes from the design support
        // library.
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // With a null error nothing is awaited here; the caller waits for the success state
        // itself.
        if (error != null) await(() -> error.equals(JobSupport.toast()));
    }

    /** is_visible of the account's only pack as the server holds it. */
    private static String visibleOnServer(JobSupport.Account me) {
        try {
            // (?s) lets .* span line breaks; the greedy leading .* captures the last is_visible in
            // the body, which is the only one when the account owns one pack.
            return me.rest("GET", "market/get_my_product/", null).replaceFirst("(?s).*\"is_visible\"\\s*:\\s*(\\w+).*", "$1");
        } catch (java.io.IOException e) {
            // await's lambda cannot throw checked exceptions, so the IOException is rethrown as an
            // assertion failure.
            throw new AssertionError(e);
        }
    }
}
