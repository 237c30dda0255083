package com.galveza.db;

public final class R {
    private R() {
    }
}
