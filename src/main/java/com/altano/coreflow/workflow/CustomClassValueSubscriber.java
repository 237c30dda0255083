/*
 * Resolves a raw value to an option value of a custom-class field by querying the field's data
 * source, blocking until the request completes. The request inputs come from the owning
 * SchemaFetchMapper chain: the enterprise id, the host text and the schema key. A match on either
 * an option's value or its title returns that option's value. Without a match, the raw value is
 * kept only when the field metadata marks it editable; otherwise the empty string is emitted.
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class CustomClassValueSubscriber implements ObservableOnSubscribe<String> {

    private final String value;
    private final SchemaFetchMapper owner;

    public CustomClassValueSubscriber(SchemaFetchMapper _this, String value) {
        this.owner = _this;
        this.value = value;
    }

    @Override
    public void subscribe(ObservableEmitter<String> e) {
        // toFuture().get() blocks the subscribing thread until the data source responds. Any
        // exception from the request or from the mapping ends up in the catch below.
        try {
            e.onNext(
                    InfoViewHelper.requestDatasource(owner.owner.host.owner.activity.entId,
                            owner.owner.host.text,
                            owner.key,
                            null,
                            null,
                            100,
                            0,
                            value,
                            "workflow",
                            null,
                            null)
                            .map(optionRes -> {
                                // Index 1 of the response array carries the option list. For
                                // example, value "A" matches an option whose value or title is
                                // "A", and that option's value is returned.
                                List<FlowCustomClass.Option> options = (List<FlowCustomClass.Option>) optionRes[1];
                                if (options != null && !options.isEmpty()) {
                                    for (FlowCustomClass.Option option : options) {
                                        if (option.value.equals(value) || option.title.equals(value)) {
                                            return option.value;
                                        }
                                    }
                                }
                                MetaDataMode metadata = null;
                                try {
                                    // Malformed metadata leaves metadata null, which falls through
                                    // to the empty-string branch.
                                    metadata = JSON.parseObject(owner.schema.getMetadata(), MetaDataMode.class);
                                } catch (Exception e1) {
                                    // ignore
                                }
                                if (metadata != null && "1".equals(metadata.getCanEdit())) {
                                    return this.value;
                                } else {
                                    return "";
                                }
                            })
                            .toFuture()
                            .get()
            );
        } catch (Exception e1) {
            e1.printStackTrace();
            // Even on failure an empty string is emitted, so subscribers get exactly one value
            // before onComplete.
            e.onNext("");
        }
        e.onComplete();
    }

}
