/*
 * Decides whether a field takes part in a form's changeable, displayable or required rules.
 * matchRule tries the three rule sets in that order and stops at the first one whose conditions
 * mention the field. A condition mentions the field either as its own field, or through a value of
 * type currentTable whose text parseCurrentTable splits on underscores.
 */
package com.altano.coreflow.workflow.core.utils;

import com.altano.base.utils.CollectionUtil;
import com.galveza.flowbase.model.field.metadata.ConditionsEntity;
import com.galveza.flowbase.model.field.metadata.MetaDataMode;
import com.galveza.flowbase.model.field.metadata.ValueEntity;

import java.util.List;

public class ConditionUtil {
    /**
     * Null or empty lists yield false. A direct field match returns at once; otherwise only values
     * typed currentTable are examined.
     */
    private static boolean matchConditions(List<ConditionsEntity> conditionsEntityList, String currentField) {
        if (!CollectionUtil.isEmpty(conditionsEntityList)) {
            for (ConditionsEntity conditionsEntity : conditionsEntityList) {
                if (conditionsEntity.getField().equals(currentField)) {
                    return true;
                } else {
                    List<ValueEntity> valueEntityList = conditionsEntity.getValue();
                    if (!CollectionUtil.isEmpty(valueEntityList)) {
                        for (ValueEntity valueEntity : valueEntityList) {
                            if ("currentTable".equals(valueEntity.getValueType())) {
                                String[] temp = parseCurrentTable(valueEntity);
                                // The second part of the split is compared as the field id: for
                                // "t1_f2" the parts are t1 and f2, so f2 is compared. A value with
                                // no underscore gives one part, and reading index 1 then throws
                                // ArrayIndexOutOfBoundsException.
                                if (temp[1].equals(currentField)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Absent rule sets are skipped. The required rule's result is returned as it is, so false
     * comes back when none of the three mentions the field.
     */
    public static boolean matchRule(MetaDataMode modeConfig, String currentField) {
        if (modeConfig.getChangeable_rule() != null) {
            boolean is = matchConditions(modeConfig.getChangeable_rule().getConditions(), currentField);
            if (is) {
                return is;
            }
        }
        if (modeConfig.getDisplayable_rule() != null) {
            boolean is = matchConditions(modeConfig.getDisplayable_rule().getConditions(), currentField);
            if (is) {
                return is;
            }
        }
        if (modeConfig.getRequired_rule() != null) {
            return matchConditions(modeConfig.getRequired_rule().getConditions(), currentField);
        }
        return false;
    }


    /**
     * split reads "_" as a regular expression matching a literal underscore and drops trailing
     * empty parts, so "t1_" yields a single element.
     */
    public static String[] parseCurrentTable(ValueEntity valueEntity) {
        String value = valueEntity.getValue();
        String[] split = value.split("_");
        return split;
    }
}
