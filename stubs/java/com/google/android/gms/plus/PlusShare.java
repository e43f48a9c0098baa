// Stand-in for Google+'s PlusShare: its Builder makes a plain ACTION_SEND intent carrying the
// type, the text (EXTRA_TEXT) and the content URL (EXTRA_STREAM).
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            intent.putExtra(Intent.EXTRA_STREAM, url);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
