// Stand-in for the support library's AlertDialog.Builder, handing on to the framework's android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new android.app.AlertDialog.Builder(context);
        }

        /** setMessage */
        public Builder b(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        /** setTitle */
        public Builder a(CharSequence title) {
            mBuilder.setTitle(title);
            return this;
        }

        /** setPositiveButton */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        /** create */
        public android.app.AlertDialog b() {
            return mBuilder.create();
        }
    }
}
