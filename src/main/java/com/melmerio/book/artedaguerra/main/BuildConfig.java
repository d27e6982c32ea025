package com.melmerio.book.artedaguerra.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
