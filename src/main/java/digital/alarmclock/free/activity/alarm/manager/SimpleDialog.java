package digital.alarmclock.free.activity.alarm.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import digital.alarmclock.free.R;

/**
 * Confirmation dialog with a title, a message and 取消/确定 buttons. Callers set one click
 * listener for both buttons and tell them apart by comparing the view with btnCancel and
 * btnConfirm.
 */
public class SimpleDialog extends Dialog {

    public Button btnCancel;
    public Button btnConfirm;
    private TextView tvTitle;
    private TextView tvMessage;

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_simple);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setMessageText(String message) {
        tvMessage.setText(message);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
        btnConfirm.setOnClickListener(listener);
    }
}
