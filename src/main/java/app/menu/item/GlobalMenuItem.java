package app.menu.item;

import android.content.Context;

import com.altano.appresource.entity.GlobalMenuParams;

/**
 * Base for every entry in the global menu: subclasses keep the context and params given here, run
 * their action in execute, and supply the color, title and caption that the adapter binds.
 */
public abstract class GlobalMenuItem {

    public Context context;
    public GlobalMenuParams params;

    public GlobalMenuItem(Context context, GlobalMenuParams params) {
        this.context = context;
        this.params = params;
    }

    public abstract void execute();

    public abstract int getTextColor();

    public abstract String getTitle();

    public abstract String getHint();

}
