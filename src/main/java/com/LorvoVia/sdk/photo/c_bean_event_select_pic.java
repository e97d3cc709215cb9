package com.LorvoVia.sdk.photo;

import java.util.List;

/**
 * The pictures picked, posted on EventBus to the screen that asked for them (by tag).
 */
public class c_bean_event_select_pic {
	public final List<String> list;
	public final String tag;

	public c_bean_event_select_pic(List<String> list, String tag) {
		this.list = list;
		this.tag = tag;
	}
}
