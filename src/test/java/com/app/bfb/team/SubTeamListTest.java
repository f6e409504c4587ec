/*
 * Tests the team member list screen, its filter bar and its row adapter under Robolectric against
 * FakeBackend. open() starts TeamStatisticsActivity first so the team filter menu is cached in
 * AccountUtils, then launches SubTeamListActivity through its static start with a role type and
 * waits for the first member request. reload() wraps any action that should trigger a new request,
 * waits until that request and the refresh animation have finished, and returns the request's
 * parameters, so tests check paging, sort keys, order-count ranges and row filters. The last test
 * binds the adapter directly to one reused holder to check which lines show and which one gets the
 * main style.
 */
package com.app.bfb.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.TestSupport;
import com.app.bfb.team.activity.SeekTeamMemberActivity;
import com.app.bfb.team.activity.SubTeamListActivity;
import com.app.bfb.team.activity.TeamMemberDetailActivity;
import com.app.bfb.team.activity.TeamStatisticsActivity;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.FakeBackend;
import unnamed.AccountManager;
import unnamed.AccountUtils;

/** The member list (SubTeamListActivity, ProfitTeamFilterBar, the row adapter). */
@RunWith(RobolectricTestRunner.class)
public class SubTeamListTest {

    /**
     * A fresh backend for each test, set in setUp.
     */
    private FakeBackend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        login("1001");
    }

    private static void login(String uid) {
        // Stores user name "u" plus the uid with the token FakeBackend issues for that uid.
        AccountManager.saveLoginInfo("u" + uid, uid, FakeBackend.tokenOf(uid), null);
    }

    private SubTeamListActivity open(String roleType) {
        // started from the team screen, which caches the team filter menu first
        TeamStatisticsActivity host = Robolectric.buildActivity(TeamStatisticsActivity.class).setup().get();
        // The list screen reads the cached filter menu, so it must be stored before the list is
        // opened.
        TestSupport.idleUntil(() -> !AccountUtils.getTeamFilterMenuJson().isEmpty());
        SubTeamListActivity.start(host, "直推用户", roleType);
        Intent i = shadowOf(host).getNextStartedActivity();
        SubTeamListActivity a = Robolectric.buildActivity(SubTeamListActivity.class, i).setup().get();
        // At least one member request has been made and its loading dialog is hidden, so the first
        // page is bound.
        TestSupport.idleUntil(() -> backend.count("getSubTeamMembers") >= 1 && !a.loadingDialog.isShowing());
        return a;
    }

    private static RecyclerView list(SubTeamListActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the reload the action starts and returns its parameters. */
    private Map<String, String> reload(SubTeamListActivity a, Runnable action) {
        // The call count before the action; "> n" below means at least one new request came from
        // it.
        int n = backend.count("getSubTeamMembers");
        action.run();
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        TestSupport.idleUntil(() -> {
            // Advances the main looper 100 ms on each poll so the refresh header or footer can
            // return to RefreshState.None.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // lets the refresh animations end
            return backend.count("getSubTeamMembers") > n && !a.loadingDialog.isShowing()
                    && refresh.getState() == RefreshState.None;
        });
        return backend.lastParams("getSubTeamMembers");
    }

    private static List<String> names(SubTeamListActivity a) {
        RecyclerView rv = list(a);
        List<String> out = new ArrayList<>();
        // Reads only the attached child rows, that is the laid-out rows, not every item in the
        // adapter.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_nickname)).getText().toString());
        }
        return out;
    }

    @Test
    public void memberListPagesOpensDetailCopiesAndSearches() {
        SubTeamListActivity a = open("1");
        assertEquals("直推用户", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_container_filter).getVisibility());
        RecyclerView rv = list(a);
        // The first page holds 10 members.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("小二", names(a).get(0));

        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // Page 2 fails once: the list keeps its 10 rows and the page number steps back, so the
        // next load-more asks for page 2 again and adds 2 rows, 12 in all.
        backend.failNext("getSubTeamMembers", 500, "busy");
        assertEquals("2", reload(a, refresh::autoLoadMore).get("page_no"));
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("2", reload(a, refresh::autoLoadMore).get("page_no")); // stepped back, same page again
        assertEquals(12, rv.getAdapter().getItemCount());
        // A pull to refresh asks for page 1 and replaces the list with its 10 rows.
        assertEquals("1", reload(a, refresh::autoRefresh).get("page_no"));
        assertEquals(10, rv.getAdapter().getItemCount());

        // Idling lets the refreshed rows be laid out before child 0 is read.
        ShadowLooper.idleMainLooper();
        View first = rv.getChildAt(0);
        click(first.findViewById(R.id.tv_copy_mobile));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("139****0002", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        // For 1002, role 1, the detail gets uid 1002, roleType 1 and type 1; for 1003, role 0,
        // type is 0.
        click(first.findViewById(R.id.root)); // 1002, role 1
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TeamMemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002/1/1", detail.getStringExtra("uid") + "/" + detail.getIntExtra("roleType", -1)
                + "/" + detail.getIntExtra("type", -1));
        click(rv.getChildAt(1).findViewById(R.id.root)); // 1003, role 0
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("type", -1));

        click(a.findViewById(R.id.iv_search));
        assertEquals(SeekTeamMemberActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyViewReplacesListWhenNoMembers() {
        login("1013");
        SubTeamListActivity a = open("1");
        // With no members the RecyclerView is gone from the layout and an empty view shows
        // instead.
        assertNull(list(a));
        assertTrue(TestSupport.screenText(a.getWindow().getDecorView()).contains("暂无用户"));
    }

    @Test
    public void filterBarSortKeysAndOrderCountsReloadFromPageOne() {
        SubTeamListActivity a = open("1");
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // Loads page 2 first, so each sort below must be seen to reset to page 1.
        reload(a, refresh::autoLoadMore);
        // Tapping the active key flips its direction and tapping another key starts at desc;
        // register is active when the list opens, so its first tap gives reg_asc.
        String[][] taps = {{"tv_sort_register", "reg_asc"}, {"tv_sort_login", "login_desc"}, {"tv_sort_login", "login_asc"},
                {"tv_sort_buy", "buy_desc"}, {"tv_sort_buy", "buy_asc"}, {"tv_sort_register", "reg_desc"}};
        for (String[] t : taps) {
            // Resolves the view id from its name, so the table can hold plain strings, which also
            // serve as the assertion message.
            View v = a.findViewById(a.getResources().getIdentifier(t[0], "id", a.getPackageName()));
            Map<String, String> p = reload(a, () -> click(v));
            assertEquals(t[0], t[1], p.get("orderType"));
            assertEquals("1", p.get("page_no"));
        }
        // After buy_asc, another tap flips to buy_desc, which puts the member with 20 orders
        // first.
        reload(a, () -> click(a.findViewById(R.id.tv_sort_buy)));
        assertEquals("小十", names(a).get(0)); // 20 orders

        ((TextView) a.findViewById(R.id.et_min_order)).setText("5");
        ((TextView) a.findViewById(R.id.et_max_order)).setText("10");
        // Confirming the range sends min 5 and max 10 together with the current sort, buy_desc.
        Map<String, String> p = reload(a, () -> click(a.findViewById(R.id.tv_filter_confirm)));
        assertEquals("5/10/buy_desc", p.get("minOrderCnt") + "/" + p.get("maxOrderCnt") + "/" + p.get("orderType"));
        assertEquals(List.of("小七", "小二"), names(a));
        // The order range sends no "filter" parameter.
        assertFalse(p.containsKey("filter"));
    }

    @Test
    public void rowFiltersOnlyForRoleZeroWithCachedMenu() {
        // One menu entry under income_team: filter_key "state" becomes the parameter name and each
        // option's val its value.
        Map<String, Object> menu = Map.of("income_team", Map.of("filter_key", "state", "filter_opt", List.of(
                Map.of("desc", "所有", "val", ""), Map.of("desc", "有效的", "val", "valid"),
                Map.of("desc", "无效的", "val", "invalid"))));
        backend.setConfig("team_filter_menu", menu);

        SubTeamListActivity a = open("0");
        // The first request sends the first option's value, an empty string.
        assertEquals("", backend.lastParams("getSubTeamMembers").get("state"));
        assertEquals("所有 有效的 无效的", ((TextView) a.findViewById(R.id.tv_filter_all)).getText() + " "
                + ((TextView) a.findViewById(R.id.tv_filter_valid)).getText() + " "
                + ((TextView) a.findViewById(R.id.tv_filter_unValid)).getText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_container_filter).getVisibility());
        Map<String, String> p = reload(a, () -> click(a.findViewById(R.id.tv_filter_unValid)));
        assertEquals("invalid/1", p.get("state") + "/" + p.get("page_no"));
        // The "invalid" option returns 5 members and marks its own label as selected.
        assertEquals(5, list(a).getAdapter().getItemCount()); // members with no orders
        assertTrue(a.findViewById(R.id.tv_filter_unValid).isSelected());

        // With show_member_filter 0 the bar is hidden; the test polls because the hiding follows
        // the config answer.
        backend.setConfig("show_member_filter", 0);
        SubTeamListActivity hidden = open("0");
        TestSupport.idleUntil(() -> hidden.findViewById(R.id.ll_container_filter).getVisibility() == View.GONE);
    }

    @Test
    public void rowStylesFollowTheRowsAbove() {
        SubTeamListActivity a = open("2");
        // Binds the adapter by hand to the test's items list, inflating a single holder into a
        // FrameLayout so every bind reuses it.
        adapter = new SubTeamListActivity.SubTeamAdapter(items, null);
        holder = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        View row = holder.itemView;

        // The first shown line, here the nickname, gets 16sp and _333333; later lines are smaller
        // and _666666. Role 1 labels the count "团队用户数".
        bind("小二", "139****0002", "10001", "wx", 1);
        assertStyle(row, R.id.tv_nickname, 16, R.color._333333);
        assertStyle(row, R.id.tv_mobile, 14, R.color._666666);
        assertStyle(row, R.id.tv_qq, 12, R.color._666666);
        assertStyle(row, R.id.tv_wechat, 12, R.color._666666);
        assertEquals(View.GONE, row.findViewById(R.id.ll_invite_code).getVisibility());
        assertEquals("团队用户数", ((TextView) row.findViewById(R.id.tv_text_team_number)).getText().toString());

        // Without nickname and mobile their rows hide and QQ becomes the main line; role 0 labels
        // the count "用户数".
        bind(null, null, "10001", "wx", 0); // holder reused: earlier rows hidden
        assertEquals(View.GONE, row.findViewById(R.id.ll_nickname).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_mobile).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_copy_mobile).getVisibility());
        assertStyle(row, R.id.tv_qq, 16, R.color._333333);
        assertStyle(row, R.id.tv_wechat, 12, R.color._666666);
        assertEquals("用户数", ((TextView) row.findViewById(R.id.tv_text_team_number)).getText().toString());

        // With only a mobile it becomes the main line, its copy button shows and the QQ row hides.
        bind(null, "139****0002", null, null, 2);
        assertStyle(row, R.id.tv_mobile, 16, R.color._333333);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_copy_mobile).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_qq).getVisibility());

        // Role 0 with no contact shows the invite code line; it is the main line only when no
        // nickname is above it, and role 3 hides it.
        bind("小三", null, null, null, 0); // role 0 with no contact: invite code
        assertStyle(row, R.id.tv_invite_code, 14, R.color._666666);
        assertEquals("邀请码：BFB1003", ((TextView) row.findViewById(R.id.tv_invite_code)).getText().toString());
        bind(null, null, null, null, 0);
        assertStyle(row, R.id.tv_invite_code, 16, R.color._333333);
        bind(null, null, null, null, 3);
        assertEquals(View.GONE, row.findViewById(R.id.ll_invite_code).getVisibility());
    }

    /**
     * The list shared with the adapter; bind() replaces its only item before each rebind.
     */
    private final List<TeamMemberInfo> items = new ArrayList<>();
    private SubTeamListActivity.SubTeamAdapter adapter;
    private RecyclerView.ViewHolder holder;

    /**
     * Every call rebinds position 0 to the same holder, so the adapter must reset views that an
     * earlier bind showed.
     */
    private void bind(String nick, String mobile, String qq, String weChat, int role) {
        TeamMemberInfo m = new TeamMemberInfo();
        m.nick_name = nick;
        m.mobile = mobile;
        m.QQ = qq;
        m.we_chat = weChat;
        m.role_type = role;
        m.invite_code = "BFB1003";
        items.clear();
        items.add(m);
        adapter.onBindViewHolder(holder, 0);
    }

    private static void assertStyle(View row, int id, int sp, int color) {
        TextView tv = row.findViewById(id);
        // The text's parent container, such as ll_qq, must be visible, because the adapter hides
        // containers rather than the text views.
        assertTrue(((View) tv.getParent()).getVisibility() == View.VISIBLE);
        // Converts the sp size to pixels with the same display metrics, for example 16sp at
        // density 1 is 16px, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, tv.getResources().getDisplayMetrics()),
                tv.getTextSize(), 0.01f);
        assertEquals(ContextCompat.getColor(tv.getContext(), color), tv.getCurrentTextColor());
    }
}
