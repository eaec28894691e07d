/*
 * Sets up a greenDAO database for schema version 46 by creating, dropping and registering 34 DAO
 * classes. On a new database file, OpenHelper.onCreate creates every table. DevOpenHelper handles
 * any version change by dropping every table and recreating it, so all stored rows are lost. A
 * DaoMaster built on an open database registers each DAO class into daoConfigMap, and every
 * DaoSession it creates shares that map. newDevSession runs the whole chain at once: helper, then
 * writable database, then master, then session.
 */
package com.elsavo.yezhu.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Master of DAO (schema version 46): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * The open helpers pass this number to the platform. If a stored database has a different
     * version, onUpgrade runs, and with DevOpenHelper that wipes every table. Raise it whenever
     * any table layout changes.
     */
    public static final int SCHEMA_VERSION = 46;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The DAOs listed here must match the lists in dropAllTables and the constructor. A DAO
        // missing from one list either gets no table, keeps a stale table on upgrade, or has no
        // config in sessions. With ifNotExists true, tables that already exist are skipped rather
        // than causing a failure.
        SeqManagerDao.createTable(db, ifNotExists);
        EstateDao.createTable(db, ifNotExists);
        SubAccountDao.createTable(db, ifNotExists);
        ConsultDao.createTable(db, ifNotExists);
        YijianDao.createTable(db, ifNotExists);
        VisitorTokenDao.createTable(db, ifNotExists);
        AttachmentDao.createTable(db, ifNotExists);
        NoticeInfoDao.createTable(db, ifNotExists);
        BuildingInfoDao.createTable(db, ifNotExists);
        UserCacheDao.createTable(db, ifNotExists);
        RepairDao.createTable(db, ifNotExists);
        RepairStatusFlowDao.createTable(db, ifNotExists);
        HomeNiceTopicDao.createTable(db, ifNotExists);
        DoorControlDao.createTable(db, ifNotExists);
        ContactClickDao.createTable(db, ifNotExists);
        NotifyMsgDao.createTable(db, ifNotExists);
        DiantiInfoDao.createTable(db, ifNotExists);
        DiantiFloorInfoDao.createTable(db, ifNotExists);
        CarWashRecordDao.createTable(db, ifNotExists);
        ChargeRecordDao.createTable(db, ifNotExists);
        DoorControlRecordDao.createTable(db, ifNotExists);
        ADDao.createTable(db, ifNotExists);
        CarWashRecordDetailDao.createTable(db, ifNotExists);
        ContactsDao.createTable(db, ifNotExists);
        GroupsDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        ConversationsDao.createTable(db, ifNotExists);
        MessagesDao.createTable(db, ifNotExists);
        TopicLabelDao.createTable(db, ifNotExists);
        FCTopicDao.createTable(db, ifNotExists);
        FCCommentDao.createTable(db, ifNotExists);
        FCFavourDao.createTable(db, ifNotExists);
        PictureDao.createTable(db, ifNotExists);
        FriendApplyDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, a table absent from the stored database is skipped rather than
        // causing a failure. This matters on upgrade from an older schema that never had some of
        // these tables.
        SeqManagerDao.dropTable(db, ifExists);
        EstateDao.dropTable(db, ifExists);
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
    
    /**
     * Only onCreate is supplied here. Subclasses decide how to move data between versions in
     * onUpgrade.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means a table that already exists causes an error instead of being
            // skipped silently. This suits onCreate, which only runs on a database that is meant
            // to be empty.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is removed whatever the two versions are, for example 45 to 46. No user
            // data survives an upgrade through this helper.
            dropAllTables(db, true);
            // Recreates every table with the layout of the current SCHEMA_VERSION, so the database
            // ends the upgrade in the same state as a new install.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's adapter and hands it to the main constructor,
        // so both entry points register the same DAOs.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        // Each registerDaoClass call adds a config for one DAO to daoConfigMap. Sessions build
        // their DAOs only from that map, so a class not registered here cannot be used through a
        // session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(SeqManagerDao.class);
        registerDaoClass(EstateDao.class);
        registerDaoClass(SubAccountDao.class);
        registerDaoClass(ConsultDao.class);
        registerDaoClass(YijianDao.class);
        registerDaoClass(VisitorTokenDao.class);
        registerDaoClass(AttachmentDao.class);
        registerDaoClass(NoticeInfoDao.class);
        registerDaoClass(BuildingInfoDao.class);
        registerDaoClass(UserCacheDao.class);
        registerDaoClass(RepairDao.class);
        registerDaoClass(RepairStatusFlowDao.class);
        registerDaoClass(HomeNiceTopicDao.class);
        registerDaoClass(DoorControlDao.class);
        registerDaoClass(ContactClickDao.class);
        registerDaoClass(NotifyMsgDao.class);
        registerDaoClass(DiantiInfoDao.class);
        registerDaoClass(DiantiFloorInfoDao.class);
        registerDaoClass(CarWashRecordDao.class);
        registerDaoClass(ChargeRecordDao.class);
        registerDaoClass(DoorControlRecordDao.class);
        registerDaoClass(ADDao.class);
        registerDaoClass(CarWashRecordDetailDao.class);
        registerDaoClass(ContactsDao.class);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(ConversationsDao.class);
        registerDaoClass(MessagesDao.class);
        registerDaoClass(TopicLabelDao.class);
        registerDaoClass(FCTopicDao.class);
        registerDaoClass(FCCommentDao.class);
        registerDaoClass(FCFavourDao.class);
        registerDaoClass(PictureDao.class);
        registerDaoClass(FriendApplyDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // By default a Session identity scope is used. Inside one session, loading the same key
        // returns the same cached entity object.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        // The caller picks the caching mode. For example, IdentityScopeType.None gives a fresh
        // entity object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Each call creates a new helper. getWritableDb opens or creates the file, running
        // onCreate or onUpgrade as needed. The helper is not kept, so it is never closed here.
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
    
}
