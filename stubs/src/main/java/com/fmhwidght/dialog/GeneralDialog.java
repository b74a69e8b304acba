package com.fmhwidght.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the in-house fmhwidght library: a dialog with a title, a text and up to three
 * buttons. A button whose label is empty is not shown. The listener hears which button was
 * pressed: 1 the first (confirm), 2 the second, 3 the third.
 */
public class GeneralDialog extends Dialog {

    private GeneralDialog(Context context) {
        super(context);
    }

    public interface OnDialogListener {
        void onDialogDone(GeneralDialog dialog, int which, String input);
    }

    public static class Builder {
        private final Context context;
        private String[] buttons = {"", "", ""};
        private String content = "";
        private String title = "";
        private int titleVisible = 2;
        private OnDialogListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder btn(String first, String second, String third) {
            buttons = new String[]{first, second, third};
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder titleContent(String title) {
            this.title = title;
            return this;
        }

        /** 2 shows the title, any other value hides it. */
        public Builder titleVisible(int titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder onDiaListener(OnDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public GeneralDialog builder() {
            final GeneralDialog dialog = new GeneralDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(40, 30, 40, 20);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(Color.BLACK);
            titleView.setVisibility(titleVisible == 2 ? View.VISIBLE : View.GONE);
            root.addView(titleView);
            if (!TextUtils.isEmpty(content)) {
                TextView contentView = new TextView(context);
                contentView.setText(content);
                contentView.setTextColor(Color.DKGRAY);
                contentView.setPadding(0, 20, 0, 20);
                root.addView(contentView);
            }
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.END);
            for (int i = 0; i < buttons.length; i++) {
                if (TextUtils.isEmpty(buttons[i])) {
                    continue;
                }
                final int which = i + 1;
                Button button = new Button(context);
                button.setText(buttons[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDialogDone(dialog, which, null);
                        }
                    }
                });
                row.addView(button);
            }
            root.addView(row);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
