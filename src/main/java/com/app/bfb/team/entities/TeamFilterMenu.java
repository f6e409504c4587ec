/*
 * Describes the team-income filter menu as a filter key and the options listed under it, each
 * pairing a description with a value.
 */
package com.app.bfb.team.entities;

import java.util.List;

public class TeamFilterMenu {
    public TeamTotalFilter income_team;

    public static class TeamTotalFilter {
        public String filter_key;
        public List<TeamFilterItem> filter_opt;

        public static class TeamFilterItem {
            public String desc;
            public String val;
        }
    }
}
