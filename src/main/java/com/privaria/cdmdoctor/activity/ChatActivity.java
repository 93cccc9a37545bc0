/*
 * Chat screen for the one partner passed in the userId extra, with the bkwpName extra used as the
 * title. refresh rebuilds the list adapter from every message in the chat SDK conversation with
 * that user and shows only each message's text. Sending non-blank input builds a message from the
 * current user to userId. When sending succeeds, the input is cleared and the list is refreshed.
 */
package com.privaria.cdmdoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.utils.CommonUtils;

/**
 * 与一个用户（userId）的聊天：显示会话中的消息，把输入的文字作为消息发出
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	private ListView list;
	private EditText input;
	private String userId;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("bkwpName"));
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		input = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		// Fills the list from the stored conversation before any message is sent.
		refresh();
	}

	private void refresh() {
		// Clearing first means each refresh shows the full history exactly once, without duplicate
		// rows.
		adapter.clear();
		for (EMMessage message : EMChatManager.getInstance().getConversation(userId).getAllMessages()) {
			adapter.add(message.getText());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.btn_send:
			String text = input.getText().toString();
			// Blank or whitespace-only input is ignored, but the untrimmed text is what gets sent.
			if (!CommonUtils.isStringEmpty(text.trim())) {
				EMMessage message = new EMMessage(EMChatManager.getInstance().getCurrentUser(), userId, text);
				EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
					@Override
					public void onSuccess() {
						input.setText("");
						refresh();
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						// The input is cleared only on success, so after a failure the text stays
						// in the box and can be sent again.
						showAlert("发送失败！");
					}
				});
			}
			break;
		default:
			break;
		}
	}
}
