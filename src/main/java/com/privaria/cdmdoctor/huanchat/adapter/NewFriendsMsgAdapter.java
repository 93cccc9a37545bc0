/*
 * List adapter for friend invitations. Each row shows an avatar loaded through an ImageLoader,
 * using default_avatar as the placeholder and decoding near 70 pixels. It also shows the display
 * name, or the sender when no name is set, and the reason.
 */
package com.privaria.cdmdoctor.huanchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdm.android.common.util.ImageLoader;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.huanchat.InviteMessage;

import java.util.List;

/**
 * 好友邀请列表：头像、昵称（没有时为发送者）和理由
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
	private ImageLoader imageLoader;

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
		imageLoader = new ImageLoader(context, R.drawable.default_avatar, 70);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused. This reuse is why ImageLoader tags each
			// ImageView with its URL before loading.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_invite_msg, null);
		}
		InviteMessage msg = getItem(position);
		// A null avatar URL leaves only the placeholder, because DisplayImage starts no load for a
		// null or empty URL.
		imageLoader.DisplayImage(msg.getBkwpAva(), (ImageView) convertView.findViewById(R.id.avatar));
		((TextView) convertView.findViewById(R.id.name))
				.setText(msg.getBkwpName() != null ? msg.getBkwpName() : msg.getFrom());
		((TextView) convertView.findViewById(R.id.message)).setText(msg.getReason());
		return convertView;
	}
}
