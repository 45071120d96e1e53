/*
 * Builds a modal yes/no dialog with a message and two buttons. Builder.build inflates the layout
 * and stores the message view and buttons in static fields. It also wires each button to call the
 * confirm or cancel listener stored statically at click time. Because these fields are static,
 * every SelectDialog shares one set of views and listeners, and the latest build and setter calls
 * apply to all of them.
 */
package com.renlevo.qipinsp.taskDetail;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renlevo.qipinsp.R;

public class SelectDialog extends Dialog {

    private static TextView contentView;
    private static ConfirmListener confirmListener;
    private static CancelListener cancelListener;
    private static Button yesButton;
    private static Button noButton;

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * setContent, setYesText and setNoText write into the views captured by the latest build().
     * They must be called after build and before reset, which nulls those views.
     */
    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setYesText(String yesText) {
        yesButton.setText(yesText);
    }

    public void setNoText(String noText) {
        noButton.setText(noText);
    }

    /**
     * Nulls the listeners and views for every instance. The fragment calls this after dismiss, so
     * the static fields stop pointing at the dismissed dialog's views and at listeners that
     * capture the fragment.
     */
    public void reset() {
        confirmListener = null;
        cancelListener = null;
        contentView = null;
        yesButton = null;
        noButton = null;
    }

    public void setConfirmListener(ConfirmListener confirm) {
        confirmListener = confirm;
    }

    public void setCancelListener(CancelListener cancel) {
        cancelListener = cancel;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SelectDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            SelectDialog dialog = new SelectDialog(context, R.style.SelectDialog);
            View layout = inflater.inflate(R.layout.dialog_select, null);

            contentView = layout.findViewById(R.id.dialog_select_content);

            yesButton = layout.findViewById(R.id.select_dialog_yes);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != confirmListener) {
                        confirmListener.onConfirm();
                    }
                }
            });

            noButton = layout.findViewById(R.id.select_dialog_no);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cancelListener) {
                        cancelListener.onCancel();
                    }
                }
            });

            dialog.addContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            return dialog;
        }

    }
}
