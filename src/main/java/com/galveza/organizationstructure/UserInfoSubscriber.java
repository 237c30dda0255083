/*
 * Emits exactly one colleague entity, then completes. When the entity's name list is empty, it
 * first blocks on a user-info request for the stored enterprise id and this colleague's id, so it
 * waits on whichever thread subscribes.
 */
package com.galveza.organizationstructure;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class UserInfoSubscriber implements ObservableOnSubscribe<Object> {

    public final UserInfoMapper mapper;
    public final OrgColleaguesEntity entity;

    public UserInfoSubscriber(UserInfoMapper mapper, OrgColleaguesEntity entity) {
        this.mapper = mapper;
        this.entity = entity;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        if (entity.getName().size() == 0) {
            try {
                emitter.onNext(AyPrivateServiceUtil.getAyPrivateApiService()
                        .getOtherUserInfo(mapper.userEntId, entity.getId())
                        .map(new UserNameCollector(mapper.owner.activity, entity)).toFuture().get());
            } catch (Exception ignore) {
                // Any failure emits the entity unchanged, so one failed lookup still leaves that
                // colleague in the list.
                emitter.onNext(entity);
            }
        } else {
            emitter.onNext(entity);
        }
        emitter.onComplete();
    }
}
