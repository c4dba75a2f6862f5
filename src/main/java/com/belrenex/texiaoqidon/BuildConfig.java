package com.belrenex.texiaoqidon;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
