/*
 * Same three public mutable fields as HomeStaticLeftClass, with no behavior of its own.
 */
package com.cylemex.bob.removlogog.video.exit;

/**
 * Each field starts as an empty string, so an unset value reads as empty, not null.
 */
public class HomeStaticRightClass {
    public String app_name = "";
    public String app_pakage_name = "";
    public String app_icon_url = "";
}
