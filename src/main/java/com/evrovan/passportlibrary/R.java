package com.evrovan.passportlibrary;

public final class R {
}
