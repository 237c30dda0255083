package app.lego.callbacks;

import com.galveza.component.lego.jsImpl.ChooseFileJSImpl;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Passes the prior selection and the incoming list to cacheAndReturnAttachments, then returns the list
 * unchanged.
 */
public final class ChooseFileConsumer implements Function {
    public final ChooseFileJSImpl chooseFileImpl;
    public final List selectedItems;

    public ChooseFileConsumer(ChooseFileJSImpl impl, List items) {
        this.chooseFileImpl = impl;
        this.selectedItems = items;
    }

    @Override
    public final Object apply(Object source) {
        // source must be a List, or the cast throws ClassCastException.
        this.chooseFileImpl.cacheAndReturnAttachments(this.selectedItems, (List) source);
        return source;
    }
}
