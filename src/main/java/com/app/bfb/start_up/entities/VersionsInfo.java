/*
 * Version, content text and url returned by MainActivity's version check.
 */
package com.app.bfb.start_up.entities;

public class VersionsInfo {
    public String version;
    public String content;
    public String url;
}
