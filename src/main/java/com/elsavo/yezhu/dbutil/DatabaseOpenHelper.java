/*
 * Customizes the generated greenDAO development open helper with logging and an upgrade rule keyed
 * on the previous schema version. For upgrades from version 40 or lower the parent's upgrade runs
 * unchanged. From 41 or higher the listed tables are dropped and all tables are then created
 * again, so tables absent from the drop list keep their rows. DaoSessionHolder constructs this
 * class, and the open-helper machinery calls onCreate or onUpgrade when the database is opened.
 */
package com.elsavo.yezhu.dbutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.common.log.Logger;
import com.elsavo.yezhu.db.dao.ADDao;
import com.elsavo.yezhu.db.dao.AttachmentDao;
import com.elsavo.yezhu.db.dao.BuildingInfoDao;
import com.elsavo.yezhu.db.dao.CarWashRecordDao;
import com.elsavo.yezhu.db.dao.CarWashRecordDetailDao;
import com.elsavo.yezhu.db.dao.ChargeRecordDao;
import com.elsavo.yezhu.db.dao.ConsultDao;
import com.elsavo.yezhu.db.dao.ContactClickDao;
import com.elsavo.yezhu.db.dao.ContactsDao;
import com.elsavo.yezhu.db.dao.ConversationsDao;
import com.elsavo.yezhu.db.dao.DaoMaster;
import com.elsavo.yezhu.db.dao.DiantiFloorInfoDao;
import com.elsavo.yezhu.db.dao.DiantiInfoDao;
import com.elsavo.yezhu.db.dao.DoorControlDao;
import com.elsavo.yezhu.db.dao.DoorControlRecordDao;
import com.elsavo.yezhu.db.dao.FCCommentDao;
import com.elsavo.yezhu.db.dao.FCFavourDao;
import com.elsavo.yezhu.db.dao.FCTopicDao;
import com.elsavo.yezhu.db.dao.FriendApplyDao;
import com.elsavo.yezhu.db.dao.GroupMemberDao;
import com.elsavo.yezhu.db.dao.GroupsDao;
import com.elsavo.yezhu.db.dao.HomeNiceTopicDao;
import com.elsavo.yezhu.db.dao.MessagesDao;
import com.elsavo.yezhu.db.dao.NoticeInfoDao;
import com.elsavo.yezhu.db.dao.NotifyMsgDao;
import com.elsavo.yezhu.db.dao.PictureDao;
import com.elsavo.yezhu.db.dao.RepairDao;
import com.elsavo.yezhu.db.dao.RepairStatusFlowDao;
import com.elsavo.yezhu.db.dao.SeqManagerDao;
import com.elsavo.yezhu.db.dao.SubAccountDao;
import com.elsavo.yezhu.db.dao.TopicLabelDao;
import com.elsavo.yezhu.db.dao.UserCacheDao;
import com.elsavo.yezhu.db.dao.VisitorTokenDao;
import com.elsavo.yezhu.db.dao.YijianDao;

public class DatabaseOpenHelper extends DaoMaster.DevOpenHelper
{
    /**
     * Tag passed to Logger for every message from this helper.
     */
    private final String logTag = "MyDevOpenHelper";

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
    {
        super(context, name, factory);
    }

    @Override
    public void onCreate(org.greenrobot.greendao.database.Database db)
    {
        // The parent creates the schema first; the log line runs only after it returns without
        // throwing.
        super.onCreate(db);
        Logger.debug(logTag, "onCreate");
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion)
    {
        Logger.debug(logTag, "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // The two branches cover every int: e.g. an upgrade from 38 to 50 takes the parent path,
        // and one from 45 to 50 takes the drop-and-create path.
        if (oldVersion <= 40)
        {
            super.onUpgrade(db, oldVersion, newVersion);
        }
        else if (oldVersion >= 41)
        {
            // 删除所有表后重新创建
            dropAllTablesExceptEstate(db, true);
            // Passing true requests IF NOT EXISTS, so tables left out of the drop list above stay
            // in place with their existing rows and columns.
            DaoMaster.createAllTables(db, true);
        }
    }

    /**
     * Drops each listed DAO's table one after another, forwarding ifExists to every call; with
     * true, a table that is already missing does not stop the sequence. EstateDao is not in the
     * list, so its table survives an upgrade from 41 onward.
     */
    public static void dropAllTablesExceptEstate(org.greenrobot.greendao.database.Database db, boolean ifExists)
    {
        SeqManagerDao.dropTable(db, ifExists);
        SubAccountDao.dropTable(db, ifExists);
        ConsultDao.dropTable(db, ifExists);
        YijianDao.dropTable(db, ifExists);
        VisitorTokenDao.dropTable(db, ifExists);
        AttachmentDao.dropTable(db, ifExists);
        NoticeInfoDao.dropTable(db, ifExists);
        BuildingInfoDao.dropTable(db, ifExists);
        UserCacheDao.dropTable(db, ifExists);
        RepairDao.dropTable(db, ifExists);
        RepairStatusFlowDao.dropTable(db, ifExists);
        HomeNiceTopicDao.dropTable(db, ifExists);
        DoorControlDao.dropTable(db, ifExists);
        ContactClickDao.dropTable(db, ifExists);
        NotifyMsgDao.dropTable(db, ifExists);
        DiantiInfoDao.dropTable(db, ifExists);
        DiantiFloorInfoDao.dropTable(db, ifExists);
        CarWashRecordDao.dropTable(db, ifExists);
        ChargeRecordDao.dropTable(db, ifExists);
        DoorControlRecordDao.dropTable(db, ifExists);
        ADDao.dropTable(db, ifExists);
        CarWashRecordDetailDao.dropTable(db, ifExists);
        ContactsDao.dropTable(db, ifExists);
        GroupsDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        ConversationsDao.dropTable(db, ifExists);
        MessagesDao.dropTable(db, ifExists);
        TopicLabelDao.dropTable(db, ifExists);
        FCTopicDao.dropTable(db, ifExists);
        FCCommentDao.dropTable(db, ifExists);
        FCFavourDao.dropTable(db, ifExists);
        PictureDao.dropTable(db, ifExists);
        FriendApplyDao.dropTable(db, ifExists);
    }
}
