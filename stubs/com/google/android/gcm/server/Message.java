// Stand-in for GCM's server library: a message's data, delivered as the broadcast's extras.
package com.google.android.gcm.server;

import android.os.Bundle;

public final class Message
{
	final Bundle data;

	Message(Bundle data)
	{
		this.data = data;
	}

	/** Delivery here is at once to a device that is there: nothing waits to be collapsed or kept */
	public static final class Builder
	{
		private final Bundle data = new Bundle();

		/**
		 * Dropped here; GCM's builder sends the collapse key with the message.
		 */
		public Builder collapseKey(String key)
		{
			return this;
		}

		public Builder timeToLive(int seconds)
		{
			return this;
		}

		public Builder delayWhileIdle(boolean delay)
		{
			return this;
		}

		public Builder addData(String key, String value)
		{
			data.putString(key, value);
			return this;
		}

		public Message build()
		{
			return new Message(data);
		}
	}
}
