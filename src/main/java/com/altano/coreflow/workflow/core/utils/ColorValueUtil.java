/*
 * Picks which configured color rule applies to a field value, and decides which schema types can
 * carry color rules at all. At class load, every comparison symbol is registered in symbolMap
 * under each text token it reports. getMatchColorValue then walks the rule list and keeps rules on
 * the same table and field. For each of those, matchSymbol looks up the rule's symbol token and
 * lets that Symbol compare the current value with the rule.
 */
package com.altano.coreflow.workflow.core.utils;

import android.text.TextUtils;

import com.galveza.flowbase.model.colorvalue.ColorValue;
import com.galveza.flowbase.model.colorvalue.symbol.ContainSymbol;
import com.galveza.flowbase.model.colorvalue.symbol.EqualSymbol;
import com.galveza.flowbase.model.colorvalue.symbol.GreaterOrEqualSymbol;
import com.galveza.flowbase.model.colorvalue.symbol.GreaterSymbol;
import com.galveza.flowbase.model.colorvalue.symbol.LessOrEqualSymbol;
import com.galveza.flowbase.model.colorvalue.symbol.LessSymbol;
import com.galveza.flowbase.model.colorvalue.symbol.NoContainSymbol;
import com.galveza.flowbase.model.colorvalue.symbol.NoEqualSymbol;
import com.galveza.flowbase.model.colorvalue.symbol.Symbol;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.metadata.TextMode;
import com.galveza.flowbase.util.SchemaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorValueUtil {
    /**
     * Token-to-comparator lookup, filled once by the static block. If two symbols reported the
     * same token, the one added later in the list would own it.
     */
    public static Map<String, Symbol> symbolMap = new HashMap<>();

    static {
        ArrayList<Symbol> symbols = new ArrayList<>();
        symbols.add(new ContainSymbol());
        symbols.add(new NoContainSymbol());
        symbols.add(new EqualSymbol());
        symbols.add(new NoEqualSymbol());
        symbols.add(new GreaterSymbol());
        symbols.add(new GreaterOrEqualSymbol());
        symbols.add(new LessSymbol());
        symbols.add(new LessOrEqualSymbol());
        for (Symbol symbol : symbols) {
            List<String> symbolList = symbol.getSymbol();
            for (String string : symbolList) {
                symbolMap.put(string, symbol);
            }
        }
    }


    /**
     * Returns null when the list is null or empty, the current value is null, or no rule matches.
     * The loop does not stop at the first hit, so the last matching rule in list order wins: if
     * rules A and B both match, B is returned.
     */
    public static ColorValue getMatchColorValue(ColorValue currentColorValue, List<ColorValue> list) {
        ColorValue matchedItem = null;
        if (list != null && !list.isEmpty() && currentColorValue != null) {
            for (ColorValue colorValue : list) {
                // The table and field of the current value must be non-null, since equals is
                // called on them.
                if (currentColorValue.getTable().equals(colorValue.getTable()) && currentColorValue.getField().equals(colorValue.getField())
                        && matchSymbol(currentColorValue, colorValue)) {
                    matchedItem = colorValue;
                }
            }
        }
        return matchedItem;
    }


    /**
     * Datasource schemas are accepted before the type is read. Of the rest, only the listed types
     * qualify, and text qualifies only when its TextMode metadata is not rich text.
     */
    public static boolean isSupportColor(Schema schema) {
        if (SchemaUtil.isDatasource(schema)) {
            return true;
        }
        String type = schema.getType();
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        switch (type) {
            case "identifier":
            case "number":
            case "string":
            case "userinfo":
            case "radio":
            case "multiple":
            case "org":
                return true;
            case "text":
                if (!SchemaUtil.isRichtext(SchemaUtil.getMetaDataModel(schema, TextMode.class))) {
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    private static boolean matchSymbol(ColorValue currentColorValue, ColorValue neededSymbolColorValue) {
        boolean isMatched;
        // A rule whose symbol token is not registered never matches.
        Symbol symbol = symbolMap.get(neededSymbolColorValue.getSymbol());
        if (symbol != null) {
            isMatched = symbol.match(currentColorValue, neededSymbolColorValue);
        } else {
            isMatched = false;
        }
        return isMatched;
    }
}
