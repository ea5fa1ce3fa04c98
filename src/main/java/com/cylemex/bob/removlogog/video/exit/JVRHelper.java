/*
 * Public static fields rather than constants, read whenever they are used; HomeTest repoints the
 * two feed fields and restores them after each test.
 */
package com.cylemex.bob.removlogog.video.exit;

/**
 * Settings of the home screen: the font asset and the addresses of the promotion feeds and the
 * policy page. They point at the stand-in that serves stubs/promo on this machine.
 */
public class JVRHelper {
    public static String roboto_font_path = "fonts/Roboto-Regular.ttf";
    public static String home_static_left_url = "http://localhost:8765/stubs/promo/left.json";
    public static String home_static_right_url = "http://localhost:8765/stubs/promo/right.json";
    public static String policy_url = "http://localhost:8765/stubs/promo/policy.html";
}
