package com.facebook.widget;

import java.util.UUID;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK's web dialog (no Facebook server here): the feed dialog shows the
 * story; Post completes with a new post id, Cancel with FacebookOperationCanceledException.
 */
public class WebDialog extends AlertDialog {
	
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}
	
	WebDialog(Context context) {
		super(context);
	}
	
	public static class FeedDialogBuilder {
		
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;
		
		/**
		 * Ignores the session, unlike the Facebook SDK, whose builder uses it to authorize the
		 * dialog.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}
		
		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}
		
		/**
		 * Ignores its argument, unlike the SDK, where it sets the feed's from parameter.
		 */
		public FeedDialogBuilder setFrom(String from) {
			return this;
		}
		
		public WebDialog build() {
			WebDialog dialog = new WebDialog(context);
			dialog.setMessage(params.getString("name") + "\n" + params.getString("description") + "\n" + params.getString("link"));
			dialog.setButton(BUTTON_POSITIVE, "Post", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					Bundle values = new Bundle();
					values.putString("post_id", UUID.randomUUID().toString());
					listener.onComplete(values, null);
				}
			});
			dialog.setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					listener.onComplete(null, new FacebookOperationCanceledException());
				}
			});
			return dialog;
		}
	}
}
