/*
 * Builds a modal dialog with a text field and two buttons that collects a free-text issue
 * description. Builder.build inflates the layout, puts the text field and buttons in static
 * fields, and wires each button to call whichever confirm or cancel listener is stored statically
 * at click time. Because all of this state is static, every instance shares it: the latest build
 * and the latest setter calls win, and clearListeners affects every instance.
 */
package com.renlevo.qipinsp.taskDetail;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.renlevo.qipinsp.R;

public class IssueDialog extends Dialog {

    /**
     * Read when a button is clicked, not when it is built, so listeners can be set after build()
     * and before show().
     */
    private static ConfirmListener listener;
    private static CancelListener cancelListener;
    private static EditText editText;
    private static Button yesButton;
    private static Button noButton;

    public IssueDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Also nulls the text field, so getText must be read before this call. Afterwards getText
     * throws NullPointerException until another build() runs.
     */
    public void clearListeners() {
        listener = null;
        cancelListener = null;
        editText = null;
        yesButton = null;
        noButton = null;
    }

    public void setConfirmListener(ConfirmListener confirm) {
        listener = confirm;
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

        public IssueDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Uses the same R.style.SelectDialog theme as SelectDialog.
            IssueDialog dialog = new IssueDialog(context, R.style.SelectDialog);
            View layout = inflater.inflate(R.layout.dialog_create_issue, null);

            editText = layout.findViewById(R.id.dialog_create_issue_edit_text);

            yesButton = layout.findViewById(R.id.select_create_issue_yes);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onConfirm();
                    }
                }
            });

            noButton = layout.findViewById(R.id.select_create_issue_no);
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
