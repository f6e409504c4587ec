/*
 * Shows the team summary fragment in fl_content and at the same time requests the team_filter_menu
 * configuration, storing the menu as JSON when the reply is good.
 */
package com.app.bfb.team.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.fragment.SumTeamFragment;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import unnamed.AccountUtils;
import unnamed.ApiCallback;
import unnamed.ApiClient;

/**
 * The team entry screen: shows the team summary tab and caches the team filter menu that
 * SubTeamListActivity reads through AccountUtils.getTeamFilterMenuJson.
 */
public class TeamStatisticsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_statistics);
        initTitleBar(true, getString(R.string.team_statistics), false, false);

        // After a recreation, the FragmentManager has already restored the fragment, so it is
        // looked up first and only added when absent, which avoids a second copy.
        SumTeamFragment fragment = (SumTeamFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment == null) {
            fragment = new SumTeamFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
        // The only tab, so it is visible from the start; it loads once its views exist.
        fragment.setVisibleToUser(true);
        loadFilterMenu();
    }

    private void loadFilterMenu() {
        Map<String, String> params = new TreeMap<>();
        params.put("name", "team_filter_menu");
        ApiClient.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                // All three checks must pass; a non-200 code, missing results or a null menu
                // leaves the stored JSON untouched, and so does onFailure.
                if (result.meta.code == 200 && result.results != null && result.results.team_filter_menu != null) {
                    // Gson serializes whatever type team_filter_menu holds, and the stored value
                    // is replaced on every good reply.
                    AccountUtils.setTeamFilterMenuJson(new Gson().toJson(result.results.team_filter_menu));
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
