/*
 * Password strength meter made of three coloured bars and a label. setValue scores a string by how
 * many character classes it contains (digits, letters and anything else), giving a level from 0 to
 * 3. It then colours the bars and sets the label text to match. getLevel returns the last computed
 * score, so it only means something after setValue has run.
 */
package com.galveza.component_login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_login.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPswLevelView extends LinearLayout {

    private View view1;
    private View view2;
    private View view3;
    private TextView levelName;

    public CheckPswLevelView(Context context) {
        super(context);
        init(context);
    }

    public CheckPswLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckPswLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Matcher m;
    public Pattern p;
    public int level = 0;

    private void init(Context context) {
        // Inflates the bars and the label into this layout; setValue reads the views found here.
        inflate(context, R.layout.qy_login_view_check_psw, this);
        view1 = findViewById(R.id.view_1);
        view2 = findViewById(R.id.view_2);
        view3 = findViewById(R.id.view_3);
        levelName = findViewById(R.id.level_name);
    }

    public int getLevel() {
        return level;
    }

    /**
     * checkStr must not be null, since its length is read straight away; an empty string scores 0.
     */
    public void setValue(String checkStr) {
        level = 0;
        boolean isDigit = false;
        boolean isLetter = false;
        boolean isOther = false;
        // Each class adds one point the first time one of its characters appears. For "abc1", 'a'
        // sets isLetter (1), 'b' and 'c' are skipped, and '1' sets isDigit (2), so the level is 2.
        for (int i = 0; i < checkStr.length(); i++) {
            char k = checkStr.charAt(i);
            // A digit counts once; later digits fall through to the next test, where they are
            // skipped as neither a new letter nor an "other".
            if (!isDigit && Character.isDigit(k)) {
                isDigit = true;
                level++;
                continue;
            }
            if (isLetter || !Character.isLetter(k)) {
                // Reached for a repeated letter or any non-letter; only the first character that
                // is neither a digit nor a letter, such as '#', scores here.
                if (isOther || (Character.isDigit(k) || Character.isLetter(k))) continue;
                isOther = true;
                level++;
            } else {
                // Character.isLetter accepts letters from any script, not only ASCII.
                isLetter = true;
                level++;
            }
        }

        // Levels 0 and 1 both show the low label; level 1 also colours the first bar.
        if (level == 0) {
            view1.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_none));
            view2.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_none));
            view3.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_none));
            String level_low = AppResourceUtils.getResourceString(R.string.qy_login_security_level_low);
            levelName.setText(level_low);
        } else if (level == 1) {
            view1.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_low));
            view2.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_none));
            view3.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_none));
            String level_low = AppResourceUtils.getResourceString(R.string.qy_login_security_level_low);
            levelName.setText(level_low);
        } else if (level == 2) {
            // Two classes colour two bars mid and use the middle label; three classes fill all
            // bars high.
            view1.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_mid));
            view2.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_mid));
            view3.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_none));
            String level_middle = AppResourceUtils.getResourceString(R.string.qy_login_security_level_middle);
            levelName.setText(level_middle);
        } else if (level == 3) {
            view1.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_high));
            view2.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_high));
            view3.setBackgroundColor(getResources().getColor(R.color.qy_login_psw_level_high));
            String level_high = AppResourceUtils.getResourceString(R.string.qy_login_security_level_high);
            levelName.setText(level_high);
        }
    }
}
