/*
 * Names the shared-storage key under which saved works are kept as JSON.
 */
package com.ixtafen.makephoto.work;

public class WorkConfig {
	public static String SHARE_WORK_KEY = "SHARE_WORK_KEY";
}
