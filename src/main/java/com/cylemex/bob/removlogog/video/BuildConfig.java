package com.cylemex.bob.removlogog.video;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
