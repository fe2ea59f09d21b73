package com.galvofen.pat100Cashdrawerjar;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
