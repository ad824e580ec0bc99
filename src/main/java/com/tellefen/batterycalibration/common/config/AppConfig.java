/*
 * Loads app-wide settings once, in a static initializer, from the classpath resource
 * common.properties into public static string fields that other code reads directly. Each field
 * starts as an empty string and is overwritten with its property value; a key missing from the
 * file leaves its field null, because getProperty returns null.
 */
package com.tellefen.batterycalibration.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
	/**
	 * 基础接口地址
	 */
	public static String baseApiUrl = "";
	/**
	 * 业务代码
	 */
	public static String busiCode = "";
	/**
	 * 渠道代码
	 */
	public static String marketKey = "";

	/**
	 * 微信APPID
	 */
	public static String weixinAppId = "";

	/**
	 * QQAPPID
	 */
	public static String qqAppId = "";
	

	/**
	 * 有米id
	 */
	public static String youmiId = "";
	/**
	 * 有米秘钥
	 */
	public static String youmiSecret = "";
	/**
	 * 易信appid
	 */
	public static String yixinAppId = "";

	/**
	 * 玩铺id
	 */
	public static String wanpuId = "";
	
	/**
	 * 玩铺pid
	 */
	public static String wanpuPid = "";
	private static String propertiesFileName = "common.properties";
	static {
		Properties props = new Properties();
		// ClassLoader.getResourceAsStream resolves the name from the classpath root, not relative
		// to this package.
		InputStream in = AppConfig.class.getClassLoader().getResourceAsStream(propertiesFileName);
		try {
			props.load(in);
			baseApiUrl = props.getProperty("base_api_url");
			busiCode = props.getProperty("busi_code");
			marketKey = props.getProperty("market_key");
			weixinAppId = props.getProperty("weixin_app_id");
			qqAppId = props.getProperty("qq_app_id");
			youmiId= props.getProperty("youmi_id");
			youmiSecret= props.getProperty("youmi_secret");
			yixinAppId= props.getProperty("yixin_app_id");
			wanpuId= props.getProperty("wanpu_id");
			wanpuPid= props.getProperty("wanpu_pid");
		} catch (IOException e) {
			// The failure is only logged, and load throws before any assignment, so the fields
			// keep their empty-string defaults.
			e.printStackTrace();
		}finally{
			// The stream is closed whether or not loading succeeded, and a failure while closing
			// is ignored.
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
	

}
