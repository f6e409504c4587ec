/*
 * One month's examine result: an int status code with its text, a check time, and self and team
 * commission values with their conditions as strings.
 */
package com.app.bfb.user_setting.entities;

public class ExamineItemInfo {
    public int checkStatus;
    public String monthDesc;
    public String checkTime;
    public String checkStatusDesc;
    public String selfCommissionCondition;
    public String selfCommission;
    public String teamCommissionCondition;
    public String teamCommission;
}
