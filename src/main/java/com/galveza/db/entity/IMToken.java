/*
 * Holds a token together with userid and imid strings; id stays 0 until an insert writes the
 * generated key back.
 */
package com.galveza.db.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class IMToken extends BaseModel {

    public long id;

    public String token;

    public String userid;

    public String imid;

    public IMToken(){
    }

    public IMToken(String userid, String token, String imid) {
        this.userid = userid;
        this.token = token;
        this.imid = imid;
    }
}
