/*
 * Holds estimated income strings for today, yesterday, this month and last month, plus this and
 * last month's income estimates, each with a title and date.
 */
package com.app.bfb.wallet.entities;

public class LastMonthIncome {
    public String today_estimate;
    public String yesterday_estimate;
    public String month_estimate;
    public String last_month_estimate;
    public String month_income_estimate;
    public String month_income_estimate_title;
    public String month_income_estimate_date;
    public String last_month_income_estimate;
    public String last_month_income_estimate_title;
    public String last_month_income_estimate_date;
}
