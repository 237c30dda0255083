/*
 * Turns a list of strings into a [tag, value] pair wrapped in an Observable. With useFirstOnly the
 * value is the first string; otherwise it is the list of non-empty strings. An empty outcome gives
 * null as the value.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class StringListFilterFunction implements Function {
    public final boolean useFirstOnly;
    public final String tag;

    /**
     * The normalizer argument is not kept.
     */
    public StringListFilterFunction(FieldValueNormalizer normalizer,boolean firstOnly,String tagName){
        useFirstOnly=firstOnly;
        tag=tagName;
    }
    @Override
    public Object apply(Object o) {
        Object[] ret=null;
        List<String> list=(List<String>)o;
        if(!useFirstOnly){
            // For example ["a", "", "b"] gives [tag, ["a", "b"]], while ["", null] gives [tag,
            // null].
            List<String> fields=new ArrayList<>();
            for(String t:list){
                if(!TextUtils.isEmpty(t)){
                    fields.add(t);
                }
            }
            if(!fields.isEmpty()){
                ret=new Object[]{tag,fields};
            }else{
                ret=new Object[]{tag,null};
            }
        }else{
            // The list must have at least one element, or get(0) throws.
            String target=list.get(0);
            if(!TextUtils.isEmpty(target)){
                ret=new Object[]{tag,target};
            }else{
                ret=new Object[]{tag,null};
            }
        }
        return Observable.just(ret);
    }
}
