package com.galveza.organizationstructure;

import com.altano.appresource.entity.OrgColleaguesEntity;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;

public class UserInfoSubscriber implements h.a.t<Object> {

    public final UserInfoMapper mapper;
    public final OrgColleaguesEntity entity;

    public UserInfoSubscriber(UserInfoMapper mapper, OrgColleaguesEntity entity) {
        this.mapper = mapper;
        this.entity = entity;
    }

    /**
     * Looks up the person only when the name list is empty. It blocks with get(), so it must run
     * off the main thread.
     */
    @Override
    public void subscribe(h.a.s<Object> emitter) {
        if (entity.getName().size() == 0) {
            try {
                emitter.onNext(AyPrivateServiceUtil.getAyPrivateApiService()
                        .getOtherUserInfo(mapper.userEntId, entity.getId())
                        .D(new UserNameCollector(mapper.owner.activity, entity)).V().get());
            } catch (Exception ignore) {
                emitter.onNext(entity);
            }
        } else {
            emitter.onNext(entity);
        }
        emitter.onComplete();
    }
}
