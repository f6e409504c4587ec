/*
 * Robolectric tests that drive the team summary screen, TeamStatisticsActivity holding
 * SumTeamFragment, and its tutor contact dialog against the shared FakeBackend. setUp saves a
 * login before any activity is built, so every request runs as user 1001. Each test opens the
 * screen, either through MainActivity's team button or directly, and reads the fragment from the
 * fl_content container. Loads finish asynchronously, so the tests wait with TestSupport.idleUntil
 * before checking views, dialogs, started intents and backend.count request counters; the counters
 * show which data is fetched once and then reused.
 */
package com.app.bfb.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.TestSupport;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.team.activity.SubTeamListActivity;
import com.app.bfb.team.activity.TeamStatisticsActivity;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.team.fragment.SumTeamFragment;
import com.app.bfb.team.widget.dialog.TeamManagementWeChatDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.FakeBackend;
import unnamed.AccountManager;
import unnamed.AccountUtils;
import unnamed.SumTeamTipsDialog;

/** The team summary tab (TeamStatisticsActivity + SumTeamFragment) and the tutor contact dialog. */
@RunWith(RobolectricTestRunner.class)
public class SumTeamTest {

    /**
     * Counters such as count("getSumTeamTips") prove that tips and tutor data are cached rather
     * than fetched again.
     */
    private FakeBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // This runs before any activity exists, so the first request already carries user 1001's
        // token; the counts asserted below come from that user's team.
        AccountManager.saveLoginInfo("u1001", "1001", FakeBackend.tokenOf("1001"), null);
    }

    /**
     * A missing id gives a NullPointerException and a view that is not a TextView gives a
     * ClassCastException, so either fails the test at once.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each getNextStartedActivity call takes one intent off the shadow's queue. Intents for other
     * classes are skipped and lost, and a later call never sees an intent that an earlier call
     * already returned.
     */
    static Intent nextStarted(Activity from, Class<?> cls) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        // Reached when the queue runs out without a match.
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private static void click(View v) {
        v.performClick();
        // Idling runs the work the click posted to the main looper, but not a network reply that
        // arrives later; callers use idleUntil for that.
        ShadowLooper.idleMainLooper();
    }

    private TeamStatisticsActivity openTeamFromMemberCenter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        click(main.findViewById(R.id.team_management));
        // The screen is built from the intent the team_management click started, so it gets the
        // same extras as real navigation.
        return Robolectric.buildActivity(TeamStatisticsActivity.class, nextStarted(main, TeamStatisticsActivity.class))
                .setup().get();
    }

    private static SumTeamFragment fragment(TeamStatisticsActivity a) {
        // The cast fails if fl_content holds another fragment type.
        return (SumTeamFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void summaryTabShowsCountsAndOpensTipsTutorAndLists() {
        TeamStatisticsActivity team = openTeamFromMemberCenter();
        View root = fragment(team).requireView();
        // 16 is the 12 direct plus 4 indirect members. Waiting on it means the summary has been
        // applied.
        TestSupport.idleUntil(() -> text(root, R.id.tv_total).equals("16"));
        assertEquals("数据最后更新时间：2024-06-15 00:00:00", text(root, R.id.tv_time));
        View direct = root.findViewById(R.id.layout_direct), indirect = root.findViewById(R.id.layout_indirect);
        // screenText gives each text on its own line, so the expected string ends with a newline.
        assertEquals("直推用户\n12\n1\n今日新增用户\n1\n昨日新增用户\n4\n本月新增用户\n3\n上月新增用户\n",
                TestSupport.screenText(direct));
        assertEquals("间推用户\n4\n1\n今日新增用户\n0\n昨日新增用户\n2\n本月新增用户\n1\n上月新增用户\n",
                TestSupport.screenText(indirect));
        // Opening the team screen has to have stored the team filter menu by this point.
        assertTrue(AccountUtils.getTeamFilterMenuJson().contains("filter_opt"));

        // tips: fetched once, then cached
        for (View q : new View[]{root.findViewById(R.id.iv_question), direct.findViewById(R.id.iv_question)}) {
            click(q);
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SumTeamTipsDialog);
            Dialog tips = ShadowDialog.getLatestDialog();
            assertTrue(TestSupport.screenText(tips.getWindow().getDecorView()).contains("直推用户：由你直接邀请"));
            tips.findViewById(R.id.tv_confirm).performClick();
            assertFalse(tips.isShowing());
            // Without the reset, the next iteration's wait could match the dialog that was just
            // closed.
            ShadowDialog.reset();
        }
        // Two openings but one request: the second opening uses the cached tips.
        assertEquals(1, backend.count("getSumTeamTips"));

        // tutor: fetched once, then cached
        for (int i = 0; i < 2; i++) {
            click(root.findViewById(R.id.tv_recommended_tutor));
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TeamManagementWeChatDialog);
            ShadowDialog.getLatestDialog().dismiss();
            ShadowDialog.reset();
        }
        // The tutor dialog was opened twice and team data was fetched once.
        assertEquals(1, backend.count("getTeamSummary"));

        click(direct);
        Intent list = nextStarted(team, SubTeamListActivity.class);
        // The direct card passes type 1 and the indirect card passes type 2, each with its title
        // as the name.
        assertEquals("直推用户/1", list.getStringExtra("name") + "/" + list.getStringExtra("type"));
        click(indirect);
        list = nextStarted(team, SubTeamListActivity.class);
        assertEquals("间推用户/2", list.getStringExtra("name") + "/" + list.getStringExtra("type"));
    }

    @Test
    public void summaryLoadsOnceWhenVisibleRetriesAfterErrorAndRefreshes() {
        // Only the first summary request fails, so the retry that follows succeeds.
        backend.failNext("getSumTeamSummary", 500, "busy");
        TeamStatisticsActivity team = Robolectric.buildActivity(TeamStatisticsActivity.class).setup().get();
        SumTeamFragment f = fragment(team);
        TestSupport.idleUntil(() -> backend.count("getSumTeamSummary") == 1 && ShadowToast.getTextOfLatestToast() != null);
        // The failed load leaves the total at 0.
        assertEquals("0", text(f.requireView(), R.id.tv_total));

        f.setVisibleToUser(true); // shown again after the error: loads again
        TestSupport.idleUntil(() -> text(f.requireView(), R.id.tv_total).equals("16"));
        f.setVisibleToUser(false);
        f.setVisibleToUser(true); // loaded: no new request
        ShadowLooper.idleMainLooper();
        // Two requests are expected: the failed one and the retry. The hide-and-show after a
        // successful load adds none.
        assertEquals(2, backend.count("getSumTeamSummary"));

        // Pointing user 1101's recommender at 1001 turns 1101 into a direct member. The refresh
        // must fetch again and show 13 (12 + 1).
        backend.setUserField("1101", "_rec", "1001"); // one more direct member
        ((SmartRefreshLayout) f.requireView().findViewById(R.id.refreshLayout)).autoRefresh(0, 1, 1, false);
        TestSupport.idleUntil(() -> backend.count("getSumTeamSummary") == 3);
        TestSupport.idleUntil(() -> text(f.requireView().findViewById(R.id.layout_direct), R.id.tv_total).equals("13"));
    }

    @Test
    public void tutorDialogCopiesFullNumbersAndWeChatAndClosesOnOutsideTap() {
        TeamStatisticsActivity team = Robolectric.buildActivity(TeamStatisticsActivity.class).setup().get();
        click(fragment(team).requireView().findViewById(R.id.tv_recommended_tutor));
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TeamManagementWeChatDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.findViewById(R.id.linear);
        String screen = TestSupport.screenText(root);
        // The dialog shows the masked numbers; the copy buttons put the full numbers on the
        // clipboard.
        assertTrue(screen, screen.contains("138****0000") && screen.contains("137****0000")
                && screen.contains("微信：tutor_li") && screen.contains("添加导师微信"));
        ClipboardManager cm = (ClipboardManager) team.getSystemService(Context.CLIPBOARD_SERVICE);
        int[] copies = {R.id.copySupMobile, R.id.copyMobile, R.id.copyWeCate};
        String[] expected = {"13800000000", "13700000000", "tutor_li"};
        for (int i = 0; i < copies.length; i++) {
            click(d.findViewById(copies[i]));
            assertEquals(expected[i], cm.getPrimaryClip().getItemAt(0).getText().toString());
            // Each of the three copy buttons also shows the same toast.
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        }

        View content = (View) root.getParent();
        // The first tap lands 5 px inside the dialog's bottom edge and must keep it open; the
        // second lands 5 px below it and must close it.
        touchUp(content, root.getLeft() + 5, root.getBottom() - 5);
        assertTrue(d.isShowing());
        touchUp(content, root.getLeft() + 5, root.getBottom() + 5);
        assertFalse(d.isShowing());
    }

    /**
     * Only ACTION_UP is sent, with no ACTION_DOWN first, so the content view must close on the up
     * event alone. The event is recycled once dispatched.
     */
    private static void touchUp(View v, int x, int y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void copyButtonOnlyForMaskedNumberWithSign() {
        // The dialog is built straight from a hand-filled TeamSummaryInfo, so no backend data is
        // involved.
        Activity a = Robolectric.buildActivity(TeamStatisticsActivity.class).setup().get();
        TeamSummaryInfo info = new TeamSummaryInfo();
        info.recommend_mobile = "138****0000";          // masked, with sign: button
        info.signRecommendMobile = "MTM4MDAwMDAwMDA=";
        info.superior_recommend_mobile = "137****0000"; // masked, no sign: none
        info.signSuperiorRecommendMobile = "";
        TeamManagementWeChatDialog d = new TeamManagementWeChatDialog(a, info);
        d.show();
        // As asserted, copySupMobile follows recommend_mobile and copyMobile follows
        // superior_recommend_mobile. A button shows only when its number is masked and has a
        // non-empty sign.
        assertEquals(View.VISIBLE, d.findViewById(R.id.copySupMobile).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.copyMobile).getVisibility());
        // we_chat and tips are never set here, so their copy button and tips line stay hidden.
        assertEquals(View.GONE, d.findViewById(R.id.copyWeCate).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_tips).getVisibility());

        // The same info object is reused, so signRecommendMobile keeps its earlier value. The full
        // number alone now hides that button.
        info.recommend_mobile = "13800000000";          // shown in full, with sign: none
        info.superior_recommend_mobile = "137****0000";
        info.signSuperiorRecommendMobile = "MTM3MDAwMDAwMDA=";
        d = new TeamManagementWeChatDialog(a, info);
        d.show();
        assertEquals(View.GONE, d.findViewById(R.id.copySupMobile).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.copyMobile).getVisibility());
    }
}
