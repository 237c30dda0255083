/*
 * Turns one scanned value into the value stored for a data-source field. subscribe runs the option
 * request, waits for it with toFuture().get(), then emits a single string and completes, so it
 * must be subscribed to off the main thread. entId and nodeId come from the InfoDetailActivity
 * reached through owner, and the field key comes from owner.
 */
package com.altano.coreflow.info;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Scanned record value of a data-source field: resolves it against the field's options (by value
 * or title) and emits the option's value; an unmatched value is kept only where the field may be
 * edited freely, else it becomes empty. Blocks until the options arrive.
 */
public class EditableValueSubscriber implements ObservableOnSubscribe<String> {
    public final SchemaLabelMapper owner;
    public final String value;

    public EditableValueSubscriber(SchemaLabelMapper owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        try {
            InfoDetailActivity activity = owner.presenter.owner.activity;
            emitter.onNext(InfoViewHelper.requestDatasource(activity.entId, activity.nodeId, owner.key,
                            null, null, 100, 0, value, "information", null, null)
                    .map(optionRes -> {
                        List<FlowCustomClass.Option> options = (List<FlowCustomClass.Option>) optionRes[1];
                        if (options != null) {
                            for (FlowCustomClass.Option option : options) {
                                // Example: a scanned "Red" checked against an option with value
                                // "r1" and title "Red" emits "r1"; the first matching option wins.
                                if (value.equals(option.value) || value.equals(option.title)) {
                                    return option.value;
                                }
                            }
                        }
                        MetaDataMode metadata = null;
                        try {
                            metadata = JSON.parseObject(owner.schema.getMetadata(), MetaDataMode.class);
                        } catch (Exception ignored) {
                        }
                        // The metadata is parsed only when no option matched; a parse failure
                        // counts as not editable, so the value is cleared.
                        return metadata != null && "1".equals(metadata.getCanEdit()) ? value : "";
                    })
                    .toFuture()
                    .get());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure of the request or of the wait emits an empty string, so the stream still
            // yields exactly one value and completes.
            emitter.onNext("");
        }
        emitter.onComplete();
    }
}
