/*
 * Works on lists of Operate actions: finds or removes entries by upper-cased type, switches follow
 * entries to match the current follow state, and sorts a list in place by index.
 */
package com.galveza.flowbase.util;

import android.text.TextUtils;

import com.galveza.flowbase.model.Operate;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OperateUtil {

    /**
     * Compares against the upper-cased type, so operateId must be given in upper case to match. A
     * null list gives false.
     */
    public static boolean containOperate(List<Operate> operates, String operateId){
        if(operates!=null){
            for(int i=operates.size()-1;i>=0;i--){
                Operate operate= operates.get(i);
                if(operateId.equals(operate.type.toUpperCase())){
                    return true;
                }
            }
        }
        return false;
    }

    public static void removeOperate(List<Operate> operates, String operateId){
        // Walks backwards so that removing by index cannot skip the element that shifts into the
        // freed slot; every match is removed.
        for(int i=operates.size()-1;i>=0;i--){
            Operate operate= operates.get(i);
            if(operateId.equals(operate.type.toUpperCase())){
                operates.remove(i);
            }
        }
    }

    /**
     * 关注或取消关注
     * @param operates
     * @param followed 是否已经关注
     */
    public static void setFollowOperate(List<Operate> operates,String followed){
        if(operates!=null){
            // Only the exact string "true" counts as followed. A null or any other text turns the
            // entries into FOLLOW.
            boolean isFollowed="true".equals(followed);
            for(Operate operate:operates){
                setFollowOperate(operate,isFollowed);
            }
        }
    }

    /**
     * 关注或取消关注
     * @param operate
     * @param isFollowed 是否已经关注
     */
    public static void setFollowOperate(Operate operate,boolean isFollowed){
        // Changes only operates that have an empty id and a type of FOLLOW or UNFOLLOW. A followed
        // item is offered UNFOLLOW; otherwise it gets FOLLOW.
        if(operate!=null&& TextUtils.isEmpty(operate.id)){
            if("FOLLOW".equals(operate.type)||"UNFOLLOW".equals(operate.type)){
                if(isFollowed){
                    operate.type="UNFOLLOW";
                    operate.title="取消关注";
                }else{
                    operate.type="FOLLOW";
                    operate.title="关注";
                }
            }
        }
    }

    public static List<Operate> getSortOperations(List<Operate> operates){
        // Sorts the caller's list in place, ascending by index, and returns that same list.
        Collections.sort(operates, new Comparator<Operate>() {
            @Override
            public int compare(Operate o1, Operate o2) {
                return o1.index-o2.index;
            }
        });
        return operates;
    }
}
