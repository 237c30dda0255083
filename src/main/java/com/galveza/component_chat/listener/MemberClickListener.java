/*
 * Click callback that carries the selected member bean from the organization model.
 */
package com.galveza.component_chat.listener;

import com.galveza.organizationstructure.models.AtMemberBean;

public interface MemberClickListener {
    void onClick(AtMemberBean.MemberBean bean);
}
