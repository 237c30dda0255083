/*
 * Turns card configuration JSON, parsed with fastjson, into CardFieldBean groups and
 * CardFieldSelectBean field choices. Every parser swallows exceptions: list parsers return what
 * they collected before the failure, and single-object parsers return null. parseCardBoard,
 * parseCardCalendar and parseCardList each read a fixed set of named keys through parseCardConfig,
 * and the result keeps that key order.
 */
package com.galveza.flowbase.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.flowbase.model.card.CardFieldBean;
import com.galveza.flowbase.model.card.CardFieldSelectBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CardUtil {
    public static List<CardFieldBean> parseCardSchema(JSONObject object){
        List<CardFieldBean> cardFieldList = new ArrayList<>();
        try {
        // Each top-level value must be an object with a "title" string and child objects holding
        // title, belongs and id. If any value fails to read, the loop stops and only the groups
        // already completed are returned.
        Set<String> keySet = object.keySet();
            for (String key : keySet) {
                JSONObject o = object.getJSONObject(key);
                Set<String> keySets = o.keySet();
                CardFieldBean cardField = new CardFieldBean();
                cardField.setName(o.getString("title"));
                List<CardFieldSelectBean> childrenList = cardField.getChild();
                // Removing "title" keeps the title string from being read as a child object in the
                // loop below.
                keySets.remove("title");
                for (String keySet2 : keySets) {
                    JSONObject jo = o.getJSONObject(keySet2);
                    CardFieldSelectBean bean = new CardFieldSelectBean(jo.getString("title"), jo.getString("belongs"), jo.getString("id"));
                    childrenList.add(bean);
                }
                cardFieldList.add(cardField);
            }
        } catch (Exception e) {
        }
        return cardFieldList;
    }

    public static CardFieldBean parseFlowField(String s){
        try {
            List<CardFieldSelectBean> list = JSON.parseArray(s,CardFieldSelectBean.class);
            CardFieldBean cardField = new CardFieldBean();
            // The whole array becomes a single group with this fixed name.
            cardField.setName("系统字段");
            cardField.getChild().addAll(list);
            return cardField;
        }catch (Exception e){
        }
        return null;
    }

    public static CardFieldSelectBean parseCardFieldSelectBean(String s){
        try{
            CardFieldSelectBean bean = JSON.parseObject(s,CardFieldSelectBean.class);
            return bean;
        }catch (Exception e){
        }
        return null;
    }

    private static List<CardFieldSelectBean> parseCardConfig(JSONObject cardConfig , String ...keys){
        List<CardFieldSelectBean> list = new ArrayList<>();
        try{
            for (String key:keys) {
            CardFieldSelectBean bean = parseCardFieldSelectBean(cardConfig,key);
            if(null != bean)
                list.add(bean);
            }
        }catch (Exception e){
        }
        return list;
    }

    public static List<CardFieldSelectBean> parseCardBoard(JSONObject cardConfig){
        return parseCardConfig(cardConfig,"key_column","firstField","matchField");
    }

    public static List<CardFieldSelectBean> parseCardCalendar(JSONObject cardConfig){
        return parseCardConfig(cardConfig,"matchField","firstField","secondField","startField","endField");
    }

    public static List<CardFieldSelectBean> parseCardList(JSONObject cardConfig){

        return parseCardConfig(cardConfig,"keyColumn","firstField","secondField","thirdField","firstPropertyField","secondPropertyField","thirdPropertyField","picField");
    }

    private static CardFieldSelectBean parseCardFieldSelectBean(JSONObject s,String key){
        try{
            // The bean is tagged with the key it was read from. Any exception here, including one
            // caused by an absent key, returns null, and parseCardConfig then skips that key.
            CardFieldSelectBean bean = s.getObject(key,CardFieldSelectBean.class);
            bean.setProperty(key);
            return bean;
        }catch (Exception e){
        }
        return null;
    }
}
