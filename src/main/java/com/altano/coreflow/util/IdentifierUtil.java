/*
 * Decides whether an identifier field may still be written, from the identifier metadata in its
 * schema and its table id.
 */
package com.altano.coreflow.util;

import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.metadata.IdentifierMode;
import com.galveza.flowbase.util.SchemaUtil;

/**
 * 数据校验工具
 */
public class IdentifierUtil {
    /**
     * 数据校验是否可写
     */
    public static boolean identifierCanWrite(Field field) {
        IdentifierMode identifierMode = SchemaUtil.getMetaDataModel(field.getSchema(), IdentifierMode.class);
        // A field without identifier metadata is judged with a default IdentifierMode instead of
        // failing.
        identifierMode = identifierMode == null ? new IdentifierMode() : identifierMode;
        return MetaDataDecodeUtil.isChange(identifierMode, field.table_id);
    }
}
