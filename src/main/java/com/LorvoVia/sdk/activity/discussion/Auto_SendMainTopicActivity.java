package com.LorvoVia.sdk.activity.discussion;

import java.util.ArrayList;

/**
 * Holds the pictures picked for a new topic, shared with the picture picker.
 */
public class Auto_SendMainTopicActivity {
	/**
	 * Static, so the list lives as long as the process and every screen shares it.
	 */
	public static ArrayList<String> pic_select_path = new ArrayList<String>();
}
