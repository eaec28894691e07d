/*
 * Produces the next sequence string from a counter row with Type 1 kept in the SeqManager table,
 * incrementing and saving it on each call.
 */
package com.elsavo.yezhu.dbutil;

import android.content.Context;

import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.SeqManager;
import com.elsavo.yezhu.db.dao.DaoSession;
import com.elsavo.yezhu.db.dao.SeqManagerDao;
import com.elsavo.yezhu.helper.UserSession;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * @function 生成序号
 */
public final class SeqNumberGenerator
{

    /** 生成下一个序号：前缀 + 7位数字 */
    public static String nextSeqNumber(Context context)
    {
        DaoSession daoSession = DaoSessionHolder.getDaoSession(context);
        SeqManagerDao seqManagerDao = daoSession.getSeqManagerDao();

        List<SeqManager> list = //
        seqManagerDao.queryBuilder().where(SeqManagerDao.Properties.Type.eq(1), //
                new WhereCondition[0]).list();

        int newNextSeq = 0;
        SeqManager seqManager = null;
        // The first call creates the row with seq 1 and returns appId + "0000001". Later calls
        // take the first matching row, add one and update it, e.g. stored 41 gives 42.
        if (StringUtils.isEmpty(list))
        {
            seqManager = new SeqManager();
            seqManager.setType(1);
            seqManager.setSeq(1);
            newNextSeq = seqManager.getSeq();
            seqManagerDao.insert(seqManager);
        }
        else
        {
            seqManager = list.get(0);
            newNextSeq = seqManager.getSeq() + 1;
            seqManager.setSeq(newNextSeq);
            seqManagerDao.update(seqManager);
        }

        // %07d pads to at least seven digits: 42 becomes "0000042", while 12345678 keeps all
        // eight.
        return UserSession.getAppId() + String.format("%07d", newNextSeq);
    }

}
