// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), which is not served: the holder its
// annotation processor generates from the app's @Database/@Table declarations. The processor's
// `*_Table` adapters are in the app's source; this lists them under the app's one database.
package com.raizlabs.android.dbflow.config;

import com.galveza.db.AppDatabase;
import com.galveza.db.entity.AyCallUser_Table;
import com.galveza.db.entity.AyEntOrgAction_Table;
import com.galveza.db.entity.AyFile_Table;
import com.galveza.db.entity.AyGroup_Table;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.db.entity.Comment_Table;
import com.galveza.db.entity.ConversationReadKey_Table;
import com.galveza.db.entity.IMToken_Table;
import com.galveza.db.entity.OperationalAnalysisReport_Table;
import com.galveza.db.entity.PictureEntity_Table;
import com.galveza.db.entity.PostItem_Table;
import com.galveza.db.entity.Praise_Table;
import com.galveza.db.entity.URLInfo_Table;
import com.galveza.db.entity.WorkbenchSearchHistory_Table;

import java.util.Collections;
import java.util.List;

final class GeneratedDatabaseHolder {

    static List<DatabaseDefinition> databases() {
        DatabaseDefinition db = new DatabaseDefinition(AppDatabase.class, AppDatabase.NAME, AppDatabase.VERSION);
        db.addModelAdapter(new AyCallUser_Table(db));
        db.addModelAdapter(new AyEntOrgAction_Table(db));
        db.addModelAdapter(new AyFile_Table(db));
        db.addModelAdapter(new AyGroup_Table(db));
        db.addModelAdapter(new AyUserInfo_Table(db));
        db.addModelAdapter(new Comment_Table(db));
        db.addModelAdapter(new ConversationReadKey_Table(db));
        db.addModelAdapter(new IMToken_Table(db));
        db.addModelAdapter(new OperationalAnalysisReport_Table(db));
        db.addModelAdapter(new PictureEntity_Table(db));
        db.addModelAdapter(new PostItem_Table(db));
        db.addModelAdapter(new Praise_Table(db));
        db.addModelAdapter(new URLInfo_Table(db));
        db.addModelAdapter(new WorkbenchSearchHistory_Table(db));
        return Collections.singletonList(db);
    }
}
