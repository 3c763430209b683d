package com.xiaomi.pushlibrary;

public final class R {
}
