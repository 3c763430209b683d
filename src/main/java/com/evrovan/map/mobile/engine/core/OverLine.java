package com.evrovan.map.mobile.engine.core;

/**
 * 线覆盖物（路线）
 */
public class OverLine {
}
