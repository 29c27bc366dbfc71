/*
 * Shared constants: a key fetched through FileUtils.getMetaValue, two service keys and the bundled
 * database file name.
 */
package com.brimerex.app.util;

public class Config {
	public static final String BAIDU_API_KEY = FileUtils
			.getMetaValue("com.baidu.lbsapi.API_KEY");  
	public static final String BMOB_API_KEY = "YOUR_BMOB_API_KEY" ;
	public static final String SERVER_CONFIG_KEY = "YOUR_SERVER_CONFIG_KEY" ;
	public static final String DB_NAME = "brimerex.db";
}
