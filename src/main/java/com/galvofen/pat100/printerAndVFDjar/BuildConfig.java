package com.galvofen.pat100.printerAndVFDjar;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
