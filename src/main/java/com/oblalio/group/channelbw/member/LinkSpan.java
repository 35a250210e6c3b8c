/*
 * Clickable span over each link in the guide. It parses its stored link text into type, url and
 * title and, when a type is given, starts a game page with them through GameActivityStarter.
 */
package com.oblalio.group.channelbw.member;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.channel.game.launcher.GameActivityStarter;
import com.oblalio.group.dd.R;

/**
 * 用户点击指南中的链接时间的控制器
 */
final class LinkSpan extends ClickableSpan {
	/** 跳转的链接 */
	private String url;
	final BwMemberFragment fragment;

	LinkSpan(final BwMemberFragment f, final String n) {
		super();
		fragment = f;
		url = n;
	}

	@Override
	public final void onClick(View widget) {
		try {
			// The text is key=value pairs joined by "^^" and split on the first "=" only, so
			// "type=3^^url=page?a=b" gives type 3 and url "page?a=b". A repeated key keeps its
			// last value.
			final String[] arrays = url.split("\\^\\^");
			String title = "";
			String ulr = "";
			int type = -1;
			for (int i = 0; i < arrays.length; i++) {
				//以=号分隔符
				final String[] items = arrays[i].split("=", 2);
				if (items[0].equals("type")) {
					type = Integer.parseInt("".equals(items[1]) ? "-1" : items[1]);
				} else if (items[0].equals("url")) {
					ulr = items[1];
				} else if (items[0].equals("title")) {
					title = items[1];
					
				}
			}
			
			// An empty or missing type leaves -1 and nothing starts. A non-numeric type, or a
			// matching key with no "=", throws and is caught below.
			if (-1 != type) {
				final GameBannerInfo infos = new GameBannerInfo();
				infos.setType(type);
				infos.setTitle(title);
				infos.setUrl(ulr);
				infos.setFlag(false);
				GameActivityStarter.start(fragment.activity, infos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public final void updateDrawState(final TextPaint ds) {
		ds.setColor(fragment.activity.getResources().getColor(R.color.color_1c8cfb));
		ds.setUnderlineText(false); // 去掉下划线
	}
}
