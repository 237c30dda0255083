// Stand-in for JumpingBeans (net.frakbot:jumpingbeans, not served): "..." appended to a TextView while
// something loads (the dots do not jump here); stopJumping takes them off again.
package net.frakbot.jumpingbeans;

import android.widget.TextView;

public class JumpingBeans {

    private final TextView textView;
    private final CharSequence original;

    private JumpingBeans(TextView textView, CharSequence original) {
        this.textView = textView;
        this.original = original;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        CharSequence now = textView.getText();
        if (now != null && now.toString().equals(original + "...")) {
            textView.setText(original);
        }
    }

    public static class Builder {
        private final TextView textView;
        private boolean dots;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            dots = true;
            return this;
        }

        /**
         * The argument is ignored here; in the library it sets how long one cycle of the dots'
         * jumping animation lasts.
         */
        public Builder setLoopDuration(int loopDuration) {
            return this;
        }

        public JumpingBeans build() {
            CharSequence original = textView.getText() == null ? "" : textView.getText();
            if (dots) {
                textView.setText(original + "...");
            }
            return new JumpingBeans(textView, original);
        }
    }
}
