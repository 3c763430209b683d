/*
 * Holds server connection settings and an app update descriptor in one serializable value object.
 * Each address and port is a String, and the geo, reject and NAT values are ints. Each is read or
 * replaced through a plain getter and setter that does no checking, so callers must validate and
 * parse the values. The nested AndroidVersion record is created together with the outer object.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;

public class ConfigInfoBean implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization still reads data written before fields were added or
	 * removed, but changing a field's type breaks reading that data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ports are stored as text, not numbers, so a caller building a socket or URL must parse them
	 * and handle a non-numeric or null value itself.
	 */
	private String tcp_ip;
	private String tcp_port;
	private String http_ip;
	private String http_port;
	private String https_ip;
	private String https_port;

	public String getTcp_ip() {
		return tcp_ip;
	}

	public void setTcp_ip(String tcp_ip) {
		this.tcp_ip = tcp_ip;
	}

	public String getTcp_port() {
		return tcp_port;
	}

	public void setTcp_port(String tcp_port) {
		this.tcp_port = tcp_port;
	}

	public String getHttp_ip() {
		return http_ip;
	}

	public void setHttp_ip(String http_ip) {
		this.http_ip = http_ip;
	}

	public String getHttp_port() {
		return http_port;
	}

	public void setHttp_port(String http_port) {
		this.http_port = http_port;
	}

	public String getHttps_ip() {
		return https_ip;
	}

	public void setHttps_ip(String https_ip) {
		this.https_ip = https_ip;
	}

	public String getHttps_port() {
		return https_port;
	}

	public void setHttps_port(String https_port) {
		this.https_port = https_port;
	}

	public AndroidVersion getAndroidV() {
		return androidV;
	}

	public void setAndroidV(AndroidVersion androidV) {
		this.androidV = androidV;
	}

	public String getIpsIp() {
		return ipsIp;
	}

	public void setIpsIp(String ipsIp) {
		this.ipsIp = ipsIp;
	}

	public String getIpsPort() {
		return ipsPort;
	}

	public void setIpsPort(String ipsPort) {
		this.ipsPort = ipsPort;
	}

	public int getAppGeo() {
		return appGeo;
	}

	public void setAppGeo(int appGeo) {
		this.appGeo = appGeo;
	}

	public String getQq_bind_ru() {
		return qq_bind_ru;
	}

	public void setQq_bind_ru(String qq_bind_ru) {
		this.qq_bind_ru = qq_bind_ru;
	}

	public String getWeb_ip() {
		return web_ip;
	}

	public void setWeb_ip(String web_ip) {
		this.web_ip = web_ip;
	}

	public String getWeb_port() {
		return web_port;
	}

	public void setWeb_port(String web_port) {
		this.web_port = web_port;
	}

	public String getFailover_https_ip() {
		return failover_https_ip;
	}

	public void setFailover_https_ip(String failover_https_ip) {
		this.failover_https_ip = failover_https_ip;
	}

	public String getFailover_https_port() {
		return failover_https_port;
	}

	public void setFailover_https_port(String failover_https_port) {
		this.failover_https_port = failover_https_port;
	}

	public int getReject_internal() {
		return reject_internal;
	}

	public void setReject_internal(int reject_internal) {
		this.reject_internal = reject_internal;
	}

	public int getNat_interval() {
		return nat_interval;
	}

	public void setNat_interval(int nat_interval) {
		this.nat_interval = nat_interval;
	}

	/**
	 * This field is public and created eagerly, so getAndroidV returns a non-null object unless
	 * setAndroidV(null) was called. The field and its accessors use the same storage.
	 */
	public AndroidVersion androidV = new AndroidVersion();
	private String ipsIp;
	private String ipsPort;
	private int appGeo = 0;
	private String qq_bind_ru;
    private String web_ip;
    private String web_port;
    private String failover_https_ip;
    private String failover_https_port;
    private int reject_internal;
    private int nat_interval;

	/**
	 * A non-static inner class, so each instance holds a reference to its enclosing
	 * ConfigInfoBean, and Java serialization writes that enclosing object too. Version codes are
	 * Strings, so they must be parsed before any ordering comparison.
	 */
	public class AndroidVersion implements Serializable {
		private static final long serialVersionUID = 1L;
		public String version;
		public String versionCode;
		public String manualUpdateCode;
		public String feature;
		public String fileMD5;
		public String update_required;
		public String url;
	}

}
