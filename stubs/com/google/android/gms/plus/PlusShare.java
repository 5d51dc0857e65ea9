// Stand-in for Google+ sharing: the Google+ app can't be had, so the share is Android's own send
// intent with the text, which the activity starts for result.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;

public class PlusShare
{
	public static class Builder
	{
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		/**
		 * The activity is ignored here.
		 */
		public Builder(Activity activity)
		{
		}

		public Builder setType(String type)
		{
			intent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text)
		{
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent()
		{
			return intent;
		}
	}
}
