/*
 * Plain holder for a whole-team summary: total member count and update time, plus member totals
 * and period increments for the direct and the indirect team.
 */
package com.app.bfb.team.entities;

public class SumTeamSummaryInfo {
    public String totalMember;
    public String updateTime;
    public TeamInfo directTeam;
    public TeamInfo indirectTeam;

    public static class TeamInfo {
        public String totalMember;
        public String todayIncrement;
        public String yesterdayIncrement;
        public String thisMonthIncrement;
        public String lastMonthIncrement;
    }
}
