/*
 * A screen with a text field and a button: each button press starts a background thread that
 * builds a websocket address from the API base with "http:" swapped for "ws:" plus "/chat", waits
 * for the connection, then sends the field's text. Text messages from the server are logged on the
 * socket's thread and handed to a main-thread handler that shows each as a short toast.
 */
package com.tormelin.mindiao.aty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tormelin.mindiao.api.Api;
import com.tormelin.mindiao.util.Syste;
import com.tormelin.mindiaohuaxi.R;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class TestAty extends Activity {
	public EditText text;
	public Button btn;

	/**
	 * Created on the activity's thread, so toasts for messages posted from the socket thread show
	 * there; it reads the "info" key filled in by onMessage.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(TestAty.this, msg.getData().getString("info"),
					Toast.LENGTH_SHORT).show();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		text = (EditText) findViewById(R.id.test);
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread(new Runnable() { public void run() { onSelected(); } }).start();// connectBlocking 不能在主线程
			}
		});
	}

	public void onSelected() {
		URI uri = null;
		try {
			uri = new URI(Api.API1.replace("http:", "ws:") + "/chat");
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		WebSocketWorker webSocketWorker = new WebSocketWorker(uri,
				new Draft_17());
		try {
			// Blocks until the handshake ends; false means the connection failed, so nothing is
			// sent.
			if (!webSocketWorker.connectBlocking()) {
				return;
			}
		} catch (InterruptedException e1) {
			Syste.out().println("e1====" + e1);
			e1.printStackTrace();
			return;
		}
		webSocketWorker.send(text.getEditableText().toString());
	}

	private class WebSocketWorker extends WebSocketClient {

		public WebSocketWorker(URI serverUri, Draft draft) {
			super(serverUri, draft);
			Syste.out()
					.println("==WebSocketWorker==" + serverUri);
		}

		@Override
		public void onClose(int arg0, String arg1, boolean arg2) {
			Syste.out().println("e1==onClose==" + arg1);
		}

		@Override
		public void onError(Exception arg0) {
			Syste.out().println("e2====" + arg0);
		}

		@Override
		public void onMessage(String arg0) {
			Syste.out().println("e2=arg0===" + arg0);
			Bundle b = new Bundle();
			b.putString("info", arg0);
			Message msg = new Message();
			msg.setData(b);
			// The socket's thread hands the text to the handler instead of touching the UI itself.
			handler.sendMessage(msg);
		}

		@Override
		public void onOpen(ServerHandshake arg0) {
			Syste.out().println("e2=onOpen===" + arg0);
		}
	}

}
