/*
 * Plain holder for one tip: a title and its content text.
 */
package com.app.bfb.team.entities;

public class SumTeamTipsInfo {
    public String title;
    public String content;
}
