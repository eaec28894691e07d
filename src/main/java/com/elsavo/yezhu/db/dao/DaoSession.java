/*
 * Builds one data-access object (DAO) per stored entity type over a single greenDAO Database and
 * hands them to callers through getters. The constructor runs in three fixed phases. First it
 * copies each DAO's template DaoConfig from the supplied map and sets up its identity scope. Then
 * it builds every DAO from its copy and this session. Last it registers each DAO with the base
 * session under its entity class. The per-session configs are the shared state: each DAO works
 * through its config's identity scope, and clear() empties every one of those scopes at once.
 */
package com.elsavo.yezhu.db.dao;

import com.elsavo.yezhu.db.AD;
import com.elsavo.yezhu.db.Attachment;
import com.elsavo.yezhu.db.BuildingInfo;
import com.elsavo.yezhu.db.CarWashRecord;
import com.elsavo.yezhu.db.CarWashRecordDetail;
import com.elsavo.yezhu.db.ChargeRecord;
import com.elsavo.yezhu.db.Consult;
import com.elsavo.yezhu.db.ContactClick;
import com.elsavo.yezhu.db.Contacts;
import com.elsavo.yezhu.db.Conversations;
import com.elsavo.yezhu.db.DiantiFloorInfo;
import com.elsavo.yezhu.db.DiantiInfo;
import com.elsavo.yezhu.db.DoorControl;
import com.elsavo.yezhu.db.DoorControlRecord;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.db.FCComment;
import com.elsavo.yezhu.db.FCFavour;
import com.elsavo.yezhu.db.FCTopic;
import com.elsavo.yezhu.db.FriendApply;
import com.elsavo.yezhu.db.GroupMember;
import com.elsavo.yezhu.db.Groups;
import com.elsavo.yezhu.db.HomeNiceTopic;
import com.elsavo.yezhu.db.Messages;
import com.elsavo.yezhu.db.NoticeInfo;
import com.elsavo.yezhu.db.NotifyMsg;
import com.elsavo.yezhu.db.Picture;
import com.elsavo.yezhu.db.Repair;
import com.elsavo.yezhu.db.RepairStatusFlow;
import com.elsavo.yezhu.db.SeqManager;
import com.elsavo.yezhu.db.SubAccount;
import com.elsavo.yezhu.db.TopicLabel;
import com.elsavo.yezhu.db.UserCache;
import com.elsavo.yezhu.db.VisitorToken;
import com.elsavo.yezhu.db.Yijian;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * One session instance owns exactly 34 config copies and 34 DAOs, one pair per entity class
 * imported above. Everything is final and set in the constructor, so the set of DAOs cannot change
 * after construction.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are this session's own configs, each cloned from the shared template map. The identity
     * scope set up on a clone belongs to this session, and a DAO and clear() both reach its cached
     * entities through the same config field.
     */
    private final DaoConfig seqManagerDaoConfig;
    private final DaoConfig estateDaoConfig;
    private final DaoConfig subAccountDaoConfig;
    private final DaoConfig consultDaoConfig;
    private final DaoConfig yijianDaoConfig;
    private final DaoConfig visitorTokenDaoConfig;
    private final DaoConfig attachmentDaoConfig;
    private final DaoConfig noticeInfoDaoConfig;
    private final DaoConfig buildingInfoDaoConfig;
    private final DaoConfig userCacheDaoConfig;
    private final DaoConfig repairDaoConfig;
    private final DaoConfig repairStatusFlowDaoConfig;
    private final DaoConfig homeNiceTopicDaoConfig;
    private final DaoConfig doorControlDaoConfig;
    private final DaoConfig contactClickDaoConfig;
    private final DaoConfig notifyMsgDaoConfig;
    private final DaoConfig diantiInfoDaoConfig;
    private final DaoConfig diantiFloorInfoDaoConfig;
    private final DaoConfig carWashRecordDaoConfig;
    private final DaoConfig chargeRecordDaoConfig;
    private final DaoConfig doorControlRecordDaoConfig;
    private final DaoConfig aDDaoConfig;
    private final DaoConfig carWashRecordDetailDaoConfig;
    private final DaoConfig contactsDaoConfig;
    private final DaoConfig groupsDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig conversationsDaoConfig;
    private final DaoConfig messagesDaoConfig;
    private final DaoConfig topicLabelDaoConfig;
    private final DaoConfig fCTopicDaoConfig;
    private final DaoConfig fCCommentDaoConfig;
    private final DaoConfig fCFavourDaoConfig;
    private final DaoConfig pictureDaoConfig;
    private final DaoConfig friendApplyDaoConfig;

    /**
     * Each DAO is built once from the matching config above, with this session as its owner. The
     * getters below return these same instances on every call.
     */
    private final SeqManagerDao seqManagerDao;
    private final EstateDao estateDao;
    private final SubAccountDao subAccountDao;
    private final ConsultDao consultDao;
    private final YijianDao yijianDao;
    private final VisitorTokenDao visitorTokenDao;
    private final AttachmentDao attachmentDao;
    private final NoticeInfoDao noticeInfoDao;
    private final BuildingInfoDao buildingInfoDao;
    private final UserCacheDao userCacheDao;
    private final RepairDao repairDao;
    private final RepairStatusFlowDao repairStatusFlowDao;
    private final HomeNiceTopicDao homeNiceTopicDao;
    private final DoorControlDao doorControlDao;
    private final ContactClickDao contactClickDao;
    private final NotifyMsgDao notifyMsgDao;
    private final DiantiInfoDao diantiInfoDao;
    private final DiantiFloorInfoDao diantiFloorInfoDao;
    private final CarWashRecordDao carWashRecordDao;
    private final ChargeRecordDao chargeRecordDao;
    private final DoorControlRecordDao doorControlRecordDao;
    private final ADDao aDDao;
    private final CarWashRecordDetailDao carWashRecordDetailDao;
    private final ContactsDao contactsDao;
    private final GroupsDao groupsDao;
    private final GroupMemberDao groupMemberDao;
    private final ConversationsDao conversationsDao;
    private final MessagesDao messagesDao;
    private final TopicLabelDao topicLabelDao;
    private final FCTopicDao fCTopicDao;
    private final FCCommentDao fCCommentDao;
    private final FCFavourDao fCFavourDao;
    private final PictureDao pictureDao;
    private final FriendApplyDao friendApplyDao;

    /**
     * daoConfigMap must hold an entry keyed by each of the 34 DAO classes. A missing entry makes
     * get() return null, and the clone() call on it then throws a NullPointerException before the
     * session is usable. The single type argument selects the identity-scope kind for every entity
     * alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session has to hold the database before any DAO is built, because every DAO
        // constructor below receives this session.
        super(db);

        // The same two steps repeat for every entity: clone the template, then initialise the
        // identity scope on the clone. Calling initIdentityScope on the map's entry instead would
        // put the scope on a config the map hands out again.
        seqManagerDaoConfig = daoConfigMap.get(SeqManagerDao.class).clone();
        seqManagerDaoConfig.initIdentityScope(type);

        estateDaoConfig = daoConfigMap.get(EstateDao.class).clone();
        estateDaoConfig.initIdentityScope(type);

        subAccountDaoConfig = daoConfigMap.get(SubAccountDao.class).clone();
        subAccountDaoConfig.initIdentityScope(type);

        consultDaoConfig = daoConfigMap.get(ConsultDao.class).clone();
        consultDaoConfig.initIdentityScope(type);

        yijianDaoConfig = daoConfigMap.get(YijianDao.class).clone();
        yijianDaoConfig.initIdentityScope(type);

        visitorTokenDaoConfig = daoConfigMap.get(VisitorTokenDao.class).clone();
        visitorTokenDaoConfig.initIdentityScope(type);

        attachmentDaoConfig = daoConfigMap.get(AttachmentDao.class).clone();
        attachmentDaoConfig.initIdentityScope(type);

        noticeInfoDaoConfig = daoConfigMap.get(NoticeInfoDao.class).clone();
        noticeInfoDaoConfig.initIdentityScope(type);

        buildingInfoDaoConfig = daoConfigMap.get(BuildingInfoDao.class).clone();
        buildingInfoDaoConfig.initIdentityScope(type);

        userCacheDaoConfig = daoConfigMap.get(UserCacheDao.class).clone();
        userCacheDaoConfig.initIdentityScope(type);

        repairDaoConfig = daoConfigMap.get(RepairDao.class).clone();
        repairDaoConfig.initIdentityScope(type);

        repairStatusFlowDaoConfig = daoConfigMap.get(RepairStatusFlowDao.class).clone();
        repairStatusFlowDaoConfig.initIdentityScope(type);

        homeNiceTopicDaoConfig = daoConfigMap.get(HomeNiceTopicDao.class).clone();
        homeNiceTopicDaoConfig.initIdentityScope(type);

        doorControlDaoConfig = daoConfigMap.get(DoorControlDao.class).clone();
        doorControlDaoConfig.initIdentityScope(type);

        contactClickDaoConfig = daoConfigMap.get(ContactClickDao.class).clone();
        contactClickDaoConfig.initIdentityScope(type);

        notifyMsgDaoConfig = daoConfigMap.get(NotifyMsgDao.class).clone();
        notifyMsgDaoConfig.initIdentityScope(type);

        diantiInfoDaoConfig = daoConfigMap.get(DiantiInfoDao.class).clone();
        diantiInfoDaoConfig.initIdentityScope(type);

        diantiFloorInfoDaoConfig = daoConfigMap.get(DiantiFloorInfoDao.class).clone();
        diantiFloorInfoDaoConfig.initIdentityScope(type);

        carWashRecordDaoConfig = daoConfigMap.get(CarWashRecordDao.class).clone();
        carWashRecordDaoConfig.initIdentityScope(type);

        chargeRecordDaoConfig = daoConfigMap.get(ChargeRecordDao.class).clone();
        chargeRecordDaoConfig.initIdentityScope(type);

        doorControlRecordDaoConfig = daoConfigMap.get(DoorControlRecordDao.class).clone();
        doorControlRecordDaoConfig.initIdentityScope(type);

        aDDaoConfig = daoConfigMap.get(ADDao.class).clone();
        aDDaoConfig.initIdentityScope(type);

        carWashRecordDetailDaoConfig = daoConfigMap.get(CarWashRecordDetailDao.class).clone();
        carWashRecordDetailDaoConfig.initIdentityScope(type);

        contactsDaoConfig = daoConfigMap.get(ContactsDao.class).clone();
        contactsDaoConfig.initIdentityScope(type);

        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        groupsDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        conversationsDaoConfig = daoConfigMap.get(ConversationsDao.class).clone();
        conversationsDaoConfig.initIdentityScope(type);

        messagesDaoConfig = daoConfigMap.get(MessagesDao.class).clone();
        messagesDaoConfig.initIdentityScope(type);

        topicLabelDaoConfig = daoConfigMap.get(TopicLabelDao.class).clone();
        topicLabelDaoConfig.initIdentityScope(type);

        fCTopicDaoConfig = daoConfigMap.get(FCTopicDao.class).clone();
        fCTopicDaoConfig.initIdentityScope(type);

        fCCommentDaoConfig = daoConfigMap.get(FCCommentDao.class).clone();
        fCCommentDaoConfig.initIdentityScope(type);

        fCFavourDaoConfig = daoConfigMap.get(FCFavourDao.class).clone();
        fCFavourDaoConfig.initIdentityScope(type);

        pictureDaoConfig = daoConfigMap.get(PictureDao.class).clone();
        pictureDaoConfig.initIdentityScope(type);

        friendApplyDaoConfig = daoConfigMap.get(FriendApplyDao.class).clone();
        friendApplyDaoConfig.initIdentityScope(type);

        // DAO construction starts only after every config has its identity scope. Each DAO
        // therefore binds to a fully prepared config and to this session.
        seqManagerDao = new SeqManagerDao(seqManagerDaoConfig, this);
        estateDao = new EstateDao(estateDaoConfig, this);
        subAccountDao = new SubAccountDao(subAccountDaoConfig, this);
        consultDao = new ConsultDao(consultDaoConfig, this);
        yijianDao = new YijianDao(yijianDaoConfig, this);
        visitorTokenDao = new VisitorTokenDao(visitorTokenDaoConfig, this);
        attachmentDao = new AttachmentDao(attachmentDaoConfig, this);
        noticeInfoDao = new NoticeInfoDao(noticeInfoDaoConfig, this);
        buildingInfoDao = new BuildingInfoDao(buildingInfoDaoConfig, this);
        userCacheDao = new UserCacheDao(userCacheDaoConfig, this);
        repairDao = new RepairDao(repairDaoConfig, this);
        repairStatusFlowDao = new RepairStatusFlowDao(repairStatusFlowDaoConfig, this);
        homeNiceTopicDao = new HomeNiceTopicDao(homeNiceTopicDaoConfig, this);
        doorControlDao = new DoorControlDao(doorControlDaoConfig, this);
        contactClickDao = new ContactClickDao(contactClickDaoConfig, this);
        notifyMsgDao = new NotifyMsgDao(notifyMsgDaoConfig, this);
        diantiInfoDao = new DiantiInfoDao(diantiInfoDaoConfig, this);
        diantiFloorInfoDao = new DiantiFloorInfoDao(diantiFloorInfoDaoConfig, this);
        carWashRecordDao = new CarWashRecordDao(carWashRecordDaoConfig, this);
        chargeRecordDao = new ChargeRecordDao(chargeRecordDaoConfig, this);
        doorControlRecordDao = new DoorControlRecordDao(doorControlRecordDaoConfig, this);
        aDDao = new ADDao(aDDaoConfig, this);
        carWashRecordDetailDao = new CarWashRecordDetailDao(carWashRecordDetailDaoConfig, this);
        contactsDao = new ContactsDao(contactsDaoConfig, this);
        groupsDao = new GroupsDao(groupsDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        conversationsDao = new ConversationsDao(conversationsDaoConfig, this);
        messagesDao = new MessagesDao(messagesDaoConfig, this);
        topicLabelDao = new TopicLabelDao(topicLabelDaoConfig, this);
        fCTopicDao = new FCTopicDao(fCTopicDaoConfig, this);
        fCCommentDao = new FCCommentDao(fCCommentDaoConfig, this);
        fCFavourDao = new FCFavourDao(fCFavourDaoConfig, this);
        pictureDao = new PictureDao(pictureDaoConfig, this);
        friendApplyDao = new FriendApplyDao(friendApplyDaoConfig, this);

        // registerDao maps each entity class to its DAO in the base session. Generic entity-based
        // calls on the session use that map to find the DAO for an object's runtime class. An
        // entity class without a line here can only be stored through its DAO's getter.
        registerDao(SeqManager.class, seqManagerDao);
        registerDao(Estate.class, estateDao);
        registerDao(SubAccount.class, subAccountDao);
        registerDao(Consult.class, consultDao);
        registerDao(Yijian.class, yijianDao);
        registerDao(VisitorToken.class, visitorTokenDao);
        registerDao(Attachment.class, attachmentDao);
        registerDao(NoticeInfo.class, noticeInfoDao);
        registerDao(BuildingInfo.class, buildingInfoDao);
        registerDao(UserCache.class, userCacheDao);
        registerDao(Repair.class, repairDao);
        registerDao(RepairStatusFlow.class, repairStatusFlowDao);
        registerDao(HomeNiceTopic.class, homeNiceTopicDao);
        registerDao(DoorControl.class, doorControlDao);
        registerDao(ContactClick.class, contactClickDao);
        registerDao(NotifyMsg.class, notifyMsgDao);
        registerDao(DiantiInfo.class, diantiInfoDao);
        registerDao(DiantiFloorInfo.class, diantiFloorInfoDao);
        registerDao(CarWashRecord.class, carWashRecordDao);
        registerDao(ChargeRecord.class, chargeRecordDao);
        registerDao(DoorControlRecord.class, doorControlRecordDao);
        // The entity class AD pairs with the field aDDao. The getter further down exposes that
        // field as getADDao.
        registerDao(AD.class, aDDao);
        registerDao(CarWashRecordDetail.class, carWashRecordDetailDao);
        registerDao(Contacts.class, contactsDao);
        registerDao(Groups.class, groupsDao);
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(Conversations.class, conversationsDao);
        registerDao(Messages.class, messagesDao);
        registerDao(TopicLabel.class, topicLabelDao);
        registerDao(FCTopic.class, fCTopicDao);
        registerDao(FCComment.class, fCCommentDao);
        registerDao(FCFavour.class, fCFavourDao);
        registerDao(Picture.class, pictureDao);
        registerDao(FriendApply.class, friendApplyDao);
    }
    
    /**
     * Empties the identity scope of every config, so later loads build entities from the database
     * rather than returning instances cached by this session. Entities already held by callers are
     * not refreshed. The list must name the same configs as the constructor, or the left-out
     * entity keeps its cache across this call.
     */
    public void clear() {
        seqManagerDaoConfig.clearIdentityScope();
        estateDaoConfig.clearIdentityScope();
        subAccountDaoConfig.clearIdentityScope();
        consultDaoConfig.clearIdentityScope();
        yijianDaoConfig.clearIdentityScope();
        visitorTokenDaoConfig.clearIdentityScope();
        attachmentDaoConfig.clearIdentityScope();
        noticeInfoDaoConfig.clearIdentityScope();
        buildingInfoDaoConfig.clearIdentityScope();
        userCacheDaoConfig.clearIdentityScope();
        repairDaoConfig.clearIdentityScope();
        repairStatusFlowDaoConfig.clearIdentityScope();
        homeNiceTopicDaoConfig.clearIdentityScope();
        doorControlDaoConfig.clearIdentityScope();
        contactClickDaoConfig.clearIdentityScope();
        notifyMsgDaoConfig.clearIdentityScope();
        diantiInfoDaoConfig.clearIdentityScope();
        diantiFloorInfoDaoConfig.clearIdentityScope();
        carWashRecordDaoConfig.clearIdentityScope();
        chargeRecordDaoConfig.clearIdentityScope();
        doorControlRecordDaoConfig.clearIdentityScope();
        aDDaoConfig.clearIdentityScope();
        carWashRecordDetailDaoConfig.clearIdentityScope();
        contactsDaoConfig.clearIdentityScope();
        groupsDaoConfig.clearIdentityScope();
        groupMemberDaoConfig.clearIdentityScope();
        conversationsDaoConfig.clearIdentityScope();
        messagesDaoConfig.clearIdentityScope();
        topicLabelDaoConfig.clearIdentityScope();
        fCTopicDaoConfig.clearIdentityScope();
        fCCommentDaoConfig.clearIdentityScope();
        fCFavourDaoConfig.clearIdentityScope();
        pictureDaoConfig.clearIdentityScope();
        friendApplyDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls return the same
     * object. That DAO shares this session's database and identity scope.
     */
    public SeqManagerDao getSeqManagerDao() {
        return seqManagerDao;
    }

    public EstateDao getEstateDao() {
        return estateDao;
    }

    public SubAccountDao getSubAccountDao() {
        return subAccountDao;
    }

    public ConsultDao getConsultDao() {
        return consultDao;
    }

    public YijianDao getYijianDao() {
        return yijianDao;
    }

    public VisitorTokenDao getVisitorTokenDao() {
        return visitorTokenDao;
    }

    public AttachmentDao getAttachmentDao() {
        return attachmentDao;
    }

    public NoticeInfoDao getNoticeInfoDao() {
        return noticeInfoDao;
    }

    public BuildingInfoDao getBuildingInfoDao() {
        return buildingInfoDao;
    }

    public UserCacheDao getUserCacheDao() {
        return userCacheDao;
    }

    public RepairDao getRepairDao() {
        return repairDao;
    }

    public RepairStatusFlowDao getRepairStatusFlowDao() {
        return repairStatusFlowDao;
    }

    public HomeNiceTopicDao getHomeNiceTopicDao() {
        return homeNiceTopicDao;
    }

    public DoorControlDao getDoorControlDao() {
        return doorControlDao;
    }

    public ContactClickDao getContactClickDao() {
        return contactClickDao;
    }

    public NotifyMsgDao getNotifyMsgDao() {
        return notifyMsgDao;
    }

    public DiantiInfoDao getDiantiInfoDao() {
        return diantiInfoDao;
    }

    public DiantiFloorInfoDao getDiantiFloorInfoDao() {
        return diantiFloorInfoDao;
    }

    public CarWashRecordDao getCarWashRecordDao() {
        return carWashRecordDao;
    }

    public ChargeRecordDao getChargeRecordDao() {
        return chargeRecordDao;
    }

    public DoorControlRecordDao getDoorControlRecordDao() {
        return doorControlRecordDao;
    }

    /**
     * The getter is named getADDao while the field it returns is aDDao; code that calls it must
     * use the getter's spelling.
     */
    public ADDao getADDao() {
        return aDDao;
    }

    public CarWashRecordDetailDao getCarWashRecordDetailDao() {
        return carWashRecordDetailDao;
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }

    public GroupsDao getGroupsDao() {
        return groupsDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public ConversationsDao getConversationsDao() {
        return conversationsDao;
    }

    public MessagesDao getMessagesDao() {
        return messagesDao;
    }

    public TopicLabelDao getTopicLabelDao() {
        return topicLabelDao;
    }

    public FCTopicDao getFCTopicDao() {
        return fCTopicDao;
    }

    public FCCommentDao getFCCommentDao() {
        return fCCommentDao;
    }

    public FCFavourDao getFCFavourDao() {
        return fCFavourDao;
    }

    public PictureDao getPictureDao() {
        return pictureDao;
    }

    /**
     * Last of the 34 getters. Adding an entity means adding a config field, a DAO field, a clone
     * step, a construction line, a registerDao line, a clear line and a getter like this one.
     */
    public FriendApplyDao getFriendApplyDao() {
        return friendApplyDao;
    }

}
