// Stand-in for MaterialStyledDialogs: an AlertDialog whose view (built here in code) has a
// coloured header with an icon, a title and a description, and a positive button.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public final class MaterialStyledDialog {
    private MaterialStyledDialog() {
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence description;
        private CharSequence positiveText;
        private int headerColorRes;
        private Integer iconRes;
        private ImageView.ScaleType headerScaleType;
        private DialogInterface.OnClickListener positiveCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            this.headerColorRes = colorRes;
            return this;
        }

        public Builder setIcon(Integer iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setHeaderScaleType(ImageView.ScaleType scaleType) {
            this.headerScaleType = scaleType;
            return this;
        }

        /** The callback gets (dialog, which) when the positive button is pressed. */
        public Builder onPositive(DialogInterface.OnClickListener callback) {
            this.positiveCallback = callback;
            return this;
        }

        /**
         * Builds and shows a new AlertDialog on each call and returns nothing, where the library's
         * show() returns the MaterialStyledDialog it shows.
         */
        public void show() {
            int pad = dp(24);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);

            ImageView header = new ImageView(context);
            header.setBackgroundColor(ContextCompat.getColor(context, headerColorRes));
            header.setImageResource(iconRes);
            header.setScaleType(headerScaleType);
            header.setPadding(pad, pad, pad, pad);
            content.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(140)));

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(pad, pad, pad, 0);
            content.addView(titleView);

            TextView descriptionView = new TextView(context);
            descriptionView.setText(description);
            descriptionView.setPadding(pad, dp(8), pad, 0);
            content.addView(descriptionView);

            new AlertDialog.Builder(context)
                    .setView(content)
                    .setPositiveButton(positiveText, positiveCallback)
                    .show();
        }

        private int dp(int value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }
    }
}
