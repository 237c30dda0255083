package com.android.ayplatform.tablerowview;

public final class R {

    private R() {

    }
}
