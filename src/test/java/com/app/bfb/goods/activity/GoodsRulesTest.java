/*
 * Robolectric tests of the rules the goods screens depend on, reusing the backend, host and
 * navigation helpers of GoodsFlowsTest through static imports. Each test opens a screen with
 * start, or with host and next, and drives it with clicks, refresh-layout calls or WebView client
 * callbacks. It then advances the main looper with animate or idleUntil and checks views, toasts
 * and the requests the backend recorded. failNext makes the next call of a named backend method
 * fail, so one test can cover both the failing path and the retry after it.
 */
package com.app.bfb.goods.activity;

import static com.app.bfb.TestSupport.idleUntil;
import static com.app.bfb.goods.activity.GoodsFlowsTest.backend;
import static com.app.bfb.goods.activity.GoodsFlowsTest.click;
import static com.app.bfb.goods.activity.GoodsFlowsTest.host;
import static com.app.bfb.goods.activity.GoodsFlowsTest.list;
import static com.app.bfb.goods.activity.GoodsFlowsTest.next;
import static com.app.bfb.goods.activity.GoodsFlowsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.app.bfb.R;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.web_view.TbAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.FakeBackend;
import unnamed.AccountManager;
import unnamed.DensityUtil;
import unnamed.GoodsNavigator;

/** The rules the goods flows rest on: paging, grid, empty view, failed images, download timeout, Taobao auth. */
@RunWith(RobolectricTestRunner.class)
public class GoodsRulesTest {

    @Before
    public void setUp() {
        // Runs the flows test's setup on a fresh instance, so the statically imported backend and
        // helpers start each test in the state those helpers expect.
        new GoodsFlowsTest().setUp();
    }

    /**
     * Moves two seconds of main-looper time forward, so refresh-layout header and footer
     * animations and any posted callbacks finish before the next call or assertion.
     */
    static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Pages hold ten items. The first load shows 10. A failed load-more keeps them and asked for
     * page 2, and the retry asks for page 2 again and gets 2 more, making 12. After that,
     * autoLoadMore returns false. A refresh then asks for page 1 and shows 10 again.
     */
    @Test
    public void loadMorePagesUntilNoMoreAndAFailedOneAsksForTheSamePageAgain() {
        BrowseHistory a = start(BrowseHistory.class, new Intent());
        list(a.recyclerView, 10);
        backend.failNext("getGoodsList", 500, "boom");
        assertTrue(a.refreshLayout.autoLoadMore());
        animate();
        // String.valueOf turns a missing toast into the text "null", so the check can run before
        // any toast exists without throwing.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 500"));
        animate();
        assertEquals("2", backend.lastParams("getGoodsList").get("page_no"));
        assertEquals(10, a.recyclerView.getAdapter().getItemCount());

        assertTrue(a.refreshLayout.autoLoadMore());
        animate();
        idleUntil(() -> a.recyclerView.getAdapter().getItemCount() == 12);
        animate();
        assertEquals("2", backend.lastParams("getGoodsList").get("page_no"));
        assertFalse("no more data after the last page", a.refreshLayout.autoLoadMore());

        assertTrue(a.refreshLayout.autoRefresh());
        animate();
        // The four getGoodsList calls are the first load, the failed page 2, the retried page 2
        // and this refresh.
        idleUntil(() -> backend.count("getGoodsList") == 4 && a.recyclerView.getAdapter().getItemCount() == 10);
        assertEquals("1", backend.lastParams("getGoodsList").get("page_no"));
    }

    @Test
    public void pagesAreInsertedAndAFailedRefreshKeepsThePagesShown() {
        List<String> tracks = new ArrayList<>();
        // i % 12 + 1 runs 1..12 and wraps, so i = 12 gives g1 again. The 25 entries fill pages of
        // 10, 10 and 5.
        for (int i = 0; i < 25; i++) tracks.add("g" + (i % 12 + 1));
        backend.setUserField("1001", "_tracks", tracks);
        BrowseHistory a = start(BrowseHistory.class, new Intent());
        RecyclerView.Adapter<?> adapter = list(a.recyclerView, 10).getAdapter();
        List<String> inserted = new ArrayList<>();
        // Records each insert as "start+count", so the assertion below shows the second page was
        // appended at position 10 rather than the whole list being reset.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        assertTrue(a.refreshLayout.autoLoadMore());
        animate();
        idleUntil(() -> adapter.getItemCount() == 20);
        assertEquals(List.of("10+10"), inserted);

        // A code-40000 failure shows its message as the toast. The refresh fails, but the 20 items
        // already shown stay.
        backend.failNext("getGoodsList", 40000, "busy");
        assertTrue(a.refreshLayout.autoRefresh());
        animate();
        idleUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        animate();
        assertTrue(a.refreshLayout.autoLoadMore());
        animate();
        idleUntil(() -> adapter.getItemCount() > 20);
        // Page 3 follows the two pages already loaded, so the failed refresh did not reset paging
        // to page 1. The last page holds 5 items, for 25 in total.
        assertEquals("3", backend.lastParams("getGoodsList").get("page_no"));
        assertEquals(25, adapter.getItemCount());
    }

    /**
     * Two columns: the left item has 9dp outside and 4.5dp inside, the right item the mirror
     * image, and each item has 9dp on top. The back-to-top button appears only once the third row
     * is the first visible.
     */
    @Test
    public void gridOffsetsByColumnAndBackToTopFromTheThirdRow() {
        BrowseHistory a = start(BrowseHistory.class, new Intent());
        RecyclerView rv = list(a.recyclerView, 10);
        GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
        View left = lm.findViewByPosition(0), right = lm.findViewByPosition(1);
        assertEquals(DensityUtil.dp2px(9f), lm.getLeftDecorationWidth(left));
        assertEquals(DensityUtil.dp2px(4.5f), lm.getRightDecorationWidth(left));
        assertEquals(DensityUtil.dp2px(4.5f), lm.getLeftDecorationWidth(right));
        assertEquals(DensityUtil.dp2px(9f), lm.getRightDecorationWidth(right));
        assertEquals(DensityUtil.dp2px(9f), lm.getTopDecorationHeight(right));

        // One grid row is an item's height plus its 9dp top gap. Scrolling one row plus a pixel
        // puts item 2 first, and the button stays hidden. One more row puts item 4, the start of
        // the third row, first and shows the button.
        int row = left.getHeight() + DensityUtil.dp2px(9f);
        rv.scrollBy(0, row + 1);
        assertEquals(2, lm.findFirstVisibleItemPosition());
        assertEquals(View.INVISIBLE, a.topBtn.getVisibility());
        rv.scrollBy(0, row);
        assertEquals(4, lm.findFirstVisibleItemPosition());
        assertEquals(View.VISIBLE, a.topBtn.getVisibility());
        click(a, R.id.top_btn);
        assertEquals(View.INVISIBLE, a.topBtn.getVisibility());
        // Lays the list out again, so the scroll requested by the click is applied before the
        // first visible position is read.
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        assertEquals(0, lm.findFirstVisibleItemPosition());
    }

    @Test
    public void emptyHistoryShowsTheNoDataView() {
        // Logs in as user 1000, whose browsing history this test expects to be empty, in place of
        // the default user.
        AccountManager.saveLoginInfo("user", "1000", FakeBackend.tokenOf("1000"), null);
        BrowseHistory a = start(BrowseHistory.class, new Intent());
        idleUntil(() -> a.noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.refreshLayout.getVisibility());
    }

    /**
     * After recreation, each screen still holds exactly one fragment in R.id.fl. The lists that
     * follow still show 4 and 3 items.
     */
    @Test
    public void aRecreatedListScreenKeepsOneListFragment() {
        Activity host = host();
        CouponActivity.start(host, 2, false);
        ActivityController<CouponActivity> coupon = Robolectric.buildActivity(CouponActivity.class, next(host)).setup();
        ActivityController<DouListActivity> dou = Robolectric.buildActivity(DouListActivity.class).setup();
        for (ActivityController<? extends FragmentActivity> c : List.of(coupon, dou)) {
            c.recreate();
            assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl).count());
        }
        list(coupon.get().getWindow().getDecorView(), 4);
        list(dou.get().getWindow().getDecorView(), 3);
    }

    @Test
    public void aDetailImageThatFailsIsRemoved() {
        GoodsInfo goods = new GoodsInfo();
        goods.title = "g";
        goods.price = "1.00";
        // The first URL does not load and the second does. The wait below expects only the second
        // image's view to remain in the container.
        goods.detail_images = List.of(backend.baseUrl() + "img/missing.png", backend.baseUrl() + "img/g1-1.png");
        Activity host = host();
        GoodsNavigator.open(host, goods);
        CommodityDetail a = start(CommodityDetail.class, next(host));
        // the missing image's view goes, the loaded one stays with its picture
        idleUntil(() -> a.imageContainer.getChildCount() == 1
                && ((ImageView) a.imageContainer.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void downloadTimeoutCancelsTheCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 0 binds a free local port that accepts connections but never answers, so the
        // download hangs until the timer gives up. try-with-resources closes the socket when the
        // test ends.
        try (ServerSocket silent = new ServerSocket(0)) {
            DouVideoInfo info = new DouVideoInfo();
            info.id = "slow";
            info.video_url = "http://127.0.0.1:" + silent.getLocalPort() + "/slow.mp4";
            Activity host = host();
            DouVideoPlayActivity.start(host, info);
            DouVideoPlayActivity a = start(DouVideoPlayActivity.class, next(host));
            click(a, R.id.btn_save);
            // Tapping save shows a confirmation dialog first. Its confirm button is what starts
            // the download and shows downloadDialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            assertTrue(a.downloadDialog.isShowing());
            // Still showing at 29 seconds and closed by 31 seconds, so the timeout lies between
            // the two. When it fires, the call is cancelled and the failure toast is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
            assertTrue(a.downloadDialog.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(a.downloadDialog.isShowing());
            assertTrue(((DownloadTimeoutTimer) a.downloadTimer).call.isCanceled());
            idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void taobaoAuthSucceedsOnTheSuccessPage() {
        Activity host = host();
        TbAuthActivity.start(host, backend.baseUrl() + "auth?platform=1&uid=1001", 1);
        TbAuthActivity a = start(TbAuthActivity.class, shadowOf(host).getNextStartedActivityForResult().intent);
        WebView web = a.findViewById(R.id.web_view);
        // Calling onPageStarted directly acts as the WebView reaching the auth_ok page, which
        // finishes the activity with RESULT_OK.
        shadowOf(web).getWebViewClient().onPageStarted(web, backend.baseUrl() + "page/auth_ok", null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /**
     * With no Taobao account, buying shows the auth_fail toast and starts nothing. With an
     * account, the auth page opens. A fail URL carrying msg sets RESULT_CANCELED with that message
     * in the DATA extra. Returning that result to the video screen toasts the message and still
     * starts nothing.
     */
    @Test
    public void taobaoLoginOrAuthFailureShowsWhyAndBuysNothing() {
        AlibcLogin.setAccount(null, null);
        DouVideoPlayActivity a = start(DouVideoPlayActivity.class, GoodsFlowsTest.firstVideo());
        click(a, R.id.btn_buy);
        idleUntil(() -> a.getString(R.string.auth_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        AlibcLogin.setAccount("tbnick", "tb1");
        click(a, R.id.btn_buy);
        // peek leaves the started intent queued, so next can take it and check it afterwards.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent auth = next(a);
        TbAuthActivity tb = start(TbAuthActivity.class, auth);
        WebView web = tb.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, backend.baseUrl() + "auth/fail?msg=用户取消", null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tb).getResultCode());
        Intent data = shadowOf(tb).getResultIntent();
        assertEquals("用户取消", data.getStringExtra("DATA"));
        shadowOf(a).receiveResult(auth, Activity.RESULT_CANCELED, data);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
