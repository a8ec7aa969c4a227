/*
 * Builds the DAOs of one session from the configs DaoMaster registered, giving each its own
 * identity scope.
 */
package com.norsalin.yuyin.greendao;

import com.norsalin.yuyin.live.model.LocalAudioBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session; see DaoMaster.newSession().
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig localAudioBeanDaoConfig;

    private final LocalAudioBeanDao localAudioBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that each session's identity scope stays separate; the lookup relies on
        // DaoMaster having registered this class.
        localAudioBeanDaoConfig = daoConfigMap.get(LocalAudioBeanDao.class).clone();
        localAudioBeanDaoConfig.initIdentityScope(type);

        localAudioBeanDao = new LocalAudioBeanDao(localAudioBeanDaoConfig, this);

        // Lets session-wide calls such as insert(entity) find this DAO from the entity's class.
        registerDao(LocalAudioBean.class, localAudioBeanDao);
    }

    public LocalAudioBeanDao getLocalAudioBeanDao() {
        return localAudioBeanDao;
    }
}
