/*
 * Robolectric tests drive the goods screens end to end against the local FakeBackend. Each test
 * starts a screen from the intent the previous screen fired and runs the main looper until HTTP
 * answers arrive. It then checks shown text, request parameters, clipboard, toasts and the next
 * intents. setUp reseeds the backend and saves logged-in user 1001 with a backend-made token, and
 * the expected titles and prices are that seed data.
 */
package com.app.bfb.goods.activity;

import static com.app.bfb.TestSupport.idleUntil;
import static com.app.bfb.TestSupport.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.app.bfb.R;
import com.app.bfb.TestSupport;
import com.app.bfb.share.widget.dialog.DouVideoDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.FakeBackend;
import unnamed.AccountManager;

/** The goods flows, each run as a user would, through the screens the app starts. */
@RunWith(RobolectricTestRunner.class)
public class GoodsFlowsTest {
    /**
     * Static so the static helpers can reach it; reassigned before each test.
     */
    static FakeBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Saved before any screen starts, so every screen in a test sees user 1001; that id
        // reappears in the pid and uid values checked below.
        AccountManager.saveLoginInfo("user", "1001", FakeBackend.tokenOf("1001"), null);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume; the idle then runs posted
        // work but does not wait for HTTP, which is what idleUntil is for.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        // Pops the intent, so each started activity can be read only once; peekNextStartedActivity
        // leaves it in place.
        return shadowOf(a).getNextStartedActivity();
    }

    static Activity host() {
        // A plain activity that only serves as the context for a screen's static start method,
        // whose intent is then read back with next.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static RecyclerView list(View root, int size) {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // Waits for both the adapter size and at least one laid-out child, so tap finds a view
        // holder at the first positions.
        idleUntil(() -> rv.getAdapter().getItemCount() == size && rv.getChildCount() > 0);
        return rv;
    }

    static void tap(RecyclerView rv, int pos) {
        // Clicks the item view so the adapter's own click handler runs.
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws when nothing was copied, which fails the test.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static Intent openFirstTrack() {
        BrowseHistory a = start(BrowseHistory.class, new Intent());
        // Position 0 is the dress the detail test expects; returning the intent lets
        // CommodityDetail start with the exact extra BrowseHistory built.
        tap(list(a.getWindow().getDecorView(), 10), 0);
        return next(a);
    }

    @Test
    public void browseHistoryShowsFirstPageAndTapOpensDetail() {
        BrowseHistory a = start(BrowseHistory.class, new Intent());
        RecyclerView rv = list(a.getWindow().getDecorView(), 10);
        // The first request asks for page 1; the list then holds 10 items.
        assertEquals("1", backend.lastParams("getGoodsList").get("page_no"));
        // Title and then the price with two decimals, one line per TextView as screenText prints
        // them.
        assertTrue(screenText(rv).contains("夏季碎花连衣裙\n¥129.00"));
        // Position 1 is the T-shirt, confirmed by the goods extra holding its title.
        tap(rv, 1);
        Intent detail = next(a);
        assertEquals(CommodityDetail.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("goods").contains("纯棉短袖T恤男"));
    }

    @Test
    public void goodsDetailShowsGoodsAndItsButtonsWork() {
        CommodityDetail a = start(CommodityDetail.class, openFirstTrack());
        // A single row for the goods, while its two images go into imageContainer.
        idleUntil(() -> a.mRecyclerView.getChildCount() == 1);
        assertTrue(screenText(a.mRecyclerView).contains("¥129.00\n夏季碎花连衣裙"));
        assertEquals(2, a.imageContainer.getChildCount());

        click(a, R.id.tv_share);
        // Share copies the title and item link on two lines, then confirms with a toast.
        assertEquals("夏季碎花连衣裙\nhttps://item.taobao.com/item.htm?id=g1", clip());
        assertEquals(a.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_buy).performClick();
        // The compare hint shows as soon as buy is tapped and hides only once the link answer
        // arrives.
        assertEquals(View.VISIBLE, a.mFlCompareHintTb.getVisibility());
        idleUntil(() -> a.mFlCompareHintTb.getVisibility() == View.GONE);
        Intent web = next(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The transformed link carries the pid for user 1001 and opens in the web view.
        assertEquals("https://item.taobao.com/item.htm?id=g1&pid=bfb_1001", web.getStringExtra("url"));

        // Makes only the next transformLink call fail with this code and message, which the toast
        // must then show.
        backend.failNext("transformLink", 40011, "无法识别的链接");
        click(a, R.id.tv_buy);
        idleUntil(() -> a.mFlCompareHintTb.getVisibility() == View.GONE);
        assertEquals("无法识别的链接", ShadowToast.getTextOfLatestToast());

        click(a, R.id.tv_goHome);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        // A second instance from the same intent, because the first already fired the home intent;
        // back must finish it.
        CommodityDetail b = start(CommodityDetail.class, a.getIntent());
        click(b, R.id.iv_back);
        assertTrue(b.isFinishing());
    }

    @Test
    public void couponsListTheFormsGoodsAndSearchKeepsTheForm() {
        Activity host = host();
        // Form 2 must reach both the coupon list request and the search screen's extra.
        CouponActivity.start(host, 2, false);
        CouponActivity a = start(CouponActivity.class, next(host));
        list(a.getWindow().getDecorView(), 4);
        assertEquals("coupon", backend.lastParams("getGoodsList").get("plate"));
        assertEquals("2", backend.lastParams("getGoodsList").get("form"));
        click(a, R.id.seek);
        Intent seek = next(a);
        assertEquals(SeekActivity.class.getName(), seek.getComponent().getClassName());
        assertEquals(2, seek.getIntExtra("form", 0));
        click(a, R.id.backBtn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchAsksForKeywordAndHotWordSearches() {
        Activity host = host();
        SeekActivity.start(host, 1, "");
        SeekActivity a = start(SeekActivity.class, next(host));
        // Waits for the four hot words to load before anything is clicked.
        idleUntil(() -> a.hotWords.getChildCount() == 4);
        // With an empty keyword, search only toasts and sends no goods request.
        click(a, R.id.tv_search);
        assertEquals(a.getString(R.string.input_keyword), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.count("getGoodsList"));

        // Tapping a hot word fills the keyword and searches with form 1 from the start intent.
        a.hotWords.getChildAt(0).performClick();
        RecyclerView rv = list(a.getWindow().getDecorView(), 3);
        assertEquals("连衣裙", a.etKeyword.getText().toString());
        assertEquals("1", backend.lastParams("getGoodsList").get("form"));
        assertTrue(screenText(rv).contains("夏季碎花连衣裙"));
    }

    static Intent firstVideo() {
        DouListActivity a = start(DouListActivity.class, new Intent());
        // The title and hidden divider are checked in this helper, so both video tests cover them.
        assertEquals("抖好物", ((android.widget.TextView) a.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.division).getVisibility());
        RecyclerView rv = list(a.getWindow().getDecorView(), 3);
        assertTrue(screenText(rv).contains("一条连衣裙穿出三种风格"));
        tap(rv, 0);
        return next(a);
    }

    @Test
    public void videoListTapPlaysTheVideo() {
        Intent play = firstVideo();
        assertEquals(DouVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        DouVideoPlayActivity a = start(DouVideoPlayActivity.class, play);
        assertEquals("dv1", a.info.id);
        // The path is the backend address plus files/<id>.mp4; Robolectric's VideoView shadow
        // records it without playing anything.
        assertEquals(backend.baseUrl() + "files/dv1.mp4", shadowOf(a.videoView).getVideoPath());
    }

    @Test
    public void saveVideoDownloadsAndOffersTheGuideText() {
        // Granted before the screen starts, so writing to shared storage is allowed in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DouVideoPlayActivity a = start(DouVideoPlayActivity.class, firstVideo());
        click(a, R.id.btn_save);
        Dialog permission = ShadowDialog.getLatestDialog();
        // Confirming the latest dialog starts the download, which shows downloadDialog at once.
        permission.findViewById(R.id.tv_confirm).performClick();
        assertTrue(a.downloadDialog.isShowing());
        // The guide dialog appearing marks the end of the download, and the download dialog must
        // be gone by then.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DouVideoDialog);
        assertTrue(!a.downloadDialog.isShowing());
        File file = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES), "dv1.mp4");
        // The saved file goes to the public Movies folder under the video id and holds all 4096
        // bytes the backend serves.
        assertEquals(4096, file.length());
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.tv_copy).performClick();
        // The guide's copy button puts the video's text on the clipboard.
        assertEquals("这条碎花连衣裙太仙了，夏天必备！", clip());
    }

    @Test
    public void buyFromVideoAsksForTaobaoAuthThenOpensTheLink() throws Exception {
        // Signs in a Taobao account first; buying then leads to the auth page instead of straight
        // to the item.
        AlibcLogin.setAccount("tbnick", "tb1");
        DouVideoPlayActivity a = start(DouVideoPlayActivity.class, firstVideo());
        click(a, R.id.btn_buy);
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent auth = next(a);
        assertEquals(TbAuthActivity.class.getName(), auth.getComponent().getClassName());
        String url = auth.getStringExtra("url");
        // The auth address names platform 1 and uid 1001 on the backend.
        assertEquals(backend.baseUrl() + "auth?platform=1&uid=1001", url);
        // the WebView does not load pages here: visit the auth page as it would, then hand back its result
        new java.net.URL(url).openStream().close();
        // Handing RESULT_OK back to the activity is what makes it go on to open the item link.
        shadowOf(a).receiveResult(auth, Activity.RESULT_OK, null);
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // After auth, the same pid-tagged link as the detail page's buy opens.
        assertEquals("https://item.taobao.com/item.htm?id=g1&pid=bfb_1001", next(a).getStringExtra("url"));
    }
}
